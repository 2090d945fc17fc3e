package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;

/**
 * The test that lets every historic reading pass, whichever sensor was selected at its time.
 */
public final class AllHistoricReadings implements DataSource2
{
    public static DataSourceFactory<HistoricReadingEntity> factory = new HistoricReadingProvider();

    public AllHistoricReadings(HistoricReadingProvider provider)
    {
    }

    @Override
    public boolean evaluate(Object item)
    {
        return true;
    }
}
