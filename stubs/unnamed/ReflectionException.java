// Stand-in for an internal of a token library (no served library holds it under this name): the unchecked failure ClassUtil throws when a class cannot be found or built, which BouncyCastleInstaller catches.
package unnamed;

/**
 * A class could not be loaded or instantiated through reflection.
 */
public class ReflectionException extends RuntimeException {
    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
