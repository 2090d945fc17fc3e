package unnamed

/**
 * Something that can be disposed.
 */
interface Disposable {
    /**
     * Single release hook; no return value or failure signal is defined here.
     */
    fun dispose()
}
