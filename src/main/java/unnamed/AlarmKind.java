package unnamed;

/**
 * The alarms a user can switch on and off, give a threshold or give a tone: high glucose, low
 * glucose, the fixed (serious) low and signal loss.
 */
public enum AlarmKind {
    HIGH,
    LOW,
    SERIOUS_LOW,
    SIGNAL_LOSS
}
