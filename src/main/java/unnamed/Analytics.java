package unnamed;

/**
 * The app's analytics tracker. Screens and services take an event from {@link #createEvent},
 * fill its bundle and dispatch it; user properties are set directly. Both go to the analytics
 * back-end.
 */
public class Analytics implements AlarmStore {
    /**
     * The back-end that receives the events and the user properties.
     */
    public final AnalyticsBackend eventLogger;

    public Analytics(AnalyticsBackend eventLogger) {
        this.eventLogger = eventLogger;
    }

    /**
     * A new event of this name with an empty bundle. Nothing is sent until it is dispatched.
     */
    @Override
    public FslEventBundle createEvent(String name) {
        return new FslEventBundle(this, name);
    }

    /**
     * Sets a user property on the back-end; a null value clears it.
     */
    public void setUserProperty(String name, String value) {
        eventLogger.setUserProperty(name, value);
    }
}
