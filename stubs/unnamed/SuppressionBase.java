// Stand-in for an internal of the try-with-resources backport (no served library holds it under this name): only the member that ReusingSuppressionStrategy overrides.
package unnamed;

/**
 * A way of recording that one throwable was suppressed by another.
 */
public abstract class SuppressionBase {
    public abstract void addSuppressedException(Throwable throwable, Throwable suppressed);
}
