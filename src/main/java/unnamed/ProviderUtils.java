package unnamed;

/**
 * Wraps the component's factories so that each builds its value once: the first get() asks the
 * factory, later calls return the same object.
 */
public final class ProviderUtils {

    private ProviderUtils() {
    }

    public static <T> ValueProvider<T> provider(final Provider2<T> factory) {
        return new ValueProvider<T>() {
            private volatile T value;

            @Override
            public T get() {
                T result = value;
                if (result == null) {
                    synchronized (this) {
                        result = value;
                        if (result == null) {
                            result = factory.get();
                            value = result;
                        }
                    }
                }
                return result;
            }
        };
    }
}
