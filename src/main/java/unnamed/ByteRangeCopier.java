/*
 * Returns a new array holding n2 bytes of the input, starting at index n; for example, n=2 and
 * n2=3 copies indices 2 to 4.
 */
package unnamed;

import com.google.protobuf.ByteString;
import java.util.Arrays;

public final class ByteRangeCopier implements ByteTransformer
{
    public ByteRangeCopier(final ByteString sequence) {}

    @Override
    public final byte[] transform(final byte[] array, final int n, final int n2) {
        return Arrays.copyOfRange(array, n, n2 + n);
    }
}
