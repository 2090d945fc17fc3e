/*
 * Converts raw config values into Long flag values.
 */
package unnamed;

/**
 * A long flag value.
 */
public final class LongFlag extends ConfigFlag<Long> {
  public LongFlag(ConfigContext configContext, String name, Long defaultValue, boolean persisted) {
    super(configContext, name, defaultValue, persisted, null);
  }

  @Override
  public final Long parseValue(Object value) {
    Long longValue = null;
    // A Long is returned as is, and a String is parsed, e.g. "42" gives 42. An unparseable string
    // or any other type, such as an Integer, yields null.
    if (value instanceof Long) {
      longValue = (Long) value;
    } else {
      if (value instanceof String) {
        try {
          return Long.parseLong((String) value);
        } catch (NumberFormatException ignored) {
        }
      }
      String name = super.getName();
      new StringBuilder(25 + name.length() + String.valueOf(value).length())
          .append("Invalid long value for ").append(name).append(": ").append(value).toString();
    }
    return longValue;
  }
}
