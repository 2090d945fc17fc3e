/*
 * Captures an owner, an event record and a step index, so that running the task later asks the
 * owner's sequencer to run the step after that index for the record.
 */
package unnamed;

public final class SequenceStepTask implements Task2.Computation {

    public final TaskHolder owner;
    public final EventRecord entry;
    public final int index;

    public SequenceStepTask(TaskHolder owner, EventRecord entry, int index) {
        this.owner = owner;
        this.entry = entry;
        this.index = index;
    }

    @Override
    public Object execute() {
        // Runs the following step: a task built with index 2 runs step 3.
        owner.sequencer.runStep(entry, index + 1);
        return null;
    }
}
