/*
 * Call adapter that reports a fixed response type. When a callback executor is present, it wraps
 * each call so that the call's callbacks go through that executor.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

public class ExecutorCallAdapter implements ResponseCallAdapter {
    public final Executor callbackExecutor;
    public final Type responseType;

    /**
     * The factory argument is accepted but not stored.
     */
    public ExecutorCallAdapter(ExecutorAdapterFactory factory, Type responseType2, Executor callbackExecutor2) {
        this.responseType = responseType2;
        this.callbackExecutor = callbackExecutor2;
    }

    @Override
    public Type getResponseType() {
        return this.responseType;
    }

    @Override
    public Object adapt(RequestCall call) {
        // With no executor, the call is returned unchanged rather than wrapped.
        return this.callbackExecutor == null ? call : new ExecutorAdapterFactory.ExecutorCall<>(this.callbackExecutor, call);
    }
}
