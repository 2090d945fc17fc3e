/*
 * ContentObserver that calls its callback's onContentChanged for every change notification,
 * whether or not the change came from itself.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {

    public final ChangeCallback callback;

    public ContentChangeObserver(final ChangeCallback callback, Handler executor) {
        super(null);
        this.callback = callback;
    }

    @Override
    public final void onChange(boolean selfChange) {
        callback.onContentChanged();
    }
}
