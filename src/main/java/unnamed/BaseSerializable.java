/*
 * Abstract Serializable base type that declares no fields or methods of its own.
 */
package unnamed;

import java.io.Serializable;

public abstract class BaseSerializable implements Serializable {
}
