package unnamed

object SystemUtils {
    /** Reads a system property, returning null when access to it is denied. */
    @JvmStatic
    fun getSystemProperty(propertyName: String): String? {
        return try {
            System.getProperty(propertyName)
        } catch (e: SecurityException) {
            null
        }
    }

    /**
     * Read once at object initialization; later changes in processor count go unseen.
     */
    @JvmField
    val cpuCount = Runtime.getRuntime().availableProcessors()
}
