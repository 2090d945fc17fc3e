// Stand-in for an internal of the coroutines library's scheduler (the context a task runs under; the served one is internal to that library): only the members that PriorityTask and RunnableTask use.
package unnamed;

public interface TaskContext {

    /** Whether tasks under this context may block. */
    TaskBlockingMode getTaskMode();

    /** Called once a task that ran under this context has finished. */
    void afterTask();
}
