/*
 * STAND-IN for the analytics back-end (the hosted analytics service and its client library),
 * which can't be had here. It sends nothing anywhere: it keeps in memory what the app hands it,
 * the events with their parameters and the user properties, so a test can read what the app
 * reported.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives the events and user properties of {@link Analytics} and keeps them.
 */
public class AnalyticsBackend {

    /**
     * One logged event: its name and its parameters as they were when it was logged.
     */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        public LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private final List<LoggedEvent> events = new ArrayList<>();
    private final Map<String, String> userProperties = new LinkedHashMap<>();

    public AnalyticsBackend() {
    }

    /**
     * Keeps an event. The parameters are copied, so a bundle filled further and logged again
     * makes a second event and leaves this one as it was.
     */
    public synchronized void logEvent(String name, Bundle params) {
        events.add(new LoggedEvent(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /**
     * Sets a user property; a null value clears it.
     */
    public synchronized void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /**
     * The events received so far, oldest first.
     */
    public synchronized List<LoggedEvent> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    /**
     * The user properties set so far, by name.
     */
    public synchronized Map<String, String> getUserProperties() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(userProperties));
    }
}
