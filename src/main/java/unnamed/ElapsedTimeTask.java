/*
 * Runnable that carries a timestamp and an elapsed-realtime value and, when run, wraps itself in a
 * BackgroundTransitionTask posted on the owner service's scheduler.
 */
package unnamed;

public final class ElapsedTimeTask implements Runnable
{
    public final AppMeasurementController owner;
    public long timestamp;
    public long elapsedRealtime;

    public ElapsedTimeTask(AppMeasurementController appMeasurementController, long l, long l1)
    {
        owner = appMeasurementController;
        timestamp = l;
        elapsedRealtime = l1;
    }

    public final void run()
    {
        owner.service.getScheduler().post(new BackgroundTransitionTask(this));
    }
}
