/*
 * Wraps AttributeHolder.release for the stored holder as a Callable, so it can run on an executor;
 * it returns null and lets IOException propagate.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

public class ReleaseTask implements Callable<Object> {
    public final AttributeHolder holder;

    public ReleaseTask(AttributeHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() throws IOException {
        AttributeHolder.release(holder);
        return null;
    }
}
