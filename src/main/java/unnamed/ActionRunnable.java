/*
 * Holds a callback, a request and its result so that delivery can be posted as a Runnable; running
 * it passes the request and result to the callback's onRequestFinished.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final TransitionHelper.Callback listener;
    public final BaseFragment request;
    public final RequestResult response;

    public ActionRunnable(TransitionHelper.Callback listener, BaseFragment finalRequest, RequestResult response) {
        this.listener = listener;
        this.request = finalRequest;
        this.response = response;
    }

    /**
     * The stored listener must really be a RequestListener, or the cast throws ClassCastException
     * when run.
     */
    @Override // java.lang.Runnable
    public void run() {
        ((RequestListener) this.listener).onRequestFinished(this.request, this.response);
    }
}
