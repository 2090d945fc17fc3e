/*
 * Asks the module for the reminder-change stream on each get, using no inputs of its own. A null
 * stream fails at checkNotNull with the message below.
 */
package unnamed;

import io.reactivex.Observable;

/**
 * Gives the stream of reminders the reminder service changed.
 */
public final class UploadQueueFactory implements Factory<Observable<BaseAlarmEntity>> {
    public final AppModule2 module;

    public UploadQueueFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public Observable<BaseAlarmEntity> get() {
        Observable<BaseAlarmEntity> value = module.provideReminderChanges();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
