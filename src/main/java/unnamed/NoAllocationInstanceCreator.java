package unnamed;

import com.google.gson.internal.UnsafeAllocator;

/**
 * Allocator that refuses every allocation.
 */
public final class NoAllocationInstanceCreator extends UnsafeAllocator
{
    /**
     * Always throws, so callers never get an instance back.
     */
    @Override
    public <T> T newInstance(Class<T> type) {
        // no allocation
        throw new UnsupportedOperationException(Strings.concatValue("Cannot allocate ", type));
    }
}
