/*
 * A value holder for an optional title and message, with field-by-field equality, a matching hash
 * code and a readable string.
 */
package unnamed

class TitleMessage(val title: String?, val message: String?) {
    override operator fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else other is TitleMessage && title == other.title && message == other.message
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so two instances with both fields null are equal and both hash
        // to 0.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TitleMessage(title=" + title + ", message=" + message + ")"
    }
}
