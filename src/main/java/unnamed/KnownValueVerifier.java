/*
 * Accepts an int only when KnownValues.Kind has an entry for that number.
 */
package unnamed;

public final class KnownValueVerifier implements IntChecker {
  public static final IntChecker VERIFIER = new KnownValueVerifier();

  @Override
  public final boolean isAllowed(int value) {
    return KnownValues.Kind.forNumber(value) != null;
  }
}
