package unnamed;

import android.widget.RemoteViews;

public abstract class NotificationStyle {
    public CharSequence mBigContentTitle;
    public NotificationBuilder mBuilder;
    public CharSequence mSummaryText;
    public boolean mSummaryTextSet = false;

    /**
     * Returns null unless a subclass supplies its own content view.
     */
    public RemoteViews makeContentView(BuilderAccessor builder) {
        return null;
    }
}
