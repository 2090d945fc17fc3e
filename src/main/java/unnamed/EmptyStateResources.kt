package unnamed

/** The resources a tutorial page shows: top text, image, title and message. */
data class EmptyStateResources(
        @JvmField val topTextRes: Int,
        @JvmField val imageRes: Int,
        @JvmField val titleRes: Int,
        @JvmField val messageRes: Int
)
