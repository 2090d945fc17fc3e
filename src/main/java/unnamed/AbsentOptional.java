/*
 * Singleton Optional2 that holds no value: isPresent is false, get throws IllegalStateException,
 * and equality is identity, so only this same instance compares equal.
 */
package unnamed;

public final class AbsentOptional<T> extends Optional2<T> {

  public static final AbsentOptional<Object> INSTANCE = new AbsentOptional<>();

  @Override
  public final T get() {
    throw new IllegalStateException("Optional.get() cannot be called on an absent value");
  }

  @Override
  public final boolean isPresent() {
    return false;
  }

  @Override
  public final boolean equals(Object obj) {
    return obj == this;
  }

  @Override
  public final int hashCode() {
    return 2040732332;
  }

  @Override
  public final String toString() {
    return "Optional.absent()";
  }
}
