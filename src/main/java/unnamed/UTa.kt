package unnamed

// Define interface that is used to perform operations on an object and then return a value
interface UTa<P1, R> : Function<R> {
    /**
     * Takes one P1 and yields R; with R as Unit, as in SaveSettingReference, no value is returned.
     */
    fun d(p0: P1): R
}
