/*
 * Wraps a Runnable so it can run on an executor and be disposed from any thread, using a
 * three-slot atomic array: slot 0 holds the parent or DONE/PARENT_DISPOSED, slot 1 the executor's
 * Future or DONE/a cancel marker, slot 2 the thread now running it. run, call, dispose and
 * setFuture coordinate only through compareAndSet on these slots; errors thrown by the runnable go
 * to RxJavaPlugins.onError.
 */
package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class CancellableTask extends AtomicReferenceArray<Object> implements Runnable, Callable<Object>, Disposable2 {

   public static final Object PARENT_DISPOSED = new Object();
   public static final Object CANCELLED = new Object();
   public static final Object CANCELLED_INTERRUPT = new Object();
   public static final Object DONE = new Object();
   public final Runnable runnable;


   public CancellableTask(Runnable runnable, ItemPredicate scheduler) {
      super(3);
      this.runnable = runnable;
      this.lazySet(0, scheduler);
   }

   @Override
   public Object call() {
      // Records the running thread so dispose can tell whether it is called from inside the task
      // and must not interrupt it.
      this.lazySet(2, Thread.currentThread());

      try {
         this.runnable.run();
      } catch (Throwable error) {
         RxJavaPlugins.onError(error);
      } finally {
         this.lazySet(2, (Object)null);
         Object p;
         // Marks the task DONE unless dispose already claimed the parent, then calls isEnabled on
         // a non-null parent with this task.
         if((p = this.get(0)) != PARENT_DISPOSED && this.compareAndSet(0, p, DONE) && p != null) {
            ((ItemPredicate)p).isEnabled(this);
         }

         Object f;
         // Moves the future slot to DONE unless a cancel marker is already there, retrying if
         // setFuture or dispose changes it concurrently.
         do {
            f = this.get(1);
         } while(f != CANCELLED && f != CANCELLED_INTERRUPT && !this.compareAndSet(1, f, DONE));

      }

      return null;
   }

   @Override
   public void dispose() {
      while(true) {
         Object f = this.get(1);
         if(f == DONE || f == CANCELLED || f == CANCELLED_INTERRUPT) {
            break;
         }

         // Interrupt only when called from another thread; a task disposing itself mid-run records
         // CANCELLED so its own thread is not interrupted.
         boolean interrupt = this.get(2) != Thread.currentThread();
         if(!this.compareAndSet(1, f, interrupt?CANCELLED_INTERRUPT:CANCELLED)) {
            continue;
         }

         // Cancels a Future already stored by setFuture; a null slot means none yet, and setFuture
         // will cancel it when it arrives.
         if(f != null) {
            ((Future)f).cancel(interrupt);
         }
         break;
      }

      Object p;
      // Claims the parent slot only while run has not finished, so a completed task never reports
      // to the parent twice from here.
      do {
         p = this.get(0);
         if(p == DONE || p == PARENT_DISPOSED || p == null) {
            return;
         }
      } while(!this.compareAndSet(0, p, PARENT_DISPOSED));

      ((ItemPredicate)p).isEnabled(this);
   }

   @Override
   public void run() {
      this.lazySet(2, Thread.currentThread());

      try {
         this.runnable.run();
      } catch (Throwable error) {
         RxJavaPlugins.onError(error);
      } finally {
         this.lazySet(2, (Object)null);
         Object p;
         if((p = this.get(0)) != PARENT_DISPOSED && this.compareAndSet(0, p, DONE) && p != null) {
            ((ItemPredicate)p).isEnabled(this);
         }

         Object f;
         do {
            f = this.get(1);
         } while(f != CANCELLED && f != CANCELLED_INTERRUPT && !this.compareAndSet(1, f, DONE));

      }

   }

   @Override
   public boolean isDisposed() {
      Object p = this.get(0);
      return p == PARENT_DISPOSED || p == DONE;
   }

   /**
    * Stores the executor's Future unless the task already finished; if dispose ran first, cancels
    * it with the interrupt choice dispose recorded.
    */
   public void setFuture(Future<?> future) {
      while(true) {
         Object o = this.get(1);
         if(o != DONE) {
            if(o == CANCELLED) {
               future.cancel(false);
               return;
            }

            if(o == CANCELLED_INTERRUPT) {
               future.cancel(true);
               return;
            }

            if(!this.compareAndSet(1, o, future)) {
               continue;
            }
         }

         return;
      }
   }
}
