/*
 * A deferred action: when executed, it looks up the captured EventRecord in the holder's store,
 * cast to EventStore, and returns what that lookup gives.
 */
package unnamed;

public final class ComputeTask implements Task2.Action {
    public final TaskHolder holder;
    public final EventRecord request;

    public ComputeTask(TaskHolder taskHolder, EventRecord eventRecord) {
        this.holder = taskHolder;
        this.request = eventRecord;
    }

    @Override // unnamed.Task2.Action
    public Object execute() {
        TaskHolder taskHolder = this.holder;
        EventRecord eventRecord = this.request;
        return ((EventStore) taskHolder.store).lookup(eventRecord);
    }
}
