/*
 * A configuration flag holding a double, with convert turning a raw stored value into a Double or
 * into null when it can't be read as one.
 */
package unnamed;

public final class DoubleFlagValue extends ConfigFlag {

  public DoubleFlagValue(ConfigContext config, String name, Double defaultValue,
      boolean local) {
    super(config, name, defaultValue, local, null);
  }

  @Override
  public final Object convert(Object rawObject) {
    if (rawObject instanceof Double) {
      return (Double)rawObject;
    } else if (rawObject instanceof Float) {
      // A Float is widened to double, so 0.1f comes back as 0.10000000149011612 rather than 0.1.
      return (double)(Float)rawObject;
    } else {
      if (rawObject instanceof String) {
        try {
          // For example, "2.5" yields 2.5, while "abc" throws and falls through to the null
          // result.
          return Double.parseDouble((String)rawObject);
        } catch (NumberFormatException e) {
          // Not a number; handled as an invalid value below
        }
      }
      String flagName = super.getKey();
      String valueObjToString = String.valueOf(rawObject);
      int iterCheck = Strings.lengthPlus(flagName, 27);

      // The message is built but not used
      new StringBuilder(iterCheck + valueObjToString.length()).append("Invalid double value for ").
              append(flagName).append(": ").
              append(valueObjToString).toString();
      // Unparsable strings and every other type, including Integer and Long, end here with null.
      return null;
    }
  }

}
