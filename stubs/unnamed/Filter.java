// Stand-in for an internal of a logging library (no served library holds it under this name): only the member that RejectAllFilter overrides.
package unnamed;

/**
 * Decides whether a tagged entry, by its sequence number and time-code ordinal, passes.
 */
public interface Filter {
    boolean matchesRange(String tagID, long seqno, long timecodeOrdinal);
}
