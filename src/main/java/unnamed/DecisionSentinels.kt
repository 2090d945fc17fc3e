package unnamed

object DecisionSentinels {
    /**
     * A single instance that every caller shares, created once when the object loads.
     */
    @JvmField val noDecision: Any = jXa("NO_DECISION")
}
