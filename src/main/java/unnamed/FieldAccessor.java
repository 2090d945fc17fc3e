/*
 * Abstract base exposing two shared singletons, safeAccessor and unsafeAccessor, for copying or
 * clearing a field that the long f identifies; the constructor ignores its tag.
 */
package unnamed;

public abstract class FieldAccessor {
  public static final FieldAccessor safeAccessor = new SafeFieldAccessor(null);
  public static final FieldAccessor unsafeAccessor = new UnsafeFieldAccessor(null);

  public FieldAccessor(AccessorTag tag) {
  }

  public abstract <L> void copyField(Object object, Object other, long f);
  public abstract void clearField(Object object, long f);
}
