/*
 * Receives success and failure counts, together with a duration given as text.
 */
package unnamed;

public interface Reporter {

    void report(int successCount, int failureCount, String duration);
}
