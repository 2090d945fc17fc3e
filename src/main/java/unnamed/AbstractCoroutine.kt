/*
 * Declares an abstract class that joins CoroutineBase with the CoroutineCapability interface.
 */
package unnamed

abstract class AbstractCoroutine : CoroutineBase(), CoroutineCapability
