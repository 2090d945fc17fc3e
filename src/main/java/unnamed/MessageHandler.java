/*
 * Declares an Android IInterface with a handleMessage entry point; both methods throw
 * NullPointerException.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;

public final class MessageHandler implements IInterface {

    public final void handleMessage(Message msg) {
        throw null;
    }

    @Override
    public IBinder asBinder() {
        throw null;
    }
}
