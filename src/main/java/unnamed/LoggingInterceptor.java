/*
 * Logs each HTTP exchange passing through the interceptor chain at debug level: the request line,
 * headers and body, then the response status, timing, headers and body. Header values whose names
 * are in sensitiveHeaders are masked. A body is printed only when its encoding is absent, identity
 * or gzip and its first bytes look like text, and JSON is pretty-printed. The response body is
 * fully buffered and read from copies so the caller still receives it unread. Any throwable,
 * checked or not, is rethrown unchanged.
 */
package unnamed;

import java.io.EOFException;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Volatile so another thread can swap in a new set; matching uses the set's contains on the
     * exact header name.
     */
    public volatile Set<String> sensitiveHeaders = Collections.emptySet();

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) {
        try {
            RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
            HttpRequest request = realInterceptorChain.request;
            RequestBody requestBody = request.body;
            boolean hasRequestBody = requestBody != null;
            Exchange exchange = realInterceptorChain.exchange;
            // A connection exists only when the exchange is set, so the protocol suffix can be
            // missing from the start line.
            RealConnection realConnection = exchange != null ? exchange.connection() : null;
            StringBuilder append = new StringBuilder().append("--> ").append(request.method).append(' ').append(request.url);
            String str = realConnection != null ? " " + realConnection.protocol : "";
            String requestStartMessage = append.append(str).toString();
            if (hasRequestBody) {
                // The declared length can be -1 when unknown.
                str = requestStartMessage + " (" + requestBody.contentLength() + "-byte body)";
            } else {
                str = requestStartMessage;
            }
            Logger.tree.d(str, new Object[0]);
            if (hasRequestBody) {
                if (requestBody.contentType() != null) {
                    Logger.tree.d("Content-Type: " + requestBody.contentType(), new Object[0]);
                }
                if (requestBody.contentLength() != -1) {
                    Logger.tree.d("Content-Length: " + requestBody.contentLength(), new Object[0]);
                }
            }
            Headers requestHeaders = request.headers;
            // Names and values are interleaved, so pair i sits at indexes 2i and 2i+1; with two
            // headers the names are at 0 and 2.
            for (int i = 0; i < requestHeaders.size(); i++) {
                String name = requestHeaders.namesAndValues[i * 2];
                Logger.tree.d(name + ": " + (this.sensitiveHeaders.contains(name) ? "\u2588\u2588" : requestHeaders.namesAndValues[i * 2 + 1]), new Object[0]);
            }
            if (!hasRequestBody) {
                Logger.tree.d("--> END " + request.method, new Object[0]);
            } else if (bodyHasUnknownEncoding(request.headers)) {
                Logger.tree.d(("--> END " + request.method) + " (encoded body omitted)", new Object[0]);
            } else {
                // The body is written into a separate buffer only for logging; the request passed
                // to proceed is the same object.
                requestBody.prepareBody();
                Buffer2 buffer2 = new Buffer2();
                requestBody.writeTo(buffer2);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                boolean isJson;
                if (contentType != null) {
                    // Falls back to UTF-8 when the media type names no charset; only a subtype of
                    // exactly json enables pretty-printing, so a subtype like vnd.api+json is
                    // logged raw.
                    charset = contentType.charset(UTF8);
                    isJson = contentType.subtype.equals("json");
                } else {
                    isJson = false;
                }
                Logger.tree.d("", new Object[0]);
                if (isPlaintext(buffer2)) {
                    if (isJson) {
                        String readString = buffer2.readString(charset);
                        try {
                            // Indents by three; a top-level JSON array fails JSONObject parsing
                            // and is logged raw by the catch below.
                            String prettyJson = new JSONObject(readString).toString(3);
                            // Log pretty-printed JSON in chunks of 2000 characters
                            for (int i = 0; i < prettyJson.length(); i += 2000) {
                                // A 4500-character string logs as 0 to 2000, 2000 to 4000 and 4000
                                // to 4500; Math.min keeps the last end inside the string.
                                Logger.tree.d(prettyJson.substring(i, Math.min(i + 2000, prettyJson.length())), new Object[0]);
                            }
                        } catch (Exception e) {
                            Logger.tree.e("Error parsing JSON: %s", e.toString());
                            Logger.tree.d(readString, new Object[0]);
                        }
                    } else {
                        Logger.tree.d(buffer2.readString(charset), new Object[0]);
                        Logger.tree.d(("--> END " + request.method) + " (" + requestBody.contentLength() + "-byte body)", new Object[0]);
                    }
                } else {
                    Logger.tree.d((("--> END " + request.method) + " (binary " + requestBody.contentLength() + "-byte body omitted)"), new Object[0]);
                }
            }
            // Timing wraps only proceed, so it covers the rest of the chain and the network, not
            // body reading below.
            long nanoTime = System.nanoTime();
            HttpResponse response;
            try {
                response = realInterceptorChain.proceed(request);
            } catch (Exception e) {
                Logger.tree.d("<-- HTTP FAILED: " + e, new Object[0]);
                // The failure is logged, then the same exception continues to the caller.
                throw e;
            }
            long nanos = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime);
            ResponseBody body = response.body;
            long contentLength = body.contentLength();
            String bodySize;
            if (contentLength != -1) {
                bodySize = contentLength + "-byte";
            } else {
                bodySize = "unknown-length";
            }
            Logger.tree.d((("<-- " + response.code) + (response.message.isEmpty() ? "" : " " + response.message) + ' ' + response.request.url + " (" + nanos + "ms, " + bodySize + " body" + ')'), new Object[0]);
            Headers headers = response.headers;
            int headerCount = headers.size();
            for (int i2 = 0; i2 < headerCount; i2++) {
                Logger.tree.d(headers.namesAndValues[i2 * 2] + ": " + (this.sensitiveHeaders.contains(headers.namesAndValues[i2 * 2]) ? "\u2588\u2588" : headers.namesAndValues[i2 * 2 + 1]), new Object[0]);
            }
            // Responses that hasBody judges to carry no body end the log here.
            if (!HttpHeaders.hasBody(response)) {
                Logger.tree.d("<-- END HTTP", new Object[0]);
            } else if (bodyHasUnknownEncoding(response.headers)) {
                Logger.tree.d("<-- END HTTP (encoded body omitted)", new Object[0]);
            } else {
                BufferedSource source = body.source();
                // Requesting Long.MAX_VALUE buffers the whole body in the source; later reads use
                // clones so that buffer stays intact for the caller.
                source.request(Long.MAX_VALUE);
                Buffer2 buffer = source.getBuffer();
                Long size;
                // For gzip, size keeps the compressed byte count and a clone is inflated into a
                // fresh buffer, so the text check and log use decoded bytes.
                if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                    size = buffer.size;
                    GzipSource gzipSource = new GzipSource(buffer.clone());
                    Throwable e = null;
                    try {
                        buffer = new Buffer2();
                        buffer.writeAll(gzipSource);
                    } catch (Throwable th) {
                        e = th;
                        throw th;
                    } finally {
                        if (e != null) {
                            try {
                                gzipSource.close();
                            } catch (Throwable th2) {
                                e.addSuppressed(th2);
                            }
                        } else {
                            gzipSource.close();
                        }
                    }
                } else {
                    size = null;
                }
                Charset charset = UTF8;
                MediaType contentType = body.contentType();
                boolean isJson;
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                    isJson = contentType.subtype.equals("json");
                } else {
                    isJson = false;
                }
                // Runs on the decoded bytes; a binary body ends logging and returns early.
                if (!isPlaintext(buffer)) {
                    Logger.tree.d("", new Object[0]);
                    Logger.tree.d("<-- END HTTP (binary " + buffer.size + "-byte body omitted)", new Object[0]);
                    return response;
                }
                // A declared length of zero skips printing, but -1 (unknown) still prints the
                // buffered text.
                if (contentLength != 0) {
                    Logger.tree.d("", new Object[0]);
                    String readString2;
                    if (isJson) {
                        readString2 = buffer.clone().readString(charset);
                        try {
                            Logger.tree.d(new JSONObject(readString2).toString(3), new Object[0]);
                        } catch (Exception e3) {
                            Logger.tree.e("Error parsing JSON: %s", e3.toString());
                            Logger.tree.d(readString2, new Object[0]);
                        }
                    } else {
                        readString2 = buffer.clone().readString(charset);
                        Logger.tree.d(readString2, new Object[0]);
                    }
                }
                // A non-null size marks gzip, so both sizes appear, such as 5000-byte,
                // 1200-gzipped-byte.
                if (size != null) {
                    Logger.tree.d((("<-- END HTTP (" + buffer.size + "-byte, " + size + "-gzipped-byte body)")), new Object[0]);
                } else {
                    Logger.tree.d((("<-- END HTTP (" + buffer.size + "-byte body)")), new Object[0]);
                }
            }
            return response;
        } catch (Throwable throwable) {
            // Catches everything, including checked IOException from writeTo or proceed, and
            // rethrows the same object without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Copies at most the first 64 bytes and checks up to 16 code points; an ISO control character
     * that is not whitespace means binary, so tabs and newlines pass. An EOFException while
     * reading also means binary, and an empty buffer counts as text.
     */
    public static boolean isPlaintext(Buffer2 buffer) {
        try {
            Buffer2 buffer2 = new Buffer2();
            buffer.copyTo(buffer2, 0, buffer.size < 64 ? buffer.size : 64);
            for (int i = 0; i < 16; i++) {
                if (buffer2.exhausted()) {
                    break;
                }
                int readCodePoint = buffer2.readCodePoint();
                if (Character.isISOControl(readCodePoint) && !Character.isWhitespace(readCodePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    /**
     * Absent, identity and gzip, in any letter case, are known; any other value, such as br,
     * causes the body to be skipped.
     */
    public static boolean bodyHasUnknownEncoding(Headers headers) {
        String str = headers.get("Content-Encoding");
        return str != null && !str.equalsIgnoreCase("identity") && !str.equalsIgnoreCase("gzip");
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
