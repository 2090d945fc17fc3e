/*
 * Adapts a BaseClient result listener to an ApiClient one by passing each result unchanged to the
 * stored callback.
 */
package unnamed;

/**
 * Relays the result to the wrapped listener.
 */
public final class ResultRelay implements BaseClient.ResultListener {
    public final ApiClient.ResultListener callback;

    public ResultRelay(ApiClient.ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(ResultData resultData) {
        this.callback.onResult(resultData);
    }
}
