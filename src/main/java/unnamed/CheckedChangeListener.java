package unnamed;

import android.widget.Button;
import android.widget.RadioGroup;

/**
 * Enables a button once a choice of a radio group is checked (an agreement's yes/no
 * authorisation), and disables it again while none is.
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
        }
    }
}
