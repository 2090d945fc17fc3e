/*
 * An open subclass of BaseLambda that adds no members of its own.
 */
package unnamed

open class EmptyLambda : BaseLambda()
