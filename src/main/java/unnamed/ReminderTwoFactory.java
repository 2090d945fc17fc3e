package unnamed;

/**
 * Hands on the log-upload client to the component's second binding of LogUploadApi.
 */
public final class ReminderTwoFactory implements Factory<LogUploadApi> {
    public final EventModule module;
    public final Provider2<LogUploadApi> logUploadApiProvider;

    public ReminderTwoFactory(EventModule module, Provider2<LogUploadApi> logUploadApiProvider) {
        this.module = module;
        this.logUploadApiProvider = logUploadApiProvider;
    }

    @Override
    public LogUploadApi get() {
        return logUploadApiProvider.get();
    }
}
