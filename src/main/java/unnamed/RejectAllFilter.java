/*
 * Filter that matches nothing: every tag, sequence number and timecode is rejected.
 */
package unnamed;

public final class RejectAllFilter implements Filter {
  @Override
  public boolean matchesRange(String tagID, long seqno, long timecodeOrdinal) {
    return false;
  }
}
