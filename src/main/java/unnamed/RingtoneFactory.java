/*
 * Supplies the ScanTracker that plays scan and alarm sounds. Each get has the module's
 * createAlarmPlayer build a new player from the application, a SoundPool and the vibration-support
 * flag, all read from their providers at that call.
 */
package unnamed;

import android.app.Application;
import android.media.SoundPool;

/**
 * Gives the player of the scan and alarm sounds.
 */
public final class RingtoneFactory implements Factory<ScanTracker> {
    public final AppModule2 module;
    public final Provider2<Application> application;
    public final Provider2<SoundPool> soundPool;
    public final Provider2<Boolean> vibrationSupported;
    public final Provider2<GlucoseMode> scanSound;

    public RingtoneFactory(AppModule2 module, Provider2<Application> application, Provider2<SoundPool> soundPool, Provider2<Boolean> vibrationSupported, Provider2<GlucoseMode> scanSound) {
        this.module = module;
        this.application = application;
        this.soundPool = soundPool;
        this.vibrationSupported = vibrationSupported;
        this.scanSound = scanSound;
    }

    @Override
    public ScanTracker get() {
        // scanSound is passed as the provider itself, unlike the other three, so no GlucoseMode is
        // read when the player is built.
        ScanTracker value = module.createAlarmPlayer(application.get(), soundPool.get(), vibrationSupported.get(), scanSound);
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
