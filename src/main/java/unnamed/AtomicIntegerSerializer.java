/*
 * A Jackson serializer that writes an AtomicInteger as a plain JSON number holding its current
 * value, read once through get(). For example, a counter at 7 is written as 7; a value of any
 * other class fails the cast.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import java.io.IOException;

public class AtomicIntegerSerializer
        extends TypeAwareSerializer
{
    public AtomicIntegerSerializer() {
        super(AtomicInteger.class, false);
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        gen.writeNumber(((AtomicInteger) value).get());
    }
}
