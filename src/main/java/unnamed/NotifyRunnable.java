/*
 * When run, wraps its owner in a new NotifyEvent and adds it to the owner's task.
 */
package unnamed;

public final class NotifyRunnable implements Runnable {
    public final NotifyOwner owner;

    public NotifyRunnable(NotifyOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Task2 task = owner.task;
        NotifyEvent e = new NotifyEvent(owner);

        ((EventStore) task).add(e);
    }
}
