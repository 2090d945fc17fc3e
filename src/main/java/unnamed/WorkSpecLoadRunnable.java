package unnamed;

import androidx.work.impl.WorkDatabase;

/**
 * {@link Runnable} used to load a {@link ItemType} from {@link WorkDatabase} and start tracking it.
 */
public class WorkSpecLoadRunnable implements Runnable {

    public final WorkProcessor mWorkProcessor;
    public final WorkDatabase mWorkDatabase;
    public final String mWorkSpecId;

    public WorkSpecLoadRunnable(WorkProcessor processor, WorkDatabase workDatabase,
                                String workSpecId) {
        mWorkProcessor = processor;
        mWorkDatabase = workDatabase;
        mWorkSpecId = workSpecId;
    }

    @Override
    public void run() {
        WorkSpecDao workSpecDao = mWorkDatabase.Fq();
        ItemType item = ((WorkSpecDaoImpl) workSpecDao).getWorkSpec(mWorkSpecId);
        // Only items that should be tracked are added.
        if (item != null && item.shouldTrack()) {
            synchronized (mWorkProcessor.lock) {
                mWorkProcessor.workSpecsById.put(mWorkSpecId, item);
                mWorkProcessor.trackedWorkSpecs.add(item);
            }
            // Hand the updated set to the tracker.
            mWorkProcessor.tracker.replace(mWorkProcessor.trackedWorkSpecs);
        }
    }
}
