package unnamed

/**
 * Singleton handle whose dispose does nothing and which never reports a cause as handled.
 */
internal object NonDisposableHandle : Disposable, ChildHandler {

    override fun isHandled(cause: Throwable): Boolean = false

    override fun dispose() {}

    override fun toString(): String = "NonDisposableHandle"
}
