package unnamed;

import android.app.Application;
import android.provider.Settings;

/**
 * The component's module for the device and the screens' frame: whether the clock is set from
 * the network, and the layout every screen is put into.
 */
public class ProvidesModule {

    /**
     * True when the device takes its date and time from the network (Settings.Global.AUTO_TIME);
     * the screens warn when it is off, since readings are stamped with the device clock.
     */
    public Boolean provideAutoTimeEnabled(Application application) {
        return Settings.Global.getInt(application.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /**
     * The value App takes from the component at start-up and only passes on; ProvidedValue
     * declares nothing, so one instance serves the whole component.
     */
    public ProvidedValue provideAngleData() {
        return PROVIDED_VALUE;
    }

    private static final ProvidedValue PROVIDED_VALUE = new ProvidedValue() {
    };

    /** The frame every screen's layout is put into (LayoutProvider decides it). */
    public LayoutProvider provideLayoutProvider() {
        return new LayoutProvider();
    }
}
