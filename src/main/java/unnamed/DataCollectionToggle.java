/*
 * Runnable that sets the measurement's default data-collection state to a fixed value and then
 * notifies the owner. It captures the enabled and default states before writing, logs when the
 * default already equals the new value, and logs again when the enabled state did not change or
 * now differs from the default, before calling owner.onDataCollectionChanged.
 */
package unnamed;

public final class DataCollectionToggle implements Runnable
{
    public final boolean enabled;
    public final Owner owner;

    public DataCollectionToggle(Owner owner1, boolean flag)
    {
        owner = owner1;
        enabled = flag;
    }

    public final void run()
    {
        // Both values are read before the write, so the checks below compare against the prior
        // state.
        boolean flag = owner.measurement.isDataCollectionEnabled();
        boolean flag1 = owner.measurement.isDataCollectionDefault();
        owner.measurement.setDataCollectionDefault(enabled);
        if (flag1 == enabled)
        {
            owner.measurement.getLogger().verboseLog.logValue("Default data collection state already set to", Boolean.valueOf(enabled));
        }
        if (owner.measurement.isDataCollectionEnabled() == flag || owner.measurement.isDataCollectionEnabled() != owner.measurement.isDataCollectionDefault())
        {
            owner.measurement.getLogger().infoLog.logValues("Default data collection is different than actual status", Boolean.valueOf(enabled), Boolean.valueOf(flag));
        }
        owner.onDataCollectionChanged();
    }
}
