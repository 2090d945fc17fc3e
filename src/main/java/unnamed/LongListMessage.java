/*
 * Protobuf-lite style message holding one optional int and a repeated list of longs; whether the
 * int was set is tracked in a bit field. Static helpers mutate an instance directly, while
 * dispatch answers the runtime's requests for a new instance, a builder, message info, the default
 * instance or the parser.
 */
package unnamed;

import java.util.List;

public final class LongListMessage
        extends ProtoLib<LongListMessage, LongListMessage.Builder>
        implements ProtoMessageOwner {

    public static final LongListMessage defaultInstance;

    static {
        defaultInstance = new LongListMessage();
        // Registers the default instance under its class so lookups by type can find it; it must
        // run after the instance is created.
        defaultInstanceMap.put(LongListMessage.class, defaultInstance);
    }

    public ProtoLongList longs;

    public int value;

    /**
     * Bit 1 records whether value was set; setValue turns it on and hasValue tests it, so a stored
     * 0 still counts as present.
     */
    public int bitField;

    public LongListMessage() {
        longs = emptyLongList();
    }


    public static void setValue(LongListMessage longListMessage, int value) {
        longListMessage.bitField |= 1;
        longListMessage.value = value;
    }

    public final boolean hasValue() {
        return (bitField & 1) != 0;
    }

    public final int getValue() {
        return value;
    }

    public final int getLongsCount() {
        return longs.size();
    }

    public final java.util.List<Long> getLongsList() {
        return longs;
    }

    public final long getLongsAt(int index) {
        // Casts to the array-backed list and calls checkIndex before reading the raw array, which
        // may be longer than the list size.
        ProtoLongArrayList list = (ProtoLongArrayList) longs;
        list.checkIndex(index);
        return list.values[index];
    }

    public static void addAllLongs(LongListMessage longListMessage, Iterable values) {
        ProtoLongList longs;
        // A list that is not mutable, such as the empty one from the constructor, is replaced by a
        // mutable copy before any values are appended.
        if (!((ProtoListBase) (longs = longListMessage.longs)).isMutable) {
            longListMessage.longs = ProtoLib.mutableCopy(longs);
        }
        MessageLiteBase.addAll(values, longListMessage.longs);
    }

    @Override
    public final Object dispatch(
            int methodToInvoke,
            Object arg1,
            Object arg2) {
        // The requested method number starts at 1, so it is shifted down by one before the ordinal
        // table picks the case.
        switch (OrdinalSwitchMap.ordinalMap[methodToInvoke - 1]) {
            case 1:
                return new LongListMessage();
            case 2:
                return new Builder(null);
            case 3: {
                Object[] objects = new Object[]{"", "", ""};
                return ProtoLib.newMessageInfo(defaultInstance, "", objects);
            }
            case 4:
                return defaultInstance;
            case 5: {
                ProtoParser<LongListMessage> localParser;
                // Double-checked lazy creation: the volatile field is read outside the lock and
                // again inside it, so concurrent callers end up sharing one parser.
                if ((localParser = parser) == null) {
                    synchronized (LongListMessage.class) {
                        if ((localParser = parser) == null) {
                            parser = localParser = new ProtoLib.DefaultParser<>(defaultInstance);
                        }
                    }
                }
                return localParser;
            }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder
            extends ProtoLib.BaseBuilder<LongListMessage, LongListMessage.Builder>
            implements ProtoMessageOwner {
        public Builder() {
            super(LongListMessage.defaultInstance);
        }


        public Builder(
                OrdinalSwitchMap ordinalSwitchMap) {
            super(LongListMessage.defaultInstance);
        }

    }

    public static volatile ProtoParser<LongListMessage> parser;
}
