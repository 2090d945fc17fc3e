package unnamed;

public abstract class Xz<T>
    extends TypeAwareSerializer<T>
    implements Resolvable
{
    public Xz(Class<?> raw, Sv.b shape, String schemaType) {
        super(raw, false);
        if (shape != Sv.b.INT && shape != Sv.b.LONG) {
            Sv.b shape1 = Sv.b.BIG_INTEGER;
        }
    }

    /**
     * Only one format shape ordinal swaps in another serializer; with no format, or any other
     * shape, this serializer is kept.
     */
    @Override
    public Sw<?> getContextualSerializer(cx prov, Iw property)
    {
        // format overrides for this property, if any
        JsonFormat2.Value format = findFormat(prov, property, handledClass);
        if (format != null) {
            switch (format.shape.ordinal()) {
                case 8:
                    return vA.vNa;
            }
        }
        return this;
    }
}
