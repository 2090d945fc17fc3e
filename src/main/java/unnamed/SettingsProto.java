/*
 * Protocol-buffer style message with two optional scalar fields, whose presence is tracked in
 * bitField0_. Bit 1 belongs to intValue_ and bit 2 to longValue_. The static setters set the bit
 * first and then store the value, so after setLongValue on a fresh message bitField0_ is 2,
 * hasIntValue stays false and getIntValue returns 0. dynamicMethod is the single entry point the
 * base class uses to get instances, builders, metadata and the parser. The static block registers
 * DEFAULT_INSTANCE in defaultInstances.
 */
package unnamed;

public final class SettingsProto extends ProtoLib<SettingsProto, SettingsProto.Builder> implements ProtoMessageOwner {
    public static final SettingsProto DEFAULT_INSTANCE = new SettingsProto();
    /**
     * Created on first request in dynamicMethod; volatile so the double-checked lock publishes it
     * fully.
     */
    public static volatile ProtoParser<SettingsProto> PARSER;
    public int intValue_;
    public int bitField0_;
    public long longValue_;

    public static final class Builder extends ProtoLib.Builder<SettingsProto, Builder> implements ProtoMessageOwner {
        public Builder() {
            super(SettingsProto.DEFAULT_INSTANCE);
        }

        /**
         * The map argument is ignored; this constructor lets dynamicMethod call new Builder(null).
         */
        public Builder(OrdinalSwitchMap map) {
            this();
        }
    }

    static {
        defaultInstances.put(SettingsProto.class, DEFAULT_INSTANCE);
    }

    public final boolean hasIntValue() {
        return (this.bitField0_ & 1) != 0;
    }

    public final int getIntValue() {
        return this.intValue_;
    }

    public static void setIntValue(SettingsProto message, int intValue) {
        message.bitField0_ |= 1;
        message.intValue_ = intValue;
    }

    public final long getLongValue() {
        return this.longValue_;
    }

    public final boolean hasLongValue() {
        return (this.bitField0_ & 2) != 0;
    }

    public static void setLongValue(SettingsProto message, long longValue) {
        message.bitField0_ |= 2;
        message.longValue_ = longValue;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // i is 1-based, so it is shifted to index ordinalMap, and ids that map to no case throw
        // UnsupportedOperationException.
        switch (OrdinalSwitchMap.ordinalMap[i - 1]) {
            case 1:
                return new SettingsProto();
            case 2:
                return new Builder(null);
            case 3:
                return ProtoLib.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                ProtoParser<SettingsProto> protoParser = PARSER;
                if (protoParser == null) {
                    // Checked again under the class lock so that concurrent callers create only
                    // one parser.
                    synchronized (SettingsProto.class) {
                        protoParser = PARSER;
                        if (protoParser == null) {
                            protoParser = new ProtoLib.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = protoParser;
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
