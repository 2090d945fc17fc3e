package unnamed;

/**
 * Holds only the nested Computation interface and declares no members of its own.
 */
public interface Task2 {
  /** A computation producing a result. */
  interface Computation<T> {
    T execute();
  }
}
