/*
 * Protobuf-lite message with a string name (field 1) and a ProtoEnvelope2 key (field 2), encoded
 * by hand. writeTo and getSerializedSize both leave out an empty name and a null key, so the
 * computed size matches the bytes written. dynamicMethod dispatches by method ordinal to create
 * instances and builders, merge through a visitor, parse from a CodedInputStream and lazily build
 * a shared parser. The static block creates DEFAULT_INSTANCE, from which Builder and the parser
 * start.
 */
package unnamed;

import java.io.IOException;

public final class KeyHolder extends GeneratedMessageLite<KeyHolder, KeyHolder.Builder> implements KeyArguments {
    public static final KeyHolder DEFAULT_INSTANCE;
    public static volatile MessageParser<KeyHolder> PARSER;
    public ProtoEnvelope2 key;
    public String name;

    public KeyHolder() {
        this.name = "";
    }

    @Override
    public void writeTo(CodedOutputStream output) throws CodedOutputStream.b {
        if (!this.name.isEmpty()) {
            output.f(1, this.name);
        }
        if (this.key != null) {
            output.b(2, getKey());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size is not yet computed; once stored, later calls return it without
        // reading the fields again.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (!this.name.isEmpty()) {
            size2 = 0 + CodedOutputStream.e(1, this.name);
        }
        if (this.key != null) {
            size2 += CodedOutputStream.a(2, getKey());
        }
        this.memoizedSerializedSize = size2;
        return size2;
    }

    public ProtoEnvelope2 getKey() {
        // Never returns null: an unset key reads as ProtoEnvelope2.DEFAULT_INSTANCE.
        return this.key == null ? ProtoEnvelope2.DEFAULT_INSTANCE : this.key;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        boolean done = false;
        GeneratedMessageLite.Visitor visitor;
        KeyHolder keyHolder;
        // Dispatches on the ordinal of the requested method.
        switch (method.ordinal()) {
            case 4:
                return new KeyHolder();
            case 0:
                return DEFAULT_INSTANCE;
            case 3:
                return null;
            case 5:
                return new Builder();
            case 1:
                visitor = (GeneratedMessageLite.Visitor) arg0;
                keyHolder = (KeyHolder) arg1;
                // The visitor receives a has-value flag for each side, here a non-empty name,
                // along with the values.
                this.name = visitor.a(!this.name.isEmpty(), this.name, !keyHolder.name.isEmpty(), keyHolder.name);
                this.key = visitor.a(this.key, keyHolder.key);
                return this;
            case 2:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                while (!done) {
                    try {
                        // Tags are (field << 3) | wire type: 10 is field 1 and 18 is field 2, both
                        // length-delimited, and 0 ends the input.
                        int n = input.HD();
                        if (n == 0) {
                            done = true;
                        } else if (n == 10) {
                            this.name = input.GD();
                        } else if (n == 18) {
                            // When a key is already set, the newly read message is passed to a
                            // builder made from the old one, and the aD result is stored.
                            ProtoEnvelope2.Builder builder = this.key != null ? (ProtoEnvelope2.Builder) this.key.toBuilder() : null;
                            this.key = input.a(ProtoEnvelope2.DEFAULT_INSTANCE.eD(), extensionRegistryLite);
                            if (builder != null) {
                                builder.a(this.key);
                                this.key = (ProtoEnvelope2) builder.aD();
                            }
                        } else if (!input.kf(n)) {
                            // Other tags go to kf, and parsing stops when it returns false.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Callers see only RuntimeException; an IOException is first wrapped as
                        // InvalidProtocolBufferException with its message.
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()));
                    }
                }
                break;
            case 6:
                break;
            case 7:
                // The volatile read skips the lock once the parser exists, and the recheck inside
                // the lock stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (KeyHolder.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    static {
        KeyHolder keyHolder = new KeyHolder();
        DEFAULT_INSTANCE = keyHolder;
        keyHolder.fD();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<KeyHolder, KeyHolder.Builder> implements KeyArguments {
        public Builder() {
            super(KeyHolder.DEFAULT_INSTANCE);
        }

    }
}
