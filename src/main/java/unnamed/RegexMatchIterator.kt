/*
 * Splits matchSequence.input into the index ranges between successive matches of matchFinder, from
 * the clamped startIndex up to a final remainder range. hasNext and next compute one range lazily
 * through calcNext, and next resets state to -1 so the following call searches again.
 */
package unnamed

internal class RegexMatchIterator(private val matchSequence: RegexMatchSequence) : Iterator<IntRange> {

    // -1 - next not calculated yet, 0 - no more items, 1 - has next
    private var state = -1
    private var rangeStart = matchSequence.startIndex.coerceIn(0, matchSequence.input.length)
    private var nextSearchIndex = rangeStart
    private var counter: Int = 0
    private var currentRange: IntRange? = null

    fun calcNext() {
        if (nextSearchIndex < 0) {
            state = 0

            currentRange = null
            return
        }

        val limit = matchSequence.limit
        // With limit 3, the third calcNext returns the whole remainder, so at most limit ranges
        // appear; a search position past the end also ends here.
        if (limit > 0 && ++counter >= limit || nextSearchIndex > matchSequence.input.length) {
            state = 1

            currentRange = IntRange(rangeStart, matchSequence.input.lastIndex)
            nextSearchIndex = -1
            return
        }

        // Look for the next match from the current search position
        val found = matchSequence.matchFinder.find(matchSequence.input, nextSearchIndex)

        if (found == null) {
            state = 1

            currentRange = IntRange(rangeStart, matchSequence.input.lastIndex)
            nextSearchIndex = -1
        } else {
            val (tokenStart, tokenLen) = found

            // For "a,b" with "," found at 1, this yields 0..0 and the next range starts at 2.
            currentRange = rangeStart until tokenStart
            rangeStart = tokenStart + tokenLen
            // A zero-length match would be found again at the same spot, so the search moves one
            // past it while the range still starts there.
            nextSearchIndex = rangeStart + (if (tokenLen == 0) 1 else 0)

            state = 1
        }
    }
    override fun hasNext(): Boolean {
        if (state == -1) {
            calcNext()
        }
        return state == 1
    }
    override fun next(): IntRange {
        if (state == -1) {
            calcNext()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val currentRange1 = currentRange ?: throw TypeCastException("null cannot be cast to non-null type kotlin.ranges.IntRange")
        currentRange = null
        state = -1
        return currentRange1
    }
}
