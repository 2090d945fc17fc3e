/*
 * Null-tolerant linear searches over arrays: indexOf returns the first matching position, and
 * contains reports whether an int value appears.
 */
package unnamed;

public class ArrayUtils {

  public static int indexOf(Object[] array, Object o) {
    if (array != null) {
      int i;
      // A null target is matched by identity, since equals cannot be called on it.
      if (o == null) {
        for (i = 0; i < array.length; i++)
          if (array[i] == null) {
            return i;
          }
      } else
      for (i = 0; i < array.length; i++) {
        if (o.equals(array[i])) {
          return i;
        }
      }
    }

    // Reached for a null array or when no element matches.
    return -1;
  }

  /**
   * Returns true as soon as value is found, and false for a null array or when nothing matches.
   */
  public static boolean contains(int[] array, int value) {
    int i;
    if (array != null) {
      for (i = 0; i < array.length; i++) {
        if (value == array[i]) {
          return i != -1;
        }
      }
    }

    i = -1;

    return i != -1;
  }
}
