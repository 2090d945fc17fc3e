package unnamed;

/**
 * Each constant carries an explicit code returned by getCode. The label is the constant name, so
 * renaming a constant changes getLabel.
 */
public enum CacheStatus implements CodedEnum {

  NONE(0),
  WARMUP(1),
  READY(2),
  EXPIRES_3DAYS(3),
  EXPIRES_1DAY(4),
  EXPIRES_1HOUR(5),
  EXPIRED(6);

  public final int code;

  CacheStatus(int code) {
    this.code = code;
  }

  /**
   * Converts a Number to a CacheStatus by its code.
   *
   * @param numericCode the numericCode to convert
   */
  public static CacheStatus fromNumber(Number numericCode) {
    return Checks.fromNumber(numericCode, values());
  }

  /**
   * Converts a String to a CacheStatus.
   *
   * @param v the string to convert
   */
  public static CacheStatus fromString(String v) {
    return Checks.fromString(v, values());
  }

  @Override
  public String getLabel() {
    return name();
  }

  @Override
  public int getCode() {
    return code;
  }
}
