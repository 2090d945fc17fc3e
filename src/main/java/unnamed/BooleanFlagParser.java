/*
 * Converts a raw flag value to a Boolean, accepting either a Boolean or a string that matches the
 * shared true or false patterns.
 */
package unnamed;

public final class BooleanFlagParser extends ConfigFlag {
    public BooleanFlagParser(ConfigContext i, String d, Boolean b, boolean flag) {
        super(i, d, b, flag, null);
    }

    @Override
    public final Object convert(Object input) {
        // A Boolean passes through unchanged.
        if (input instanceof Boolean) {
            return (Boolean) input;
        } else {
            if (input instanceof String) {
                String matching = (String) input;
                // The TRUE pattern is checked first, so it wins if a string happens to match both
                // patterns.
                if (BooleanPatterns.TRUE_PATTERN.matcher(matching).matches()) {
                    return Boolean.valueOf(true);
                }
                if (BooleanPatterns.FALSE_PATTERN.matcher(matching).matches()) {
                    return Boolean.valueOf(false);
                }
            }
            // Any other input, or a string matching neither pattern, leads here and the method
            // returns null.
            String name = super.getName();
            String value = String.valueOf(input);
            StringBuilder format = new StringBuilder(TextLength.lengthPlus(name, 28) + value.length());
            format.append("Invalid boolean value for ").append(name).append(": ").append(value).toString();
            return null;
        }
    }
}
