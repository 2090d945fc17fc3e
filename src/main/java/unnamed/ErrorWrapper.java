package unnamed;

import retrofit2.Response;

/**
 * Takes a response and the error raised for it; keeps neither.
 */
public final class ErrorWrapper<Res> {

    /**
     * Create new wrapper instance
     */
    public ErrorWrapper(Response<Res> request, Throwable error) {
    }
}
