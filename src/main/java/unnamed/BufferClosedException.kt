/*
 * Defines an IOException subclass with no message or cause of its own.
 */
package unnamed

import java.io.IOException

class BufferClosedException : IOException()
