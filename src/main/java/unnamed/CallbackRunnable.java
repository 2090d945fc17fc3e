/*
 * Wraps an ApiRegistry.ApiRequest as a Runnable whose run simply calls the request's execute.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
  public final ApiRegistry.ApiRequest listener;

  public CallbackRunnable(ApiRegistry.ApiRequest listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    this.listener.execute();
  }
}
