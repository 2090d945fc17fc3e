package unnamed;

/**
 * Looks up a {@link CodedEnum} constant by its stored code or by its label.
 */
public final class Checks {

    private Checks() {
    }

    /** Throws IllegalArgumentException with {@code message} when {@code object} is null. */
    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /** The constant whose code is {@code code}; null for a null or unknown code. */
    public static <T extends CodedEnum> T fromNumber(Number code, T[] values) {
        if (code == null) {
            return null;
        }
        for (T value : values) {
            if (value.getCode() == code.intValue()) {
                return value;
            }
        }
        return null;
    }

    /** The constant whose label is {@code label}; null for a null or unknown label. */
    public static <T extends CodedEnum> T fromString(String label, T[] values) {
        if (label == null) {
            return null;
        }
        for (T value : values) {
            if (label.equals(value.getLabel())) {
                return value;
            }
        }
        return null;
    }
}
