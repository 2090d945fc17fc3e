package unnamed

internal object
NaturalOrderComparator
 : Comparator<
    Comparable<Any>
>
{
    override
    fun compare(
              a: Comparable<Any>,
              b: Comparable<Any>
    ): Int { return a.compareTo(b) }

    override
    // This returns the existing ReverseOrderComparator instance instead of allocating a new
    // comparator.
    fun reversed(): Comparator<
        Comparable<Any>
    > {
        return ReverseOrderComparator
    }
}
