/*
 * Finds the first of the given chars at or after the start index, returning its position with
 * match length 1, or null.
 */
package unnamed

class CharIndexFinder(private val chars: CharArray, private val ignoreCase: Boolean) : (CharSequence, Int) -> AlertDialogPair<Int, Int>? {
    override fun invoke(first: CharSequence, second: Int) : AlertDialogPair<Int, Int>? {
        val v = first.indexOfAny(chars, second, ignoreCase)
        return if(v >= 0) AlertDialogPair(v, 1) else null
    }
}
