package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Styles the drawer header that shows the user's name: bold, at most two lines, cut off with an
 * ellipsis at the end.
 */
public final class HeaderDecorator {

    private HeaderDecorator() {
    }

    public static void decorate(Activity activity, TextView header) {
        if (header == null) {
            return;
        }
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setMaxLines(2);
        header.setEllipsize(TextUtils.TruncateAt.END);
    }
}
