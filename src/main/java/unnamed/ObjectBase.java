/*
 * Key2 specialized to Object values, for subclasses to extend.
 */
package unnamed;

public abstract class ObjectBase extends Key2<Object> {
}
