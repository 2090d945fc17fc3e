package unnamed

import java.io.Closeable

/**
 * Declares nothing itself; joins Dispatcher2 with the Closeable contract.
 */
abstract class CloseableBase : Dispatcher2(),
    Closeable {
}
