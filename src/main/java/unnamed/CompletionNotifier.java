package unnamed;

import java.util.concurrent.Executor;

public final class CompletionNotifier<TResult> implements CompletionListener<TResult> {
   public final Executor executor;
   public final Object lock = new Object();
   public ApiTwo listener;

   public CompletionNotifier(Executor executor, ApiTwo listener) {
      this.executor = executor;
      this.listener = listener;
   }

   @Override
   public final void onComplete(PendingTask<TResult> task) {
      // Only failures that were not cancellations are dispatched; successful and cancelled tasks
      // are ignored.
      if (!task.isSuccessful() && !((PendingTaskImpl)task).canceled) {
         synchronized(this.lock) {
            if (this.listener == null) {
               return;
            }
         }

         // The lock only guards the listener check; the dispatch runs on the executor outside it.
         this.executor.execute(new CompletionDispatch(this, task));
      }
   }
}
