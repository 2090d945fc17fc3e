/*
 * Lite protobuf message holding an int32 as field 1 and a bytes payload as field 2, each written
 * only when it differs from its default of 0 or empty. writeTo and the memoized getSerializedSize
 * produce output, while dynamicMethod dispatches by operation ordinal to merging, stream parsing,
 * instance and builder creation, and parser lookup. A frozen DEFAULT_INSTANCE seeds the builders
 * and the lazily built parser, and the static setters write the fields directly.
 */
package unnamed;

import java.io.IOException;

public final class IntBytesMessage extends GeneratedMessageLite<IntBytesMessage, IntBytesMessage.Builder> implements ContentMarker {
	public static final IntBytesMessage DEFAULT_INSTANCE;
	public int intValue_;
	public ByteString payload_ = ByteString.EMPTY;
	public static volatile MessageParser<IntBytesMessage> PARSER;
	@Override
	public void writeTo(CodedOutputStream codedoutputstream) throws CodedOutputStream.WriteException
	{
		if (intValue_ != 0) {
			codedoutputstream.writeInt32(1, intValue_);
		}
		if (!payload_.isEmpty()) {
			codedoutputstream.writeBytes(2, payload_);
		}
	}
	@Override
	public int getSerializedSize() {
		// A value of -1 means the size has not been computed yet; any other value is returned from
		// the cache. Example: intValue_ 150 needs 1 tag byte plus 2 varint bytes, so 3.
		int serializedSize = memoizedSerializedSize;
		if (serializedSize != -1) {
			return serializedSize;
		}
		serializedSize = 0;
		if (intValue_ != 0) {
			serializedSize += CodedOutputStream.computeInt32Size(1, intValue_);
		}
		if (!payload_.isEmpty()) {
			serializedSize += CodedOutputStream.computeBytesSize(2, payload_);
		}
		memoizedSerializedSize = serializedSize;
		return serializedSize;
	}
	static {
		DEFAULT_INSTANCE = new IntBytesMessage();
		DEFAULT_INSTANCE.makeImmutable();
	}
	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodtoinvoke, Object arg0, Object arg1)
	{
		switch (methodtoinvoke.ordinal()) {
			case 0:

				return DEFAULT_INSTANCE;
			case 1:
			{
				GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
				IntBytesMessage msgValues = (IntBytesMessage) arg1;
				// A field counts as present when the int is non-zero, and for the payload when its
				// reference is anything other than ByteString.EMPTY.
				intValue_ = visitor.visitInt(intValue_ != 0, intValue_, msgValues.intValue_ != 0, msgValues.intValue_);
				payload_=
					visitor.visitByteString(payload_ != ByteString.EMPTY, payload_, msgValues.payload_ != ByteString.EMPTY, msgValues.payload_);
				return this;
			}
			case 2:
			{
				CodedInputStream codedinputstream = (CodedInputStream)arg0;
				ExtensionRegistryLite extensionregistrylite = (ExtensionRegistryLite)arg1;
				boolean flag = true;
				// Loops until tag 0 (end of input) or until skipField returns false. Tag 8 is
				// field 1 as a varint (1<<3|0), tag 18 is field 2 length-delimited (2<<3|2), and
				// any other tag is skipped.
				while(flag){
					try{
						int readtag = codedinputstream.readTag();
						switch(readtag){
							case 0:
								flag = false;
								break;
							case 8:
								this.intValue_ = codedinputstream.readInt32();
								break;
							case 18:
								this.payload_ = codedinputstream.readBytes();
								break;
							default:{
								if(!codedinputstream.skipField(readtag)) {
									flag = false;
								}
							}
						}
					}
					catch(InvalidProtocolBufferException e1){
						// Errors leave as unchecked exceptions; a plain IOException is first
						// wrapped as an InvalidProtocolBufferException that keeps its message.
						throw new RuntimeException(e1);
					}
					catch(IOException e2){
						throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
					}
				}
				break;
			}
			case 3:

				return null;
			case 4:

				return new IntBytesMessage();
			case 5:

				return new IntBytesMessage.Builder(null);
			case 6:

				break;
			case 7:

				// Double-checked locking on the volatile PARSER so that only one parser is
				// created.
				if(PARSER == null){
					synchronized(IntBytesMessage.class){
						if(PARSER == null){
							PARSER =
								new GeneratedMessageLite.Parser<>(DEFAULT_INSTANCE);
						}
					}
				}
				return PARSER;
			default:
				throw new UnsupportedOperationException();
		}
		// Cases that break out of the switch, the stream merge and ordinal 6, return
		// DEFAULT_INSTANCE, not this.
		return DEFAULT_INSTANCE;
	}

	public static final class Builder extends GeneratedMessageLite.Builder<IntBytesMessage, IntBytesMessage.Builder> implements ContentMarker {
		public Builder() {
			super(IntBytesMessage.DEFAULT_INSTANCE);
		}

		public Builder(GeneratedBuilderMarker marker) {
			this();
		}
	}

	public static void setIntValue(IntBytesMessage destIntBytesMessage, int intValue) {
		destIntBytesMessage.intValue_ = intValue;
	}
	public static void setPayload(IntBytesMessage destNetworkLevelEncoding, ByteString payload) {
		if (payload == null) {
			throw new NullPointerException();
		}
		destNetworkLevelEncoding.payload_ = payload;
	}


}
