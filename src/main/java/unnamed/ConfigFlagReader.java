/*
 * Answers whether to always update disk on set by reading a boolean ConfigFlag defined against the
 * measurement content URI.
 */
package unnamed;

public final class ConfigFlagReader implements DiskUpdateFlags {
    public static final ConfigFlag<Boolean> ALWAYS_UPDATE_DISK = ConfigFlag.define(new ConfigContext(ContextUtils.uriFor("com.google.android.gms.measurement")), "measurement.config.string.always_update_disk_on_set", true);


    public final boolean alwaysUpdateDiskOnSet() {
        return ALWAYS_UPDATE_DISK.get().booleanValue();
    }

}
