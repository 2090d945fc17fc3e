/*
 * Adapts an ApiRegistry.ApiRequest to the ApiClientCallbacks.Callback type by holding it.
 */
package unnamed;

public final class CallbackWrapper implements ApiClientCallbacks.Callback {

    public final ApiRegistry.ApiRequest callback;

    public CallbackWrapper(ApiRegistry.ApiRequest callback) {
        this.callback = callback;
    }

}
