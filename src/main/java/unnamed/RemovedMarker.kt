package unnamed

class RemovedMarker(@JvmField val node: BaseResult) {
    /**
     * The printed form wraps the node's own text, as Removed[node].
     */
    override fun toString(): String = "Removed[$node]"
}
