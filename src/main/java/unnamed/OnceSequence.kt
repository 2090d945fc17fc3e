/*
 * A sequence that can be iterated only once; getAndSet lets exactly one caller, even across
 * threads, take the iterator, and every later call throws IllegalStateException.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class OnceSequence<T> (sequence: Sequence<T>) : Sequence<T>
{
    @JvmField
    val sequenceRef: AtomicReference<Sequence<T>?> = AtomicReference(sequence)
    override fun iterator(): Iterator<T> = (sequenceRef.getAndSet(null)
        ?: throw IllegalStateException("This sequence can be consumed only once.")).iterator()
}
