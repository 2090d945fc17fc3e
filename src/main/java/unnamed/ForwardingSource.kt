/*
 * Base Okio source that hands timeout, reads and close straight to a wrapped delegate, so
 * subclasses override only what they change.
 */
package unnamed

import okio.Buffer
import okio.Source
import okio.Timeout

abstract class ForwardingSource(
  @JvmField val delegate: Source
)
: Source {

  override fun timeout(): Timeout = delegate.timeout()

  override fun read(sink: Buffer, byteCount: Long): Long = delegate.read(sink, byteCount)

  override fun close() {
    delegate.close()
  }

  override fun toString(): String = "${this::class.java.simpleName}($delegate)"
}
