/*
 * Serializes a ByteBuffer as JSON binary. Array-backed buffers are written from their backing
 * array, and other buffers are streamed through a read-only view.
 */
package unnamed;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import lombok.SneakyThrows;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import java.io.IOException;
import com.fasterxml.jackson.databind.util.ByteBufferBackedInputStream;

public class ByteBufferSerializer extends TypeAwareSerializer
{
    public ByteBufferSerializer() {
        super(ByteBuffer.class);
    }
    
    @Override
    @SneakyThrows
    public void serialize(Object value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        
        ByteBuffer buf = (ByteBuffer) value;
        if (buf.hasArray()) {
            // Writes limit bytes starting at arrayOffset, so the output covers index 0 up to the
            // limit, whatever the position is.
            jgen.writeBinary(buf.array(), buf.arrayOffset(), buf.limit());
            return;
        }
        
        // The read-only view has its own position, so the rewind below leaves the caller's buffer
        // unchanged.
        buf = buf.asReadOnlyBuffer();
        if (buf.position() > 0) {
            ((Buffer) buf).rewind();
        }
        
        // No backing array: stream the remaining bytes instead
        InputStream in = new ByteBufferBackedInputStream(buf);
        // After the rewind, remaining equals the limit. For example, limit 8 and position 3 stream
        // all 8 bytes.
        int len = buf.remaining();
        jgen.writeBinary(in, len);
        in.close();
    }
}
