package unnamed;

/** Holds a name and a converter from values to bytes together with its context, format and backend. */
public final class ParameterHandler<T> implements PayloadSink<T> {
    public final SinkContext context;
    public final String name;
    public final PayloadFormat format;
    public final BodyConverter<T, byte[]> converter;
    public final SinkBackend backend;

    /**
     * Stores each argument as given, with no null checks and no copying.
     */
    public ParameterHandler(SinkContext context, String name, PayloadFormat format,
            BodyConverter<T, byte[]> converter, SinkBackend backend) {
        this.context = context;
        this.name = name;
        this.format = format;
        this.converter = converter;
        this.backend = backend;
    }
}
