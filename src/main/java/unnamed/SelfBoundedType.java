/*
 * Self-bounded type: T must itself be a SelfBoundedType of T, and the interface extends
 * AttributeMap of T.
 */
package unnamed;

public interface SelfBoundedType<T extends SelfBoundedType<T>> extends AttributeMap<T> {}
