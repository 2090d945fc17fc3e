/*
 * Abstract type joining Kotlin's PropertyReference base with TypedContinuation; adds no members.
 */
package unnamed;

public abstract class AbstractBridge extends kotlin.jvm.internal.PropertyReference implements TypedContinuation { }
