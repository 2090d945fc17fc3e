package unnamed;

/**
 * The signal loss alarm's configuration as the episode tracker holds it: whether it is on.
 */
public class SignalLossThreshold {
    public final boolean enabled;

    public SignalLossThreshold(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "signal loss alarm enabled: " + enabled;
    }
}
