// Stand-in for an internal of the measurement client library (no served library holds it under this name): only the member that CallbackForwarder calls.
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Handles the outcome of one network request: the request name, the HTTP status, the error if
 * any, the response body and the response headers.
 */
public interface ResponseHandler {
    void onResponse(String method, int status, Throwable error, byte[] body,
            Map<String, List<String>> headers);
}
