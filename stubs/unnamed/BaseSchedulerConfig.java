// Stand-in for an internal of the data-transport library (the abstract base of its upload-scheduler configuration; no served library holds it under this name): only what SchedulerConfig and ServiceFactory2 use as types.
package unnamed;

/** Scheduler settings: a clock and one {@link Config} per event priority (held by the subclass). */
public abstract class BaseSchedulerConfig {

    /** The scheduling settings for one priority. */
    public abstract static class Config {
    }
}
