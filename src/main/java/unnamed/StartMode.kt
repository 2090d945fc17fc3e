/*
 * Lists four start modes, and only LAZY reports true from isLazy.
 */
package unnamed

public enum class StartMode {
    DEFAULT,

    LAZY,

    ATOMIC,

    UNDISPATCHED;

    public val isLazy: Boolean get() = this === LAZY
}
