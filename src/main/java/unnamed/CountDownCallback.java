/*
 * Each call to then counts the shared latch down by one, whatever the task's outcome, so a thread
 * blocked in await can resume.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public class CountDownCallback implements Continuation {
    public final CountDownLatch latch;

    public CountDownCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public Object then(Task task) {
        latch.countDown();
        return null;
    }
}
