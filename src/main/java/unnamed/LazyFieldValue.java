package unnamed;

public class LazyFieldValue {
    public volatile LazyMessageValue value;
    public volatile ByteData bytes;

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
     * Double-checked under this lock: only the first call stores its argument. Later calls ignore
     * theirs and return the stored value.
     */
    public final LazyMessageValue setValue(LazyMessageValue value2) {
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    try {
                        if (false) {
                            throw (ParseFailure) null;
                        }
                        this.value = value2;
                        this.bytes = ByteData.EMPTY;
                    } catch (ParseFailure e) {
                        this.value = value2;
                        this.bytes = ByteData.EMPTY;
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
        ProtoMessageOwner thisValue = this.value;
        ProtoMessageOwner thatValue = that.value;
        if (thisValue == null && thatValue == null) {
            // With no parsed value on either side, compare the serialized forms.
            return toByteString().equals(that.toByteString());
        }
        if (thisValue != null && thatValue != null) {
            return thisValue.equals(thatValue);
        }
        if (thisValue != null) {
            // Fills the empty side with the default instance before comparing, so equals can
            // change the other object's state.
            return thisValue.equals(that.setValue(thisValue.getDefaultInstance()));
        }
        return this.setValue(thatValue.getDefaultInstance()).equals(thatValue);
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
    public final ByteData toByteString() {
        if (this.bytes != null) {
            return this.bytes;
        }
        synchronized (this) {
            if (this.bytes != null) {
                return this.bytes;
            }
            if (this.value == null) {
                this.bytes = ByteData.EMPTY;
            } else {
                this.bytes = this.value.toByteString();
            }
            return this.bytes;
        }
    }
}
