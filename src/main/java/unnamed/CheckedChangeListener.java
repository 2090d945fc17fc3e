package unnamed;

import android.widget.Button;
import android.widget.RadioGroup;

import com.torvodor.app.R;

/**
 * Enables a button once a choice of a radio group is checked (an agreement's yes/no
 * authorisation), its label blue, and disables and greys it again while none is.
 */
public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    private final Button button;

    public CheckedChangeListener(Button button) {
        this.button = button;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (button != null) {
            button.setEnabled(checkedId != -1);
            button.setTextColor(button.getContext().getColor(checkedId != -1 ? R.color.blue : R.color.bg_grey_button_disabled));
        }
    }
}
