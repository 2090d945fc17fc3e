package unnamed;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

/**
 * One view runtime check: waits until the text view has been laid out and is about to draw, then
 * reports whether its text is fully shown (shown on screen, not empty, not cut off or ellipsized).
 * The result goes to the callback once; a view that is already laid out is checked at once.
 */
public class TextViewCheck implements ViewTreeObserver.OnPreDrawListener {

    public final TextView view;
    public final Consumer<Boolean> callback;
    private boolean reported;

    public TextViewCheck(TextView view, Consumer<Boolean> callback) {
        this.view = view;
        this.callback = callback;
        if (view == null) {
            report(false);
        } else if (view.isLaidOut() && view.getLayout() != null) {
            report(isFullyShown(view));
        } else {
            view.getViewTreeObserver().addOnPreDrawListener(this);
        }
    }

    @Override
    public boolean onPreDraw() {
        if (view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        report(isFullyShown(view));
        return true;
    }

    /**
     * True when the view is shown, has text and no line of it is cut off or ellipsized; a view its
     * screen has hidden (GONE, as the unit beside LO/HI) has nothing to show and passes.
     */
    public static boolean isFullyShown(TextView view) {
        if (view.getVisibility() == View.GONE) {
            return true;
        }
        if (!view.isShown() || TextUtils.isEmpty(view.getText())) {
            return false;
        }
        Layout layout = view.getLayout();
        if (layout == null) {
            return false;
        }
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getEllipsisCount(line) > 0) {
                return false;
            }
        }
        int available = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
        return layout.getHeight() <= available;
    }

    private void report(boolean valid) {
        if (reported) {
            return;
        }
        reported = true;
        try {
            callback.accept(valid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
