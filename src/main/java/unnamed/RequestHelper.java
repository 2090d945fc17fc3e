/*
 * Links a pending result to a task: subscribe wraps the callback in a holder, registers a
 * forwarder on the pending result with a new completion source and the default options, then
 * returns that source's task.
 */
package unnamed;

public class RequestHelper {

    public static final RequestOptions DEFAULT_OPTIONS = new DefaultRequestOptions();

    public static <R extends ApiResult, T extends Listener<R>> ResultTask<T> subscribe(PendingResult<R> pendingResult, final T callback) {
        LoaderCallbackHolder listener = new LoaderCallbackHolder(callback);

        RequestOptions requestOptions = DEFAULT_OPTIONS;
        TaskCompletionSource<T> taskCompletionSource = new TaskCompletionSource();

        pendingResult.setResultCallback(new ResultForwarder(pendingResult, taskCompletionSource, listener, requestOptions));

        return taskCompletionSource.task;
    }

    public interface RequestOptions {

    }

    public interface RequestCallback<R extends ApiResult, T> {

    }
}
