/*
 * Bare ring-buffer state: head and tail indices over a 16-slot array.
 */
package unnamed

open class ObjectRingBuffer<T> {
    @JvmField var head = 0
    @JvmField var tail = 0
    @JvmField var elements = arrayOfNulls<Any?>(1.shl(4))
}
