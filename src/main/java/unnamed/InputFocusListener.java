/*
 * Focus-change listener that, each time focus moves, sets the owner's action visibility from the
 * field's current text and focus state.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class InputFocusListener implements View.OnFocusChangeListener {

    public final InputDelegate owner;

    public InputFocusListener(InputDelegate owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The listener must only be attached to EditText views; any other view makes this cast
        // throw ClassCastException.
        final CharSequence input = ((EditText) view).getText();
        final boolean isInpuEmpty = TextUtils.isEmpty(input);
        /*
         * Only visible while the field has focus and holds text.
         */
        owner.outer.setActionVisible(!isInpuEmpty && hasFocus);
    }
}
