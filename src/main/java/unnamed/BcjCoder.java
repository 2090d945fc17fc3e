/*
 * Decoder for branch-conversion filters. The constructor reads an optional start offset from the
 * properties, and createInputStream picks a converter by method id and wraps the input in a
 * FilteredInputStream.
 */
package unnamed;

import java.io.InputStream;

public class BcjCoder extends FilterCoder implements FilterDecoder {
    public final long methodId;
    public final int startOffset;

    public BcjCoder(long methodId2, byte[] properties) throws FilterOptionsException {
        this.methodId = methodId2;
        // Empty properties mean a start offset of 0, and any length other than 0 or 4 is rejected.
        if (properties.length == 0) {
            this.startOffset = 0;
        } else if (properties.length != 4) {
            throw new FilterOptionsException("Unsupported BCJ filter properties");
        } else {
            int value = 0;
            for (int i = 0; i < 4; i++) {
                // Bytes are assembled little-endian: {0x00, 0x10, 0x00, 0x00} gives 0x1000 = 4096.
                // The & 255 stops a negative byte from sign-extending over the higher bits.
                value |= (properties[i] & 255) << (i * 8);
            }
            this.startOffset = value;
        }
    }

    @Override // unnamed.FilterDecoder
    public int getMethodId() {
        // The memory-usage result is discarded, and the id returned is 5 whatever methodId holds.
        FilteredInputStream.getMemoryUsage();
        return 5;
    }

    @Override // unnamed.FilterDecoder
    public InputStream createInputStream(InputStream in, DecoderContext sevenZFile) {
        BranchFilterBase filter;
        // Ids 4 to 9 each pick a converter built in decode mode (false) with the stored offset.
        // Any other id gives a null filter.
        if (this.methodId == 4) {
            filter = new BranchConverter(false, this.startOffset);
        } else if (this.methodId == 5) {
            filter = new X86BranchConverter(false, this.startOffset);
        } else if (this.methodId == 6) {
            filter = new Ia64Filter(false, this.startOffset);
        } else if (this.methodId == 7) {
            filter = new ArmFilter(false, this.startOffset);
        } else if (this.methodId == 8) {
            filter = new ThumbBlFilter(false, this.startOffset);
        } else if (this.methodId == 9) {
            filter = new SparcFilter(false, this.startOffset);
        } else {
            filter = null;
        }
        return new FilteredInputStream(in, filter);
    }
}
