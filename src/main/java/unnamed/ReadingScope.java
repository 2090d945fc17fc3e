/*
 * Selects which database queries supply glucose readings for each of two scopes. Each constant
 * stores four DataSourceFactory instances, a primary and secondary for historic readings and a
 * primary and secondary for real-time readings, fixed through the constructor. Callers pick a
 * scope, then call a query method with a Database to obtain a DataSource2 built by the matching
 * factory.
 */
package unnamed;

import com.renrorix.flashglucose.sensorabstractionservice.database.HistoricReadingEntity;
import com.renrorix.flashglucose.sensorabstractionservice.database.RealTimeReadingEntity;

public enum ReadingScope {
    ONLY_SELECTED(HistoricReadingPredicate.factory,
            AllHistoricReadings.factory,
            RealTimeReadingPredicate.entityKeyExtractor,
            RealTimeReadingFilter.factory),
    /**
     * ALL uses the same four factories as ONLY_SELECTED but swaps primary and secondary within
     * both the historic and real-time pairs.
     */
    ALL(AllHistoricReadings.factory,
            HistoricReadingPredicate.factory,
            RealTimeReadingFilter.factory,
            RealTimeReadingPredicate.entityKeyExtractor);

    ReadingScope(DataSourceFactory<HistoricReadingEntity> primaryHistoricQuery,
                 DataSourceFactory<HistoricReadingEntity> secondaryHistoricQuery,
                 DataSourceFactory<RealTimeReadingEntity> primaryRealTimeQuery,
                 DataSourceFactory<RealTimeReadingEntity> secondaryRealTimeQuery) {
        this.primaryHistoricQuery = primaryHistoricQuery;
        this.secondaryHistoricQuery = secondaryHistoricQuery;
        this.primaryRealTimeQuery = primaryRealTimeQuery;
        this.secondaryRealTimeQuery = secondaryRealTimeQuery;
    }

    /**
     * Each query method only forwards db to the stored factory's create, so its result comes
     * entirely from that factory.
     */
    public DataSource2<HistoricReadingEntity> queryPrimaryHistoric(Database db) {
        return this.primaryHistoricQuery.create(db);
    }

    public DataSource2<HistoricReadingEntity> querySecondaryHistoric(Database db) {
        return this.secondaryHistoricQuery.create(db);
    }

    public DataSource2<RealTimeReadingEntity> queryPrimaryRealTime(Database db) {
        return this.primaryRealTimeQuery.create(db);
    }

    public DataSource2<RealTimeReadingEntity> querySecondaryRealTime(Database db) {
        return this.secondaryRealTimeQuery.create(db);
    }

    /**
     * Assigned once per constant by the constructor; being public, callers can also reach the
     * factories directly.
     */
    public final DataSourceFactory<HistoricReadingEntity> primaryHistoricQuery;
    public final DataSourceFactory<HistoricReadingEntity> secondaryHistoricQuery;
    public final DataSourceFactory<RealTimeReadingEntity> primaryRealTimeQuery;
    public final DataSourceFactory<RealTimeReadingEntity> secondaryRealTimeQuery;
}
