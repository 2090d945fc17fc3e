/*
 * Writes a value with the help of a caller-supplied context and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter<TValue, TContext> {
    void write(TValue value, TContext context) throws IOException;
}
