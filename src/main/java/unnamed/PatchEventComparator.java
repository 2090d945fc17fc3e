package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.dataprocessing.PatchEvent;

import java.util.Comparator;

/**
 * Orders patch events by their id, oldest first, so they are passed on in the order they
 * happened.
 */
public final class PatchEventComparator implements Comparator<PatchEvent>
{
    public PatchEventComparator(GlucoseSensorManager manager)
    {
    }

    @Override
    public int compare(PatchEvent first, PatchEvent second)
    {
        return Integer.compare(first.getId(), second.getId());
    }
}
