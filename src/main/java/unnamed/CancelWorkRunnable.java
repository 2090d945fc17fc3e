/*
 * Cancels a unit of work and every piece of work chained to it, identified by a UUID, inside one
 * database transaction, then runs the shared clean-up.
 */
package unnamed;

import java.util.UUID;

public final class CancelWorkRunnable extends BaseWorkRunnable {
    public final UUID id;
    public final WorkStorage workStorage;

    public CancelWorkRunnable(WorkStorage workStorage, UUID id) {
        this.workStorage = workStorage;
        this.id = id;
    }

    @Override
    public void doWork() {
        WorkDatabase workDatabase = this.workStorage.database;
        workDatabase.beginTransaction();
        try {
            cancelWorkChain(this.workStorage, this.id.toString());
            workDatabase.setTransactionSuccessful();
        } finally {
            // endTransaction without setTransactionSuccessful rolls back, so a failed cancel
            // leaves no partial changes; cleanUp is then skipped because the exception propagates.
            workDatabase.endTransaction();
        }
        cleanUp(this.workStorage);
    }
}
