/*
 * Contract for NFC tag access: authenticate a block or a sector with byte keys, read the tag id, a
 * page range or patch info, and cancel work in progress.
 */
package unnamed;

import android.nfc.Tag;

public interface NfcCardReader {
    public static final byte[] EMPTY_BYTES = null;

    boolean authenticateBlock(Tag tag, byte b, byte[] bArr, byte[] bArr2);

    boolean authenticateSector(Tag tag, byte[] bArr, byte[] bArr2, byte[] bArr3);

    void cancel();

    byte[] readTagId(Tag tag);

    byte[] readPages(Tag tag, int i, int i2);

    byte[] readPatchInfo(Tag tag);
}
