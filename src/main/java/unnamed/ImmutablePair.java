/*
 * Pair whose left and right values are fixed when it is built; setValue always throws
 * UnsupportedOperationException.
 */
package unnamed;

public final class ImmutablePair<L, R> extends AbstractPair<L, R> {
   public final L left;
   public final R right;

   static {
      new ImmutablePair<>(null, null);
   }

   public ImmutablePair(L left, R right) {
      this.left = left;
      this.right = right;
   }

   @Override
   public R setValue(R value) {
      throw new UnsupportedOperationException();
   }
}
