package unnamed

/** The ids of the four views of a tutorial page (top text, image, title, message). */
data class DataHolder(
        @JvmField val topTextId: Int,
        @JvmField val imageId: Int,
        @JvmField val titleId: Int,
        @JvmField val messageId: Int
)
