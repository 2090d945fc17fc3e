/*
 * Adapts a service method description and its arguments into one single-use HTTP call.
 * createRawCall runs each parameter handler against a RequestBuilder, resolves the URL and body,
 * and asks the client for a raw call. request, execute and enqueue share that raw call and any
 * creation failure, guarded by this object's lock. parseResponse turns the raw response into a
 * Response2: a buffered error body for non-2xx codes, a null body for 204 and 205, or the
 * converter's output otherwise.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RetrofitCall<T> implements RequestCall<T> {
    public final RequestFactory2 serviceMethod;
    public final Object[] args;
    public final HttpCall.Factory callFactory;
    public final Converter<ResponseBody, T> responseConverter;

    /**
     * Created at most once, lazily, by request, enqueue or execute, and reused after that; it is
     * read and written under the lock.
     */
    public HttpCall rawCall;
    /**
     * The first creation failure is kept, so later calls report that same failure instead of
     * building the request again.
     */
    public Throwable creationFailure;
    /**
     * Set by execute or enqueue, so each instance can be run only once.
     */
    public boolean executed;
    /**
     * Volatile because it is written in cancel without the lock and read outside the lock in
     * enqueue and execute.
     */
    public volatile boolean canceled;

    public RetrofitCall(RequestFactory2 serviceMethod, Object[] args, HttpCall.Factory callFactory, Converter<ResponseBody, T> responseConverter) {
        this.serviceMethod = serviceMethod;
        this.args = args;
        this.callFactory = callFactory;
        this.responseConverter = responseConverter;
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override public RetrofitCall<T> clone() {
        // Builds a call from the same inputs but with fresh state, so it can run again; the args
        // array reference is shared, not copied.
        return new RetrofitCall<>(serviceMethod, args, callFactory, responseConverter);
    }

    @Override public HttpRequest request() {
        synchronized (this) {
            HttpCall call = rawCall;
            if (call != null) {
                // A raw call that already exists is reused, so request can be called before or
                // after execute without rebuilding anything.
                return ((RealCall) call).originalRequest;
            }
            if (creationFailure != null) {
                // request declares no checked exception, so a stored IOException is wrapped; a
                // RuntimeException is rethrown unchanged and anything else is rethrown as an
                // Error.
                if (creationFailure instanceof IOException) {
                    throw new RuntimeException("Unable to create request.", creationFailure);
                } else if (creationFailure instanceof RuntimeException) {
                    throw (RuntimeException) creationFailure;
                } else {
                    throw (Error) creationFailure;
                }
            }
            try {
                call = rawCall = createRawCall();
            } catch (RuntimeException | Error e) {
                CallUtils.throwIfFatal(e);
                creationFailure = e;
                throw e; // Failure creating the request.
            } catch (IOException e) {
                creationFailure = e;
                throw new RuntimeException("Unable to create request.", e);
            }
            return ((RealCall) call).originalRequest;
        }
    }

    @Override public void enqueue(final RequestCallback<T> callback) {
        // Null is rejected before the executed flag is set, so a bad callback does not use up the
        // call.
        Objects.requireNonNull(callback, "callback == null");

        HttpCall call;
        Throwable failure;

        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;

            call = rawCall;
            failure = creationFailure;
            // A raw call is built only when neither a call nor a recorded failure exists; any
            // Throwable from building is stored rather than thrown.
            if (call == null && failure == null) {
                try {
                    call = rawCall = createRawCall();
                } catch (Throwable t) {
                    CallUtils.throwIfFatal(t);
                    failure = creationFailure = t;
                }
            }
        }

        // Creation failures go to the callback, not to the caller, and the callback runs outside
        // the lock.
        if (failure != null) {
            callback.onFailure(this, failure);
            return;
        }

        // cancel sets the flag before it reads rawCall under the lock, and this code creates
        // rawCall under the lock before it reads the flag, so a concurrent cancel is seen by one
        // side or the other. The raw call is then enqueued with an EnqueueCallback that wraps both
        // this call and the callback.
        if (canceled) {
            ((RealCall) call).cancel();
        }

        ((RealCall) call).enqueue(new EnqueueCallback(this, callback));
    }

    @Override public void cancel() {
        // Set first and without the lock, so a raw call created after this point is still
        // cancelled by enqueue or execute.
        canceled = true;

        HttpCall call;
        synchronized (this) {
            call = rawCall;
        }
        // Nothing more is needed when no raw call exists yet, because the flag covers it.
        if (call != null) {
            ((RealCall)call).cancel();
        }
    }

    @Override public boolean isCanceled() {
        // The local flag wins; otherwise the answer comes from the raw call's transmitter, and it
        // is false when no raw call has been created.
        if (canceled) {
            return true;
        }
        synchronized (this) {
            if (rawCall == null) {
                return false;
            }
            Transmitter transmitter = ((RealCall) rawCall).transmitter;
            if (transmitter == null) {
                Intrinsics.throwUninitializedProperty("transmitter");
                throw null;
            }
            return transmitter.isCanceled();
        }
    }

    @Override public Response2<T> execute() throws IOException {
        HttpCall call;

        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already executed.");
            }
            executed = true;

            // Unlike request, execute declares IOException, so a stored IOException is rethrown
            // directly.
            if (creationFailure != null) {
                if (creationFailure instanceof IOException) {
                    throw (IOException) creationFailure;
                } else if (creationFailure instanceof RuntimeException) {
                    throw (RuntimeException) creationFailure;
                } else {
                    throw (Error) creationFailure;
                }
            }

            call = rawCall;
            // Reuses a raw call built earlier by request.
            if (call == null) {
                try {
                    call = rawCall = createRawCall();
                } catch (IOException | RuntimeException | Error e) {
                    CallUtils.throwIfFatal(e);
                    creationFailure = e;
                    throw e;
                }
            }
        }

        // Covers a cancel that arrived before the raw call existed.
        if (canceled) {
            ((RealCall)call).cancel();
        }

        // Runs the request on the calling thread and converts the response before returning.
        return parseResponse(((RealCall)call).execute());
    }

    public final HttpCall createRawCall() throws IOException {
        HttpCall.Factory callFactory = this.callFactory;

        RequestFactory2 serviceMethod = this.serviceMethod;
        Object[] args = this.args;
        int argumentCount = args.length;

        ParameterHandler[] handlers = serviceMethod.parameterHandlers;
        int handlerCount = handlers.length;

        // Checked before the suspend adjustment, so both arrays must have the same length; for
        // example, 3 arguments and 2 handlers throw IllegalArgumentException.
        if (argumentCount != handlerCount) {
            throw new IllegalArgumentException("Argument count ("
                    + argumentCount
                    + ") doesn't match expected count ("
                    + handlerCount
                    + ")");
        }

        RequestBuilder requestBuilder = new RequestBuilder(serviceMethod.httpMethod, serviceMethod.baseUrl, serviceMethod.relativeUrl, serviceMethod.headers, serviceMethod.contentType, serviceMethod.hasBody, serviceMethod.isFormEncoded, serviceMethod.isMultipart);

        // Example: with 3 arguments, only args[0] and args[1] reach their handlers and the
        // invocation tag, and handlers[2] is never applied.
        if (serviceMethod.isKotlinSuspend) {
            // The last argument is the continuation and is not passed to a handler.
            argumentCount--;
        }

        List<Object> argumentList = new ArrayList<>(argumentCount);
        // Handlers change requestBuilder in parameter order, so a later handler sees the effects
        // of earlier ones.
        for (int p = 0; p < argumentCount; p++) {
            argumentList.add(args[p]);
            handlers[p].apply(requestBuilder, args[p]);
        }

        HttpUrl url;
        HttpUrl.Builder urlBuilder = requestBuilder.urlBuilder;

        // A URL builder on the request builder is used as is; otherwise the relative URL is
        // resolved against the base URL, and a failed resolution throws IllegalArgumentException.
        if (urlBuilder != null) {
            url = urlBuilder.build();
        } else {
            url = requestBuilder.baseUrl.resolve(requestBuilder.relativeUrl);
            if (url == null) {
                throw new IllegalArgumentException("Malformed URL. Base: " + requestBuilder.baseUrl + ", Relative: " + requestBuilder.relativeUrl);
            }
        }

        RequestBody body = requestBuilder.body;
        // Body precedence: an explicit body first, then a form body, then a multipart body, and
        // finally an empty body when the method requires one.
        if (body == null) {
            // Try to pull from one of the builders.
            if (requestBuilder.formBuilder != null) {
                body = requestBuilder.formBuilder.build();
            } else if (requestBuilder.multipartBuilder != null) {
                body = requestBuilder.multipartBuilder.build();
            } else if (requestBuilder.hasBody) {
                // Gives methods that require a body a zero-length body when no handler supplied
                // one.
                body = RequestBody.create(null, new byte[0]);
            }
        }

        MediaType contentType = requestBuilder.contentType;

        // With a body, the declared content type wraps it and overrides its own; without a body,
        // it becomes a Content-Type header instead.
        if (contentType != null) {
            if (body != null) {
                body = new RequestBuilder.ContentTypeOverridingBody(body, contentType);
            } else {
                requestBuilder.headersBuilder.add("Content-Type", contentType.mediaType);
            }
        }

        HttpRequest.Builder builder = requestBuilder.requestBuilder;
        builder.url = url;
        builder.headers(requestBuilder.headersBuilder.build());
        // The invoked method and the arguments given to handlers are also attached as an
        // Invocation tag.
        builder.method(requestBuilder.method, body);

        // Attach the invoked method and its arguments to the request.
        builder.tag(Invocation.class, new Invocation(serviceMethod.method, argumentList));

        // The factory is assumed to be an HttpClient; the cast fails for any other factory.
        return ((HttpClient) callFactory).newCall(builder.build());
    }


    public Response2<T> parseResponse(HttpResponse rawResponse) throws IOException {
        // The original body is kept here because it is the only copy that can still be read.
        ResponseBody rawBody = rawResponse.body;

        // Swap in a body without a source so the response can be passed along.
        HttpResponse.Builder responseBuilder = new HttpResponse.Builder(rawResponse);
        // The response passed on carries only the content type and length, and reading its source
        // throws IllegalStateException.
        responseBuilder.body = new ConvertedBody(rawBody.contentType(), rawBody.contentLength());
        rawResponse = responseBuilder.build();

        int code = rawResponse.code;
        // Any code outside 200 to 299 yields an error Response2 whose body is fully buffered, and
        // the raw body is closed in the finally block.
        if (code < 200 || code >= 300) {
            try {
                // Buffer the entire body to avoid future I/O.
                ResponseBody bufferedBody = CallUtils.buffer(rawBody);
                // The checks below guard the Response2 error constructor; a successful code cannot
                // reach them because of the range test above.
                Objects.requireNonNull(bufferedBody, "body == null");
                Objects.requireNonNull(rawResponse, "rawResponse == null");
                if (rawResponse.isSuccessful()) {
                    throw new IllegalArgumentException("rawResponse should not be successful response");
                }
                return new Response2<>(rawResponse, null, bufferedBody);
            } finally {
                rawBody.close();
            }
        }

        // 204 No Content and 205 Reset Content give a success with a null body, and the converter
        // is never called.
        if (code == 204 || code == 205) {
            rawBody.close();
            return Response2.success(null, rawResponse);
        }

        // Wrapping lets parseResponse recover the IOException that a failing stream raised during
        // conversion.
        ExceptionCatchingBody catchingBody = new ExceptionCatchingBody(rawBody);
        try {
            T body = responseConverter.convert(catchingBody);
            Response2<T> response = Response2.success(body, rawResponse);
            return response;
        } catch (RuntimeException e) {
            // If the underlying source threw an exception, propagate that rather than indicating it was
            // a runtime exception.
            IOException exception = catchingBody.exception;
            // A RuntimeException with no recorded IOException is a converter error and is rethrown
            // unchanged; otherwise, for example after a read failure inside convert, the recorded
            // IOException is thrown instead.
            if (exception == null) {
                throw e;
            }
            throw exception;
        }
    }

    /**
     * Response body whose source reads the delegate through an ErrorRecordingSource built with
     * this body; parseResponse reads exception after a conversion fails.
     */
    static final class ExceptionCatchingBody extends ResponseBody {
        public final ResponseBody delegate;
        public final BufferedSource bufferedSource;
        public IOException exception;
        public ExceptionCatchingBody(ResponseBody delegate) {
            this.delegate = delegate;
            this.bufferedSource = DexFileUtils.buffer(new ErrorRecordingSource(this, delegate.source()));
        }

        @Override public MediaType contentType() {
            return delegate.contentType();
        }

        @Override public long contentLength() {
            return delegate.contentLength();
        }

        @Override public BufferedSource source() {
            return bufferedSource;
        }

        @Override public void close() {
            // Closing closes the underlying delegate body.
            delegate.close();
        }
    }

    /**
     * Body holding only metadata, which stands in for the real body once that body has been taken
     * out for conversion.
     */
    static final class ConvertedBody extends ResponseBody {
        public final MediaType contentType;
        public final long contentLength;

        public ConvertedBody(MediaType contentType, long contentLength) {
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override public MediaType contentType() {
            return contentType;
        }

        @Override public long contentLength() {
            return contentLength;
        }

        @Override public BufferedSource source() {
            throw new IllegalStateException("Cannot read raw response body of a converted body.");
        }
    }
}
