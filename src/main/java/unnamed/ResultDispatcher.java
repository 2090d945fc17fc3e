/*
 * Finishes a connection attempt: on success it marks the callbacks ready and requests the remote
 * service, with account and scopes when sign-in is required, otherwise with none. A failed result,
 * or a SecurityException, is reported to the connection registered under apiKey.
 */
package unnamed;

import java.util.Collections;

public final class ResultDispatcher implements Runnable {
    public final ApiRegistry.ConnectionProgress callbacks;
    public final ResultData result;

    public ResultDispatcher(ApiRegistry.ConnectionProgress owner, ResultData x) {
        callbacks = owner;
        result = x;
    }

    @Override
    public final void run() {
        if (result.isSuccess()) {
            callbacks.ready = true;
            // With sign-in required the request is made only when an account accessor is set, and
            // no failure is reported either way.
            if (callbacks.apiClient.requiresSignIn()) {
                if (callbacks.ready) {
                    if (callbacks.accountAccessor != null) {
                        ((ServiceClient) callbacks.apiClient).getRemoteService(callbacks.accountAccessor, callbacks.scopes);
                    }
                }
                return;
            } else {
                // A SecurityException here falls through to a failure built with status code 10.
                try {
                    ((ServiceClient) callbacks.apiClient).getRemoteService(null, Collections.emptySet());
                    return;
                } catch (SecurityException securityException) {
                    // reported as a failed connection below
                }
            }
            ((ApiRegistry.ApiConnection) ApiRegistry.getClientMap(callbacks.owner).get(callbacks.apiKey)).onConnectionFailed(new ResultData(10, null, null));
            return;
        }
        ((ApiRegistry.ApiConnection) ApiRegistry.getClientMap(callbacks.owner).get(callbacks.apiKey)).onConnectionFailed(result);
    }
}
