/*
 * Holds one Delegate reference, fixed when the holder is built.
 */
package unnamed;

public final class DelegateHolder {
  public final Delegate delegate;

  public DelegateHolder(Delegate delegate) {
    this.delegate = delegate;
  }
}
