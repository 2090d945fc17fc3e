// Stand-in for an internal of the coroutines library's scheduler (the default context of tasks that never block; the served one is internal to that library): only the members that PriorityTask and the TaskContext contract use.
package unnamed;

public final class NonBlockingContext implements TaskContext {

    public static final NonBlockingContext INSTANCE = new NonBlockingContext();

    private NonBlockingContext() {
    }

    @Override
    public TaskBlockingMode getTaskMode() {
        return TaskBlockingMode.NON_BLOCKING;
    }

    /** Non-blocking tasks leave nothing to undo. */
    @Override
    public void afterTask() {
    }
}
