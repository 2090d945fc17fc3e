package unnamed;

/**
 * Mutable holder for one response's status code, body and headers.
 */
public class HttpResponse2 {
    public int code;
    public String body;
    public ResponseHeaders headers;

    public HttpResponse2(int code, String body, ResponseHeaders headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }
}
