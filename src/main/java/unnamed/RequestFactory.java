/*
 * Builds an HttpRequest, passing the method, URL and headers through unchanged.
 */
package unnamed;

import java.util.Map;

public class RequestFactory {
    public HttpRequest createRequest(HttpMethod method, String url, Map<String, String> headers) {
        return new HttpRequest(method, url, headers);
    }
}
