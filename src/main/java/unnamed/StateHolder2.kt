package unnamed

/** Holds an [ActiveState]. */
class StateHolder2(
        /** The [ActiveState]. */
        val state: ActiveState
)
