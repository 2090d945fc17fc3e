/*
 * Enqueues a single work request by wrapping it in a continuation and, unless it is already
 * enqueued, running an enqueue runnable on the background executor.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public abstract class WorkEnqueuer {

  public final tn enqueue(zn workRequest) {
    List list = Collections.singletonList(workRequest);
    // Assumes the concrete subclass is Un; any other subclass throws ClassCastException here.
    Un workManager = (Un) this;
    if (list.isEmpty()) {
      throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
    }
    In continuation = new In(workManager, list);
    if (!continuation.KBa) {
      zp enqueueRunnable = new zp(continuation);
      ((Sp) continuation.Ib.PBa).ZBa.execute(enqueueRunnable);
      // The returned value is taken right after scheduling, so the runnable may still be running
      // when enqueue returns.
      continuation.LBa = enqueueRunnable.LBa;
    } else {
      pn.get().d(In.TAG, String.format("Already enqueued work ids (%s)", TextUtils.join(", ", continuation.LE)));
    }
    return continuation.LBa;
  }
}
