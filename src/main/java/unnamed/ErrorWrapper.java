package unnamed;

/**
 * Takes a response and the error raised for it; keeps neither.
 */
public final class ErrorWrapper<Res> {

    /**
     * Create new wrapper instance
     */
    public ErrorWrapper(Response2<Res> request, Throwable error) {
    }
}
