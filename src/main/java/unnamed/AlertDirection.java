package unnamed;

/**
 * Which side of its threshold a glucose alarm watches: above it (HIGH) or below it (LOW).
 */
public enum AlertDirection {
    HIGH,
    LOW
}
