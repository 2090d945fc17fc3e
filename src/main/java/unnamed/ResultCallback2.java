package unnamed;

/** Callback that receives a result. */
public interface ResultCallback2<R extends ApiResult> {
  /** Invoked with the result. */
  void onResult(R result);
}
