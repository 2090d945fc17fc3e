package unnamed;

import android.app.Application;
import android.provider.Settings;

import com.torvodor.app.BuildConfig;

/**
 * The component's account and upload module: the account-server domain and gateway of the
 * downloaded app configuration, the ids this install sends, the sensor the account has active,
 * and the account model the screens use.
 */
public class AppModule {

    /** The serial of the sensor activated with the app, waiting to be sent to the account server. */
    public Preference2<String> provideActiveSensorSerial(Config config) {
        return new PreferenceAdapter<>(config.getString("KEY_ACTIVE_SENSOR_SERIAL"));
    }

    /** The account-server domain of the downloaded app configuration. */
    public String provideDomain(AppConfigValues values) {
        return values.newYuDomain;
    }

    /** The account-server gateway of the downloaded app configuration. */
    public String provideGateway(AppConfigValues values) {
        return values.newYuGateway;
    }

    /** The id this install sends as its device (ConfigModule stores one on first use). */
    public String provideDeviceId(StoredPreference<String> deviceId) {
        return deviceId.get();
    }

    /** The device's Android id; empty when the device has none. */
    public String provideInstallId(Application application) {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public AccountModel provideAccountModel(AccountManagerImpl accountManager) {
        return accountManager;
    }

    /** The version code of this build. */
    public Integer provideVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    /** Reachable while the device has a connected network. */
    public NetworkStatus provideNetworkStatus(Boolean connected) {
        return connected ? NetworkStatus.NETWORK_REACHABLE : NetworkStatus.NETWORK_UNREACHABLE;
    }
}
