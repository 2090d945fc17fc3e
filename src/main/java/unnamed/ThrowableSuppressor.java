package unnamed;

import kotlin.internal.PlatformImplementations;

/**
 * Adds one throwable as suppressed by another.
 */
public final class ThrowableSuppressor extends PlatformImplementations {

    @Override
    public final void addSuppressed(final Throwable throwable, final Throwable match) {
        // Throws IllegalArgumentException if both are the same object, and NullPointerException if
        // match is null.
        throwable.addSuppressed(match);
    }
}
