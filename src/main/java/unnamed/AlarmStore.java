package unnamed;

/**
 * Where screens and services record what the user did: each call to {@link #createEvent} gives a
 * new, empty event of that name, which the caller fills and sends. {@link Analytics} is the
 * implementation.
 */
public interface AlarmStore {

    /**
     * A new event called {@code name}; nothing is recorded until the caller sends it.
     */
    EventListener createEvent(String name);

    /**
     * One recorded event, as {@link #createEvent} hands it out ({@link FslEventBundle}).
     */
    interface EventListener {
    }
}
