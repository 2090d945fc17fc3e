package unnamed;

import java.io.IOException;

/**
 * Writes a key, a value and a timestamp to a sink.
 */
public class TimedEntry implements AttributeHolder.AttributeEmitter {

    public final String key;
    public final String value;
    public final long timestampMillis;

    /**
     * Creates a new timed attribute.
     */
    public TimedEntry(AttributeHolder owner, String key, String value, long timestampMillis) {
        this.key = key;
        this.value = value;
        this.timestampMillis = timestampMillis;
    }

    /**
     * Writes key, value and timestamp in that order through AttributeUtil.writeEntry. Sink
     * IOExceptions propagate to the caller.
     */
    @Override
    public void write(ByteSink sink) throws IOException {
        AttributeUtil.writeEntry(sink, key, value, timestampMillis);
    }
}
