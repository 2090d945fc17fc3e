/*
 * Exposes a boolean flag for cleaning up the scheduler task thread on exit; it defaults to false
 * and is read each time isCleanupOnExit is called.
 */
package unnamed;

public final class SchedulerFlags implements SchedulerFlagsApi {
  public static final FlagProperty<Boolean> cleanupOnExit =
      FlagProperty.create(new PackageSupplier(PackageNames.forPackage("com.google.android.gms.measurement")),
          "measurement.scheduler.task_thread.cleanup_on_exit",
          false);

  @Override
  public final boolean isCleanupOnExit() {
    return cleanupOnExit.get();
  }
}
