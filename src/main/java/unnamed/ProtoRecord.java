/*
 * Protobuf-lite style message record with name, label, time, count and value fields. Each optional
 * field has a presence bit in bitField0_, and the static setters and clearers update a field and
 * its bit together. dynamicMethod is the dispatch entry the ProtoLib base calls for new instances,
 * builders, the default instance and the shared parser. The nested builder applies its changes
 * through the same static setters.
 */
package unnamed;

public final class ProtoRecord extends ProtoLib<ProtoRecord, ProtoRecord.ProtoRecordBuilder> implements ProtoMessageOwner {
    public long count;
    public static final ProtoRecord DEFAULT_INSTANCE;
    /**
     * Presence bits: 0x1 time, 0x2 name, 0x4 label, 0x8 count, 0x20 value.
     */
    public int bitField0_;
    public String label;
    public String name;
    public long time;
    public float floatValue;
    public double value;
    /**
     * Volatile so that a parser published by one thread is seen fully built by others.
     */
    public static volatile ProtoParser<ProtoRecord> parser;
    
    static {
        // DEFAULT_INSTANCE is assigned inside the put call, so the registered object is the same
        // one the field holds.
        ProtoLib.defaultInstanceMap.put(ProtoRecord.class, DEFAULT_INSTANCE = new ProtoRecord());
    }
    
    /**
     * Strings start empty rather than null while their presence bits stay clear, so hasLabel is
     * false on a new record.
     */
    public ProtoRecord() {
        this.name = "";
        this.label = "";
    }
    
    public static void setTime(final ProtoRecord protoRecord, final long time) {
        protoRecord.bitField0_ |= 0x1;
        protoRecord.time = time;
    }
    
    public static void setCount(final ProtoRecord protoRecord, final long count) {
        protoRecord.bitField0_ |= 0x8;
        protoRecord.count = count;
    }
    
    @Override
    public final Object dynamicMethod(final int n, final Object o, final Object o2) {
        // The ordinal n-1 is mapped to a case through OrdinalSwitchMap, so n must be at least 1.
        switch (OrdinalSwitchMap.ordinalMap[n - 1]) {
            default: {
                throw new UnsupportedOperationException();
            }
            case 7: {
                return null;
            }
            case 6: {
                return (byte)1;
            }
            case 5: {
                ProtoParser<ProtoRecord> parser;
                // Double-checked locking: the lock is taken only while no parser exists, and the
                // second check keeps two threads from both creating one.
                if ((parser = ProtoRecord.parser) == null) {
                    synchronized (ProtoRecord.class) {
                        if ((parser = ProtoRecord.parser) == null) {
                            parser = new ProtoLib.DefaultInstanceParser<ProtoRecord>(ProtoRecord.DEFAULT_INSTANCE);
                            ProtoRecord.parser = parser;
                        }
                    }
                }
                return parser;
            }
            case 4: {
                return ProtoRecord.DEFAULT_INSTANCE;
            }
            case 3: {
                final Object[] objects = {"", "", "", "", "", "", ""};
                return ProtoLib.newMessageInfo(ProtoRecord.DEFAULT_INSTANCE, "", objects);
            }
            case 2: {
                return new ProtoRecordBuilder(null);
            }
            case 1: {
                return new ProtoRecord();
            }
        }
    }
    
    public static ProtoRecordBuilder newBuilder() {
        return (ProtoRecordBuilder)ProtoRecord.DEFAULT_INSTANCE.createBuilder();
    }
    
    public static void clearValue(final ProtoRecord protoRecord) {
        // 0xFFFFFFDF clears only bit 0x20; for example, 0x25 becomes 0x05.
        protoRecord.bitField0_ &= 0xFFFFFFDF;
        protoRecord.value = 0.0;
    }
    
    public static void clearCount(final ProtoRecord protoRecord) {
        // 0xFFFFFFF7 clears only bit 0x8.
        protoRecord.bitField0_ &= 0xFFFFFFF7;
        protoRecord.count = 0L;
    }
    
    public static void clearLabel(final ProtoRecord protoRecord) {
        protoRecord.bitField0_ &= 0xFFFFFFFB;
        // Resets to the default instance's label, the empty string set by the constructor.
        protoRecord.label = ProtoRecord.DEFAULT_INSTANCE.label;
    }
    
    public final void setLabel(final String label) {
        // label.getClass() throws NullPointerException on null before the bit is set, so a
        // rejected null leaves the record unchanged.
        label.getClass();
        this.bitField0_ |= 0x4;
        this.label = label;
    }
    
    public static void setValue(final ProtoRecord protoRecord, final double value) {
        protoRecord.bitField0_ |= 0x20;
        protoRecord.value = value;
    }
    
    public final boolean hasTime() {
        // Tells an explicitly set time of 0 apart from an unset one, which both read 0 from
        // getTime.
        return (this.bitField0_ & 0x1) != 0x0;
    }
    
    public final boolean hasLabel() {
        return (this.bitField0_ & 0x4) != 0x0;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final long getTime() {
        return this.time;
    }
    
    public final boolean hasCount() {
        return (this.bitField0_ & 0x8) != 0x0;
    }
    
    public final long getCountValue() {
        return this.count;
    }
    
    public final boolean hasValue() {
        return (this.bitField0_ & 0x20) != 0x0;
    }
    
    public final double getValue() {
        return this.value;
    }
    
    public final String getLabel() {
        return this.label;
    }
    
    public static void setLabelStringFromString(final ProtoRecord protoRecord, final String s) {
        protoRecord.setLabel(s);
    }
    
    public final void setName(final String name) {
        // Same null guard as setLabel, so a null name changes nothing.
        name.getClass();
        this.bitField0_ |= 0x2;
        this.name = name;
    }
    
    public static void setNameStringFromString(final ProtoRecord protoRecord, final String s) {
        protoRecord.setName(s);
    }
    
    public static final class ProtoRecordBuilder extends ProtoLib.Builder<ProtoRecord, ProtoRecordBuilder> implements ProtoMessageOwner
    {
        public ProtoRecordBuilder() {
            super(ProtoRecord.DEFAULT_INSTANCE);
        }
        
        public final ProtoRecordBuilder setTimeValue(final long n) {
            // After a build, copyOnWrite runs once before the next change, and isBuilt is then
            // cleared so later setters in the same chain skip the copy.
            if (this.isBuilt) {
                this.copyOnWrite();
                this.isBuilt = false;
            }
            ProtoRecord.setTime(this.instance, n);
            return this;
        }
        
        public final ProtoRecordBuilder setCountValue(final long n) {
            if (this.isBuilt) {
                this.copyOnWrite();
                this.isBuilt = false;
            }
            ProtoRecord.setCount(this.instance, n);
            return this;
        }
        
        public final ProtoRecordBuilder setNameValue(final String s) {
            if (this.isBuilt) {
                this.copyOnWrite();
                this.isBuilt = false;
            }
            ProtoRecord.setNameStringFromString(this.instance, s);
            return this;
        }

        public ProtoRecordBuilder(final OrdinalSwitchMap switchMap) {
            super(ProtoRecord.DEFAULT_INSTANCE);
        }
    }
}
