package unnamed;

public class StackTraceTrimmer implements StackTraceFilter {

    public final int maxDepth;

    public StackTraceTrimmer(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    @Override
    public StackTraceElement[] filterStackTrace(StackTraceElement[] stackTrace) {
        // maxDepth must not be negative: a negative value always reaches the allocation and throws
        // NegativeArraySizeException.
        if (stackTrace.length <= maxDepth) {
            // No need to trim.
            return stackTrace;
        }
        // Allocate 50% to the first part and 50% to the last part in the stack.
        int secondPartLength = maxDepth / 2;
        // An odd maxDepth gives the extra slot to the start, e.g. 5 keeps the first 3 and last 2.
        int firstPartLength = maxDepth - secondPartLength;
        StackTraceElement[] trimmed = new StackTraceElement[maxDepth];
        System.arraycopy(stackTrace, 0, trimmed, 0, firstPartLength);
        System.arraycopy(
                stackTrace, stackTrace.length - secondPartLength, trimmed, firstPartLength,
                secondPartLength);
        return trimmed;
    }
}
