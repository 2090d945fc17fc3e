package unnamed;

import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;
import io.reactivex.subjects.Subject;

public class TextViewValidator implements MultiValidator {
  @Override
  public Observable<Boolean> validateAll(TextView... validators) {

    /**
     * Receives the combined result once every view has reported.
     */
    Subject<Boolean> subject = AsyncSubject.create();
    // Duplicate views collapse in the set, so the result is emitted once every distinct view has
    // reported. With no views, nothing is ever emitted.
    Set<TextView> set = new HashSet<>(Arrays.asList(validators));

    /**
     * Guards the set so that only one check sees it become empty and completes the subject.
     */
    final Object lock = new Object();

    /**
     * Use a thread safe boolean
     */
    final AtomicBoolean failed = new AtomicBoolean(false);

    /**
     * Each view reports its result; the view that empties the set emits the combined result.
     */
    for (final TextView view : validators) {

      new TextViewCheck(view, valid -> {
        if (!valid) {
          // The flag is set before the set is updated under the lock, so whichever callback
          // finishes last sees any earlier failure.
          failed.set(true);
        }

        final boolean isFinished;
        synchronized (lock) {
          isFinished = set.remove(view) && set.isEmpty();
        }

        if (isFinished) {
          subject.onNext(!failed.get());
          subject.onComplete();
        }
      });
    }

    return subject;
  }
}
