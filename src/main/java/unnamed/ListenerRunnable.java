/*
 * Adapts a request to Runnable, so running it simply calls the request's execute method.
 */
package unnamed;

/** Runs the request's callback. */
public final class ListenerRunnable implements Runnable {
  public final ApiRegistry.ApiRequest request;

  public ListenerRunnable(ApiRegistry.ApiRequest request) {
    this.request = request;
  }

  @Override
  public final void run() {
    request.execute();
  }
}
