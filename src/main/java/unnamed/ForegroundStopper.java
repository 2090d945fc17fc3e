/*
 * Task that, when run, makes one call through the lc member of the foreground service it was given
 * at construction.
 */
package unnamed;

import androidx.work.impl.foreground.SystemForegroundService;

public class ForegroundStopper implements Runnable
{
    public final SystemForegroundService service;


    public ForegroundStopper(final SystemForegroundService service)
    {
        this.service = service;
    }


    @Override
    public void run()
    {
        service.lc.qs();
    }
}
