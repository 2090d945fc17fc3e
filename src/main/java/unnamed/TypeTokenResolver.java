package unnamed;

import java.lang.reflect.Type;

/**
 * An internal token resolver for types.
 *
 */
public interface TypeTokenResolver<E> {

  /**
   * Resolves a {@link Type} to a generic token.
   *
   * @param type the {@link Type} to resolve
   * @return the generic token for the {@link Type}
   */
  E resolve(Type type);
}
