/*
 * Exposes one boolean measurement flag, created with true as its third argument. isEnabled always
 * returns true, and isEmptyCollectionReturned reads the flag's value on each call.
 */
package unnamed;

public final class MeasurementFlags2 implements MarkerInterface {
    
    public static final FlagProperty<Boolean> databaseReturnEmptyCollection;
    
    static {
        databaseReturnEmptyCollection = FlagProperty.create(new PackageSupplier(PackageNames.of("com.google.android.gms.measurement")), "measurement.service.database_return_empty_collection", true);
    }
    
    public final boolean isEnabled() {
        return true;
    }
    
    public final boolean isEmptyCollectionReturned() {
        return (boolean)MeasurementFlags2.databaseReturnEmptyCollection.get();
    }
    
}
