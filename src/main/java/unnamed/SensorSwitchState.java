package unnamed;

/**
 * Whether the user asked to switch to a new sensor: the next scan then activates the scanned
 * sensor even while the current one still runs. The request stays until an activation succeeds.
 */
public final class SensorSwitchState
{
    public volatile boolean switchRequested;

    public boolean isSwitchRequested()
    {
        return switchRequested;
    }

    public void setSwitchRequested(boolean switchRequested)
    {
        this.switchRequested = switchRequested;
    }
}
