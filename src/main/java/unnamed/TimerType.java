package unnamed;

/**
 * The kinds of reminder timer. AUTOMATIC is the "scan your sensor" timer the app keeps and
 * restarts after every scan; LOW_GLUCOSE and HIGH_GLUCOSE remind the user to check again after a
 * low or high reading. Stored by name. The timer screen offers each kind its own durations by
 * position (1: 15 or 30 minutes, 2: one to four hours, others: one to twelve hours), and at most
 * one glucose timer is kept.
 */
public enum TimerType {
    AUTOMATIC,
    LOW_GLUCOSE,
    HIGH_GLUCOSE
}
