/*
 * Declares three abstract conversions that turn record data, a member type or a writer provider
 * into writers. It holds no state.
 */
package unnamed;

public abstract class RecordConverter {
    public abstract TypeWriter convertRecord(RecordData definition, MemberType bytecode);

    public abstract ValueWriter<Object> convertRecordWithDefault(RecordData serializerChain, MemberType member, ValueWriter<Object> property);

    public abstract ValueWriter<Object> convertCursor(WriterProvider delegate, MemberType serializer);
}
