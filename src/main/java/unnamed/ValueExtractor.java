package unnamed;

/**
 * Function that returns the value of a {@link TableRows.Row}.
 */
public class ValueExtractor implements Extractor {

  /**
   * The field argument is ignored, and every row yields its own value.
   */
  public ValueExtractor(FieldAccessor field) {
  }

  @Override public Object apply(Object input) {
    // Input must be a TableRows.Row, otherwise the cast throws ClassCastException.
    return ((TableRows.Row) input).value;
  }
}
