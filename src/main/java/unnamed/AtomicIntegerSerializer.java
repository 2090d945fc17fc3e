package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicIntegerSerializer
        extends TypeAwareSerializer
{
    public AtomicIntegerSerializer() {
        super(AtomicInteger.class, false);
    }

    @Override
    public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) {
        // Writes the value read at this moment as a plain JSON number.
        gen.writeNumber(((AtomicInteger) value).get());
    }
}
