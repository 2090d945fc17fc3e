package unnamed;

/**
 * Base interface for a task to be run.
 */
public interface Task3 {
    /**
     * Runs the task.
     */
    void run();
}
