package unnamed;

import android.content.Context;

/**
 * Creates {@link ResourcePair} instances based on injector params.
 */
public final class ServiceFactory implements Factory {
  public final Provider2<Context> contextProvider;
  public final Provider2<TimeProvider> firstProvider;
  public final Provider2<TimeProvider> secondProvider;

  public ServiceFactory(
      Provider2<Context> contextProvider,
      Provider2<TimeProvider> firstProvider,
      Provider2<TimeProvider> secondProvider) {
    this.contextProvider = contextProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  /**
   * Returns a new instance of {@code ResourcePair} with injected params.
   */
  @Override
  public Object get() {
    // Every call builds a new pair. Arguments go in constructor order: context, first, then
    // second. Swapping the two TimeProvider providers would swap their roles without any error.
    return new ResourcePair(
        contextProvider.get(),
        firstProvider.get(),
        secondProvider.get()
    );
  }
}
