/*
 * Broadcast receiver that passes each received context and intent to its owner's handleIntent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverDelegate extends BroadcastReceiver {
    public final ReceiverOwner owner;

    public ReceiverDelegate(ReceiverOwner owner) {
        this.owner = owner;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with a null intent are ignored, so the owner never receives null.
        if (intent != null) {
            this.owner.handleIntent(context, intent);
        }
    }
}
