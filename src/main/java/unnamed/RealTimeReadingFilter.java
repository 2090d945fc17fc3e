/*
 * Filter over real-time readings that accepts every object. The static factory ignores the
 * database it receives and passes null, which the constructor also ignores.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;

public final class RealTimeReadingFilter implements DataSource2 {

    public static DataSourceFactory<RealTimeReadingEntity> factory = database -> new RealTimeReadingFilter(null);

    public RealTimeReadingFilter(RealTimeReadingFactory sourceFactory) {
    }

    @Override
    public boolean evaluate(Object object) {
        return true;
    }
}
