package unnamed;

import com.google.android.gms.common.api.Result;

/** Callback that receives a result. */
public interface ResultCallback2<R extends Result> {
  /** Invoked with the result. */
  void onResult(R result);
}
