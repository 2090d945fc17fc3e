/*
 * Declares a disposable handler reporting whether it handled a possibly null throwable.
 */
package unnamed

public interface ThrowableHandler : Disposable {
    public fun isHandled(throwable: Throwable?): Boolean
}
