/*
 * Joins TextValue, CharSequence and Comparable<CharSequence> into one type without adding members.
 */
package unnamed;

public interface CharSequenceComparable extends TextValue, CharSequence, Comparable<CharSequence> {
}
