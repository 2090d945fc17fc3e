package unnamed;

/**
 * The strict licence policy: access is allowed only while the licence service's last answer was
 * "licensed". Any other answer, or none yet, refuses access.
 */
public class DefaultTransport {

    /** The licence service's answer code for a licensed install. */
    public static final int LICENSED = 0x0100;

    /** The last answer; -1 until the service has answered. */
    private int lastResponse = -1;

    /** Records the licence service's answer to the latest check. */
    public synchronized void processServerResponse(int response) {
        lastResponse = response;
    }

    /** True only when the last answer was {@link #LICENSED}. */
    public synchronized boolean allowAccess() {
        return lastResponse == LICENSED;
    }
}
