package unnamed;

import android.widget.TextView;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Puts text into a TextView on behalf of a screen's UI coroutine scope: nothing is bound once the
 * scope has been cancelled (the screen is gone).
 */
public final class AsyncTextHelper {

    private AsyncTextHelper() { }

    /** Clears the view's text, so no earlier text shows while the new one is bound. */
    public static void reset(CoroutineScope scope, TextView view) {
        if (view != null) {
            view.setText(null);
        }
    }

    /** Sets the text on the view while the scope is still active. */
    public static void bind(CoroutineScope scope, TextView view, CharSequence text) {
        if (view != null && CoroutineScopeKt.isActive(scope)) {
            view.setText(text);
        }
    }
}
