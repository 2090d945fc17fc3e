package unnamed;

import java.util.Map;

/**
 * Gives the agreements whose newer version waits for acceptance, each with that version;
 * null when there is none or a sensor is running.
 */
public final class CountMapFactory implements Factory<Map<ParcelableModel, Integer>> {
    public final AppModule2 module;
    public final Provider2<Marker2> sensorManager;
    public final Provider2<Integer> touVersion;
    public final Provider2<ParcelableModel> termsOfUse;
    public final Provider2<Integer> pnVersion;
    public final Provider2<ParcelableModel> privacyNotice;

    public CountMapFactory(AppModule2 module, Provider2<Marker2> sensorManager, Provider2<Integer> touVersion, Provider2<ParcelableModel> termsOfUse, Provider2<Integer> pnVersion, Provider2<ParcelableModel> privacyNotice) {
        this.module = module;
        this.sensorManager = sensorManager;
        this.touVersion = touVersion;
        this.termsOfUse = termsOfUse;
        this.pnVersion = pnVersion;
        this.privacyNotice = privacyNotice;
    }

    @Override
    public Map<ParcelableModel, Integer> get() {
        return module.buildAgreementMap(sensorManager.get(), pnVersion.get(), privacyNotice.get(), touVersion.get(), termsOfUse.get());
    }
}
