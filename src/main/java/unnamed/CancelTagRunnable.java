/*
 * Cancels, in one database transaction, each work chain whose id is listed for the given tag, then
 * calls cleanUp on the same storage once that transaction has ended.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.Iterator;

public final class CancelTagRunnable extends BaseWorkRunnable {

    public final WorkStorage workManagerImpl;

    public final String tag;

    public CancelTagRunnable(WorkStorage workManagerImpl, String tag) {
        this.workManagerImpl = workManagerImpl;
        this.tag = tag;
    }

    @Override
    public void doWork() {
        WorkDatabase workDatabase = workManagerImpl.workDatabase;
        // If any cancellation throws, setTransactionSuccessful is skipped, so endTransaction rolls
        // everything back.
        workDatabase.beginTransaction();
        try {
            Iterator<String> it =
                    workDatabase.Fq().getIdsForTag(tag).iterator();
            while (it.hasNext()) {
                String id = it.next();
                cancelWorkChain(workManagerImpl, id);
            }
            workDatabase.setTransactionSuccessful();
        } finally {
            workDatabase.endTransaction();
        }
        cleanUp(workManagerImpl);
    }
}
