// Stand-in for an internal of a library's handler plumbing (no served library holds it under this name): only the member that MessageDispatcher calls.
package unnamed;

import android.os.Message;

/**
 * Receives the messages a handler callback forwards to it.
 */
public interface MessageProcessor {
    void processMessage(Message msg);
}
