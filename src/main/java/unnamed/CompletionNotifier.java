/*
 * Task completion listener that reacts only to failures. Successful and cancelled tasks are
 * ignored. A failed task is handed to the executor as a CompletionDispatch, unless the failure
 * listener has been set to null.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class CompletionNotifier<TResult> implements OnCompleteListener<TResult> {
   public final Executor executor;
   public final Object lock = new Object();
   public OnFailureListener listener;

   public CompletionNotifier(Executor executor, OnFailureListener listener) {
      this.executor = executor;
      this.listener = listener;
   }

   @Override
   public final void onComplete(Task<TResult> task) {
      // A cancelled task also counts as not successful, so it is excluded separately to leave only
      // real failures.
      if (!task.isSuccessful() && !task.isCanceled()) {
         synchronized(this.lock) {
            if (this.listener == null) {
               return;
            }
         }

         this.executor.execute(new CompletionDispatch(this, task));
      }
   }
}
