/*
 * Protobuf-lite message with three fields: an int version as field 1, a nested public key as field
 * 2 and raw key bytes as field 3. The static setters change a message in place. writeTo and
 * getSerializedSize both skip fields that hold their defaults, so the computed size matches the
 * bytes written. dynamicMethod picks the generated operation by ordinal: default instance, visitor
 * merge, parsing from a stream, new instance, builder or parser.
 */
package unnamed;

import java.io.IOException;

public final class KeyInfo extends GeneratedMessage<KeyInfo, KeyInfo.KeyInfoBuilder> implements KeyInfoOrBuilder {
  /**
   * Shared empty message, frozen in the static block below, and the template for builders and the
   * parser.
   */
  public static final KeyInfo DEFAULT_INSTANCE = new KeyInfo();
  /**
   * Built lazily under a class lock in case 7; volatile so the unlocked first check sees a fully
   * built parser.
   */
  public static volatile Message2<KeyInfo> PARSER;
  public int version_;
  public PublicKeyMessage publicKey_;
  public ByteString keyData_ = ByteString.EMPTY;

  static {
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static void setVersion(KeyInfo keyInfo, int version) {
    keyInfo.version_ = version;
  }

  public static void setPublicKey(KeyInfo keyInfo, PublicKeyMessage publicKey) {
    // Null is rejected; an absent key is shown only by the field's initial null.
    if (publicKey == null) {
      throw new NullPointerException();
    }
    keyInfo.publicKey_ = publicKey;
  }

  public static void setKeyData(KeyInfo keyInfo, ByteString keyData) {
    if (keyData == null) {
      throw new NullPointerException();
    }
    keyInfo.keyData_ = keyData;
  }

  /**
   * Never returns null: an unset key reads as the default message, while writeTo and
   * getSerializedSize test publicKey_ directly for presence.
   */
  public PublicKeyMessage getPublicKey() {
    PublicKeyMessage publicKey = this.publicKey_;
    return publicKey == null ? PublicKeyMessage.DEFAULT_INSTANCE : publicKey;
  }

  /**
   * Fields at default values (0, null, empty bytes) are not written, and the others go out in
   * field order 1, 2, 3.
   */
  @Override
  public void writeTo(CodedOutputStream codedOutputStream) throws CodedOutputStream.b {
    int i = this.version_;
    if (i != 0) {
      codedOutputStream.Ma(1, i);
    }
    if (this.publicKey_ != null) {
      codedOutputStream.writeMessage(2, getPublicKey());
    }
    if (!this.keyData_.isEmpty()) {
      codedOutputStream.writeBytes(3, this.keyData_);
    }
  }

  @Override
  public int getSerializedSize() {
    // Any value other than -1 is a size cached by an earlier call and is returned as is.
    int i = this.memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    int i2 = this.version_;
    int size = i2 != 0 ? 0 + CodedOutputStream.Ja(1, i2) : 0;
    if (this.publicKey_ != null) {
      size += CodedOutputStream.computeMessageSize(2, getPublicKey());
    }
    if (!this.keyData_.isEmpty()) {
      size += CodedOutputStream.computeBytesSize(3, this.keyData_);
    }
    this.memoizedSerializedSize = size;
    return size;
  }

  public static final class KeyInfoBuilder extends GeneratedMessage.Builder<KeyInfo, KeyInfoBuilder> implements KeyInfoOrBuilder {
    public KeyInfoBuilder() {
      super(KeyInfo.DEFAULT_INSTANCE);
    }

    public KeyInfoBuilder(ExtensionRegistryHolder extensionRegistryHolder) {
      this();
    }
  }

  @Override
  public final Object dynamicMethod(GeneratedMessage.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
    // Ordinals: 0 default instance, 1 merge, 2 parse, 3 none, 4 new instance, 5 builder, 6 falls
    // through to the default, 7 parser.
    switch (methodToInvoke.ordinal()) {
      case 0:
        return DEFAULT_INSTANCE;
      case 1:
        GeneratedMessage.Visitor visitor = (GeneratedMessage.Visitor) obj;
        KeyInfo keyInfo = (KeyInfo) obj2;
        // Each field goes to the visitor with flags telling whether each side differs from its
        // default, so the visitor can choose or combine values.
        this.version_ = visitor.visitInt(this.version_ != 0, this.version_, keyInfo.version_ != 0, keyInfo.version_);
        this.publicKey_ = (PublicKeyMessage) visitor.visitMessage(this.publicKey_, keyInfo.publicKey_);
        this.keyData_ = visitor.visitByteString(this.keyData_ != ByteString.EMPTY, this.keyData_, keyInfo.keyData_ != ByteString.EMPTY, keyInfo.keyData_);
        return this;
      case 2:
        CodedInputStream codedInputStream = (CodedInputStream) obj;
        ExtensionRegistry extensionRegistry = (ExtensionRegistry) obj2;
        boolean z = false;
        while (!z) {
          try {
            // Tags are field number times 8 plus wire type: 8 is field 1 varint, 18 is 2*8+2,
            // field 2 length-delimited, 26 is field 3 bytes, and 0 ends input.
            int tag = codedInputStream.readTag();
            if (tag == 0) {
              z = true;
            } else if (tag == 8) {
              this.version_ = codedInputStream.ED();
            } else if (tag == 18) {
              // If a key is already set, the new one is merged into a builder of the old, so
              // repeated field 2 entries combine rather than replace.
              PublicKeyMessage.PublicKeyMessageBuilder publicKeyBuilder = this.publicKey_ != null ? (PublicKeyMessage.PublicKeyMessageBuilder) this.publicKey_.toBuilder() : null;
              this.publicKey_ = (PublicKeyMessage) codedInputStream.readMessage(PublicKeyMessage.DEFAULT_INSTANCE.getParserForType(), extensionRegistry);
              if (publicKeyBuilder != null) {
                publicKeyBuilder.mergeFrom(this.publicKey_);
                this.publicKey_ = (PublicKeyMessage) publicKeyBuilder.buildPartial();
              }
            } else if (tag == 26) {
              this.keyData_ = codedInputStream.readBytes();
            } else if (!codedInputStream.skipField(tag)) {
              z = true;
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as unchecked exceptions, with plain IO failures first wrapped as
            // InvalidProtocolBufferException.
            throw new RuntimeException(e);
          } catch (IOException e2) {
            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
          }
        }
        return DEFAULT_INSTANCE;
      case 3:
        return null;
      case 4:
        return new KeyInfo();
      case 5:
        return new KeyInfoBuilder(null);
      case 6:
        break;
      case 7:
        if (PARSER == null) {
          synchronized (KeyInfo.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessage.Parser<>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
    return DEFAULT_INSTANCE;
  }

}
