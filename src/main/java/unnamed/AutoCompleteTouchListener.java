/*
 * Touch hook for an auto-complete text view: when the finger lifts, it clears the helper's state
 * flag and then tells the helper the view was touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTouchListener implements View.OnTouchListener {
    public final /* synthetic */ AutoCompleteHelper this$0;
    public final /* synthetic */ AutoCompleteTextView val$textView;

    public AutoCompleteTouchListener(AutoCompleteHelper autoCompleteHelper, AutoCompleteTextView autoCompleteTextView) {
        this$0 = autoCompleteHelper;
        val$textView = autoCompleteTextView;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent event) {
        // 1 is MotionEvent.ACTION_UP
        if (event.getAction() == 1) {
            // The flag is cleared only when it is already set, so setStateFlag is not called on
            // lifts where the flag is off.
            if (AutoCompleteHelper.isStateFlagSet(this$0)) {
                AutoCompleteHelper.setStateFlag(this$0, false);
            }
            AutoCompleteHelper.onTextViewTouched(this$0, val$textView);
            // Returning false on every path leaves the event unconsumed, so the text view still
            // handles the touch normally.
            return false;
        }
        return false;
    }
}
