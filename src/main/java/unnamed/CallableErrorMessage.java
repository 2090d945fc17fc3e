/*
 * An ErrorResult whose message is not stored but computed by calling the held Callable each time
 * getErrorMessage is called.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableErrorMessage extends ErrorResult {
    public final Callable<String> messageSupplier;

    public CallableErrorMessage(Callable errorMessageCallable, ErrorFlags errorFlags) {
        super(false, null, null);
        this.messageSupplier = errorMessageCallable;
    }

    @Override
    public final String getErrorMessage() {
        try {
            return this.messageSupplier.call();
        } catch (Exception e) {
            // Any exception from the callable comes out wrapped in a RuntimeException, so callers
            // deal with no checked exception.
            throw new RuntimeException((Throwable) e);
        }
    }
}
