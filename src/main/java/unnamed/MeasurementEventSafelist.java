/*
 * Reports the measurement event safelist setting by reading, on each call, a shared FlagProperty
 * created under its flag name with the value true.
 */
package unnamed;

public final class MeasurementEventSafelist implements SafelistFlags {

    public static final FlagProperty<Boolean> EVENT_SAFELIST_FLAG =
            FlagProperty.create(new PackageSupplier(PackageNames.forPackage("com.google.android.gms.measurement")),
                    "measurement.collection.event_safelist", true);

    public final boolean isAlwaysEnabled() {
        return EVENT_SAFELIST_FLAG.get();
    }
}
