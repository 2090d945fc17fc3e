/*
 * A mutable holder that pairs an HTTP status code and body text with OkHttp response headers.
 */
package unnamed;

import okhttp3.Headers;

public class HttpResponse2 {
    public int code;
    public String body;
    public Headers headers;

    public HttpResponse2(int code, String body, Headers headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }
}
