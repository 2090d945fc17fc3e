/*
 * Adapts ResponseCallback to a ResponseHandler, passing each onResult call straight to onResponse
 * with the same five arguments in the same order.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class CallbackForwarder implements ResponseCallback {

  public final ResponseHandler delegate;

  public CallbackForwarder(ResponseHandler handler) {
    this.delegate = handler;
  }

  @Override
  public final void onResult(String method, int status, Throwable error, byte[] body,
      Map<String, List<String>> headers) {
    delegate.onResponse(method, status, error, body, headers);
  }

}
