/*
 * Base for notification styles, holding the builder, a big content title and summary text;
 * makeContentView returns null unless a subclass overrides it.
 */
package unnamed;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import android.widget.RemoteViews;

public abstract class NotificationStyle {
    public CharSequence mBigContentTitle;
    public NotificationBuilder mBuilder;
    public CharSequence mSummaryText;
    public boolean mSummaryTextSet = false;

    public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
        return null;
    }
}
