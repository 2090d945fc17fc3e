package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public class LazyFieldValue {
    public volatile MessageLite value;
    public volatile ByteString bytes;

    static {
        ProtoRegistry.getLiteInstance();
    }

    /**
     * Cached bytes win over the parsed value. Returns 0 when neither is set.
     */
    public final int getSerializedSize() {
        return this.bytes != null ? this.bytes.size() : this.value != null ? this.value.getSerializedSize() : 0;

    }

    /**
     * Double-checked under this lock: only the first call sets the value, parsing cached bytes
     * with its argument's parser if present, else storing its argument. Later calls ignore
     * theirs and return the stored value.
     */
    public final MessageLite setValue(MessageLite value2) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        if (this.bytes != null) {
                            this.value = value2.getParserForType().parseFrom(this.bytes);
                        } else {
                            this.value = value2;
                            this.bytes = ByteString.EMPTY;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        this.value = value2;
                        this.bytes = ByteString.EMPTY;
                    }
                }
            }
        }
        return this.value;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LazyFieldValue)) {
            return false;
        }
        LazyFieldValue that = (LazyFieldValue) object;
        MessageLiteOrBuilder thisValue = this.value;
        MessageLiteOrBuilder thatValue = that.value;
        if (thisValue == null && thatValue == null) {
            // With no parsed value on either side, compare the serialized forms.
            return toByteString().equals(that.toByteString());
        }
        if (thisValue != null && thatValue != null) {
            return thisValue.equals(thatValue);
        }
        if (thisValue != null) {
            // Parses the other side's cached bytes (or fills it with the default instance) before
            // comparing, so equals can change the other object's state.
            return thisValue.equals(that.setValue(thisValue.getDefaultInstanceForType()));
        }
        return this.setValue(thatValue.getDefaultInstanceForType()).equals(thatValue);
    }

    /**
     * The hash is constant, so equal objects hash alike whether they hold bytes or a parsed value.
     */
    @Override
    public int hashCode() {
        return 1;
    }

    /**
     * Computed once under the lock and cached in the volatile field. With no value, EMPTY is
     * cached.
     */
    public final ByteString toByteString() {
        if (this.bytes != null) {
            return this.bytes;
        }
        synchronized (this) {
            if (this.bytes != null) {
                return this.bytes;
            }
            if (this.value == null) {
                this.bytes = ByteString.EMPTY;
            } else {
                this.bytes = this.value.toByteString();
            }
            return this.bytes;
        }
    }
}
