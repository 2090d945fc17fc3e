/*
 * Fills a shared byte array from a stream at the offset held in a one-element int array, advances
 * that offset by the bytes read, and always closes the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class ByteArrayStreamReader implements Serializer.Listener {
    public final byte[] buffer;
    public final int[] position;

    public ByteArrayStreamReader(ByteSource encoder, byte[] bArr, int[] iArr) {
        this.buffer = bArr;
        this.position = iArr;
    }

    @Override
    public void read(InputStream inputStream, int i) throws IOException {
        try {
            int total = 0;
            while (total < i) {
                int n = inputStream.read(this.buffer, this.position[0] + total, i - total);
                // End of stream stops the loop early, so fewer than i bytes may land.
                if (n < 0) {
                    break;
                }
                total += n;
            }
            int[] iArr = this.position;
            iArr[0] = iArr[0] + total;
        } finally {
            inputStream.close();
        }
    }
}
