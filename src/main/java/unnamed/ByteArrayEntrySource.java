/*
 * Dex container entry backed by an in-memory byte array. Each openStream call wraps the same array
 * in a new ByteArrayDexImage from offset 0, using the outer ZipContainer's dexConfig.
 */
package unnamed;

import java.util.zip.ZipEntry;

public class ByteArrayEntrySource implements DexContainer.Entry {

    public final ZipContainer outer;
    public final byte[] data;

    public ByteArrayEntrySource(ZipContainer outer, ZipEntry entry, byte[] data) {

        this.outer = outer;
        this.data = data;
    }

    @Override
    public DexImage openStream() {
        return new ByteArrayDexImage(outer.dexConfig,
                                                data,
                                                0,
                                                true);
    }
}
