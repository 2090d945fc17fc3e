package unnamed;

/**
 * Gives the sink the reminder service puts each changed reminder into.
 */
public final class JobQueueFactory implements Factory<Consumer2<BaseAlarmEntity>> {
    public final AppModule2 module;

    public JobQueueFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public Consumer2<BaseAlarmEntity> get() {
        Consumer2<BaseAlarmEntity> value = module.provideReminderSink();
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
