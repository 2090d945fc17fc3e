package unnamed;

/**
 * Simple enum denoting the current network status
 */
public enum NetworkStatus {
    /**
     * Only two states exist; there is no unknown or pending value.
     */
    NETWORK_REACHABLE, NETWORK_UNREACHABLE
}
