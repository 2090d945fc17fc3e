package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Follows up a send attempt for a batch of events, using the transport status. TRANSIENT_ERROR
 * records a failure for the events and reschedules eventRecord with the retry count plus one.
 * Every other status records success. OK also stores the next call time, taken as the clock's
 * current time plus the result's delay, inside a database transaction. After a non-transient
 * status, eventRecord is scheduled again with count 1 if the store still has pending events for
 * it.
 */
public final class SaveEventTask implements Task2.Computation {

    public final TaskHolder taskHost;
    public final SyncResult result;
    public final Iterable events;
    public final EventRecord eventRecord;
    public final int currentRetryCount;

    public SaveEventTask(TaskHolder taskHost,
                                 SyncResult result,
                                 Iterable events,
                                 EventRecord eventRecord,
                                 int currentRetryCount) {
        this.taskHost = taskHost;
        this.result = result;
        this.events = events;
        this.eventRecord = eventRecord;
        this.currentRetryCount = currentRetryCount;
    }

    @Override
    public Object execute() {
        TaskHolder taskHost = this.taskHost;
        SyncResult result = this.result;
        Iterable events = this.events;
        EventRecord eventRecord = this.eventRecord;
        int currentRetryCount = this.currentRetryCount;

        // result must be a TransportResult; anything else throws ClassCastException before any
        // store is touched.
        TransportResult se = (TransportResult) result;

        if (se.status == SyncResult.Status2.TRANSIENT_ERROR) {
            ((EventStore)taskHost.eventStore).recordFailure(events);
            taskHost.scheduler.schedule(eventRecord, currentRetryCount + 1);
        } else {
            ((EventStore)taskHost.eventStore).recordSuccess(events);
            if (se.status == SyncResult.Status2.OK) {
                ConfigStore iab2 = taskHost.eventStore;
                long currentTime = taskHost.clock.getTime();
                // Example: a clock time of 1000 ms and a delay of 500 ms store 1500 as the next
                // call time.
                long nextCallTime = currentTime + result.getDelayMillis();

                SQLiteDatabase db = ((EventStore)iab2).getDatabase();
                db.beginTransaction();
                try {
                    EventStore.saveNextCallTime(nextCallTime, eventRecord, db);
                    db.setTransactionSuccessful();
                } finally {
                    // endTransaction runs in finally, and the write commits only if
                    // setTransactionSuccessful was reached, so an exception from saveNextCallTime
                    // rolls it back.
                    db.endTransaction();
                }
            }

            boolean hasPendingEvents = ((EventStore)taskHost.eventStore).hasPendingEventsFor(eventRecord);
            if (hasPendingEvents) {
                // Remaining events restart at count 1, so a new batch does not carry the retry
                // count of this one.
                taskHost.scheduler.schedule(eventRecord, 1);
            }
        }
        return null;
    }
}
