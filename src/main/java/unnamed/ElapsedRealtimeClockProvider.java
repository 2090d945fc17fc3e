/*
 * Singleton factory that creates a new ElapsedRealtimeClock on each get call, checking it through
 * Preconditions before returning.
 */
package unnamed;

public final class ElapsedRealtimeClockProvider implements Factory {
    public static final ElapsedRealtimeClockProvider INSTANCE = new ElapsedRealtimeClockProvider();

    @Override
    public Object get() {
        ElapsedRealtimeClock instance = new ElapsedRealtimeClock();
        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;
    }
}
