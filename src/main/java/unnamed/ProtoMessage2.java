package unnamed;

/**
 * Lite protobuf-style message with name and value strings. It registers its default instance in a
 * shared map when the class loads and answers the runtime's requests through dispatch. dispatch
 * translates the request number through EnumOrdinalMap.ordinalMap[i - 1] and returns a new
 * message, a new builder, message info, the default instance, a lazily built parser, the byte 1 or
 * null; other values throw UnsupportedOperationException.
 */
public final class ProtoMessage2 extends ProtoLib<ProtoMessage2, ProtoMessage2.Builder> implements ProtoMessageOwner {

    public static final class Builder extends ProtoLib.Builder<ProtoMessage2, Builder> implements ProtoMessageOwner {

        public Builder(EnumOrdinalMap enumOrdinalMap) {
            // The argument is ignored; every builder starts from DEFAULT_INSTANCE.
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * volatile makes the parser published by the locked block in dispatch fully visible to threads
     * that read it without the lock.
     */
    public static volatile ProtoParser<ProtoMessage2> parser;
    public static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();
    public int bitField;
    public String name = "";
    public String value = "";

    static {
        ProtoLib.defaultInstanceMap.put(ProtoMessage2.class, DEFAULT_INSTANCE);
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public final Object dispatch(int i, Object obj, Object obj2) {
        switch (EnumOrdinalMap.ordinalMap[i - 1]) {
            case 1:
                return new ProtoMessage2();
            case 2:
                return new Builder(null);
            case 3:
                Object[] strArr = {"", "", ""};
                String str = "";
                return ProtoLib.newMessageInfo(DEFAULT_INSTANCE, str, strArr);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                ProtoParser<ProtoMessage2> protoParser = parser;
                if (protoParser == null) {
                    // Double-checked locking: the field is read again under the class lock, so
                    // only one parser is created even when several threads find it null at once.
                    synchronized (ProtoMessage2.class) {
                        protoParser = parser;
                        if (protoParser == null) {
                            protoParser = new ProtoLib.DefaultInstanceParser<>(DEFAULT_INSTANCE);
                            parser = protoParser;
                        }
                    }
                }
                return protoParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
