package unnamed

/**
 * Task blocking mode.
 */
public enum class TaskBlockingMode {
    /**
     * Declaration order fixes ordinals: NON_BLOCKING is 0, PROBABLY_BLOCKING is 1.
     */
    NON_BLOCKING,

    PROBABLY_BLOCKING
}
