// Stand-in for an internal of the Kotlin standard library (the sequence of ranges between delimiter matches that RegexMatchIterator walks; the served one is private to that library): only the members that RegexMatchIterator reads.
package unnamed;

import kotlin.Pair;

public final class RegexMatchSequence {

    /** Finds the next delimiter match. */
    public interface MatchFinder {
        /** Start index and length of the first match at or after startIndex in input, or null when there is none. */
        Pair<Integer, Integer> find(CharSequence input, int startIndex);
    }

    private final CharSequence input;
    private final int startIndex;
    private final int limit;
    private final MatchFinder matchFinder;

    public RegexMatchSequence(CharSequence input, int startIndex, int limit, MatchFinder matchFinder) {
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.matchFinder = matchFinder;
    }

    /** The text being split. */
    public CharSequence getInput() {
        return input;
    }

    /** Where the first range starts. */
    public int getStartIndex() {
        return startIndex;
    }

    /** The most ranges to produce; 0 or less means no limit. */
    public int getLimit() {
        return limit;
    }

    public MatchFinder getMatchFinder() {
        return matchFinder;
    }
}
