/*
 * Holds a fixed set of metric values and writes them to a byte sink as one length-delimited nested
 * record under field 9. writeTo encodes the three strings first, sums the encoded size of every
 * field it will emit, writes that total as a varint length, then writes the fields in number
 * order.
 */
package unnamed;

import java.io.IOException;

public class MetricRecord implements AttributeHolder.AttributeEmitter {
    public final int pid;
    public final String tag;
    public final int level;
    public final long startTime;
    public final long endTime;
    public final boolean enabled;
    public final int priority;
    public final String label;
    public final String detail;

    public MetricRecord(AttributeHolder attributeHolder, int i, String str, int i2, long j, long j2, boolean z, int i3, String str2, String str3) {
        this.pid = i;
        this.tag = str;
        this.level = i2;
        this.startTime = j;
        this.endTime = j2;
        this.enabled = z;
        this.priority = i3;
        this.label = str2;
        this.detail = str3;
    }

    @Override
    public void writeTo(ByteSink byteSink) throws IOException {
        int i = this.pid;
        String str = this.tag;
        int i2 = this.level;
        long j = this.startTime;
        long j2 = this.endTime;
        boolean z = this.enabled;
        int i3 = this.priority;
        String str2 = this.label;
        String str3 = this.detail;
        // Where encoding yields null, that field is left out of both the size sum and the output.
        ByteStringWrapper tagBytes = AttributeUtil.encodeString(str);
        ByteStringWrapper detailBytes = AttributeUtil.encodeString(str3);
        ByteStringWrapper labelBytes = AttributeUtil.encodeString(str2);
        // Field 9 with wire type 2 opens the nested record, so its byte length must follow before
        // the body.
        byteSink.writeTag(9, 2);
        int pidSize = ByteSink.computeInt32Size(3, i);
        int size = pidSize + 0 + (tagBytes == null ? 0 : ByteSink.computeBytesSize(4, tagBytes));
        // The sum must cover exactly the fields written below, with the same numbers and types, or
        // readers will misframe the record; for example a pid of 5 adds computeInt32Size(3, 5) =
        // 2, one tag byte and one value byte.
        byteSink.writeRawVarint32(size + ByteSink.computeUInt32Size(5, i2) + ByteSink.computeUInt64Size(6, j) + ByteSink.computeUInt64Size(7, j2) + ByteSink.computeBoolSize(10, z) + ByteSink.computeUInt32Size(12, i3) + (labelBytes == null ? 0 : ByteSink.computeBytesSize(13, labelBytes)) + (detailBytes == null ? 0 : ByteSink.computeBytesSize(14, detailBytes)));
        byteSink.writeInt32(3, i);
        if (tagBytes != null) {
            byteSink.writeBytes(4, tagBytes);
        }
        byteSink.writeUInt32(5, i2);
        byteSink.writeUInt64(6, j);
        byteSink.writeUInt64(7, j2);
        byteSink.writeBool(10, z);
        byteSink.writeUInt32(12, i3);
        if (labelBytes != null) {
            byteSink.writeBytes(13, labelBytes);
        }
        if (detailBytes != null) {
            byteSink.writeBytes(14, detailBytes);
        }
    }
}
