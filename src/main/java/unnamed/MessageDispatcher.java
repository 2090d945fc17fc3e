/*
 * Forwards every message a Handler receives to the target processor. Returning true marks the
 * message as handled, so the Handler's own handleMessage is not called.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageDispatcher implements Handler.Callback {
    public final MessageProcessor target;

    public MessageDispatcher(MessageProcessor target) {
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        this.target.processMessage(msg);
        return true;
    }
}
