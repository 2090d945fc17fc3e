/*
 * Creates a ready AccountManagerImpl by setting its fields from injected providers, one provider
 * per dependency. The constructor only stores the twenty-nine providers and reads none of them.
 * Each call to get() makes a fresh manager and resolves the providers it uses at that moment. Most
 * values are fixed on the manager at build time. Two providers are handed over unresolved, so the
 * manager reads them itself later. The domain and gateway are resolved last, after every other
 * field is set.
 */
package unnamed;

import android.app.Application;

import com.google.gson.Gson;
import com.torvodor.app.network.NumeraWebApi;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * Builds the account manager with the account server, the account's stored profile and the app's
 * database, a new one on every get (the component keeps the first through AccountModelFactory).
 * The domain and gateway are read from the app configuration here, so it must be downloaded by
 * then; the launcher routing asks for the account only after that.
 */
public final class AccountManagerFactory implements Factory<AccountManagerImpl> {
    /**
     * Each provider is only stored here, so its value is taken when a manager is built, not when
     * this factory is created.
     */
    public final Provider2<Preference2<String>> activeSensorProvider;
    public final Provider2<Preference2<String>> pendingSensorProvider;
    public final Provider2<String> domainProvider;
    public final Provider2<String> gatewayProvider;
    public final Provider2<NumeraWebApi> webApiProvider;
    public final Provider2<Preference2<GlucoseUnit>> glucoseUnitProvider;
    public final Provider2<RangeValue<Float>> targetRangeProvider;
    public final Provider2<Preference2<String>> deviceIdProvider;
    public final Provider2<Preference2<String>> accountIdProvider;
    public final Provider2<Preference2<String>> firstNameProvider;
    public final Provider2<Preference2<String>> lastNameProvider;
    public final Provider2<Preference2<String>> emailProvider;
    public final Provider2<Preference2<LocalDate>> dateOfBirthProvider;
    public final Provider2<Preference2<String>> countryProvider;
    /**
     * The update-required preference object becomes the manager's updateRequired field.
     */
    public final Provider2<Preference2<Boolean>> updateRequiredProvider;
    public final Provider2<Preference2<Float>> gramsPerServingProvider;
    public final Provider2<Preference2<Float>> targetLowProvider;
    public final Provider2<Preference2<Float>> targetHighProvider;
    public final Provider2<Preference2<CarbUnit>> carbUnitProvider;
    public final Provider2<Preference2<GlucoseMode>> scanSoundProvider;
    public final Provider2<List<ParcelableModel>> agreementsProvider;
    public final Provider2<String> appLocaleProvider;
    public final Provider2<String> localeTagProvider;
    public final Provider2<Gson> gsonProvider;
    public final Provider2<TimeSource> timeSourceProvider;
    public final Provider2<Application> applicationProvider;
    public final Provider2<AppDatabase> databaseProvider;
    public final Provider2<Marker2> sensorManagerProvider;
    public final Provider2<AlarmStore> analyticsProvider;

    /**
     * Arguments are stored in parameter order. Many share the type Provider2<Preference2<String>>,
     * so swapping two of them would still compile but wire the wrong preference, and the call
     * site's order must match this list.
     */
    public AccountManagerFactory(Provider2<Preference2<String>> activeSensorProvider, Provider2<Preference2<String>> pendingSensorProvider, Provider2<String> domainProvider, Provider2<String> gatewayProvider, Provider2<NumeraWebApi> webApiProvider, Provider2<Preference2<GlucoseUnit>> glucoseUnitProvider, Provider2<RangeValue<Float>> targetRangeProvider, Provider2<Preference2<String>> deviceIdProvider, Provider2<Preference2<String>> accountIdProvider, Provider2<Preference2<String>> firstNameProvider, Provider2<Preference2<String>> lastNameProvider, Provider2<Preference2<String>> emailProvider, Provider2<Preference2<LocalDate>> dateOfBirthProvider, Provider2<Preference2<String>> countryProvider, Provider2<Preference2<Boolean>> updateRequiredProvider, Provider2<Preference2<Float>> gramsPerServingProvider, Provider2<Preference2<Float>> targetLowProvider, Provider2<Preference2<Float>> targetHighProvider, Provider2<Preference2<CarbUnit>> carbUnitProvider, Provider2<Preference2<GlucoseMode>> scanSoundProvider, Provider2<List<ParcelableModel>> agreementsProvider, Provider2<String> appLocaleProvider, Provider2<String> localeTagProvider, Provider2<Gson> gsonProvider, Provider2<TimeSource> timeSourceProvider, Provider2<Application> applicationProvider, Provider2<AppDatabase> databaseProvider, Provider2<Marker2> sensorManagerProvider, Provider2<AlarmStore> analyticsProvider) {
        this.activeSensorProvider = activeSensorProvider;
        this.pendingSensorProvider = pendingSensorProvider;
        this.domainProvider = domainProvider;
        this.gatewayProvider = gatewayProvider;
        this.webApiProvider = webApiProvider;
        this.glucoseUnitProvider = glucoseUnitProvider;
        this.targetRangeProvider = targetRangeProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.accountIdProvider = accountIdProvider;
        this.firstNameProvider = firstNameProvider;
        this.lastNameProvider = lastNameProvider;
        this.emailProvider = emailProvider;
        this.dateOfBirthProvider = dateOfBirthProvider;
        this.countryProvider = countryProvider;
        this.updateRequiredProvider = updateRequiredProvider;
        this.gramsPerServingProvider = gramsPerServingProvider;
        this.targetLowProvider = targetLowProvider;
        this.targetHighProvider = targetHighProvider;
        this.carbUnitProvider = carbUnitProvider;
        this.scanSoundProvider = scanSoundProvider;
        this.agreementsProvider = agreementsProvider;
        this.appLocaleProvider = appLocaleProvider;
        this.localeTagProvider = localeTagProvider;
        this.gsonProvider = gsonProvider;
        this.timeSourceProvider = timeSourceProvider;
        this.applicationProvider = applicationProvider;
        this.databaseProvider = databaseProvider;
        this.sensorManagerProvider = sensorManagerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public AccountManagerImpl get() {
        // A new instance on every call, with nothing cached in this factory, so two gets give two
        // managers that share only what their providers share.
        AccountManagerImpl manager = new AccountManagerImpl();
        // Fields are assigned directly on the new object rather than passed to a constructor, so a
        // field left out here keeps whatever AccountManagerImpl gives it by itself.
        manager.application = applicationProvider.get();
        manager.gson = gsonProvider.get();
        manager.webApi = webApiProvider.get();
        manager.database = databaseProvider.get();
        manager.sensorSession = sensorManagerProvider.get();
        // The request culture is the device locale's tag; the phone language is the app's locale.
        manager.appKeyProvider = localeTagProvider;
        // Likewise passed unresolved: appLocaleProvider is stored in the field named deviceId.
        manager.deviceId = appLocaleProvider;
        // The list from agreementsProvider becomes the manager's logoutHandlers.
        manager.logoutHandlers = agreementsProvider.get();
        manager.eventRouter = analyticsProvider.get();
        manager.emailPref = emailProvider.get();
        manager.accountId = accountIdProvider.get();
        manager.activeSensorId = activeSensorProvider.get();
        manager.firstNamePref = firstNameProvider.get();
        manager.lastNamePref = lastNameProvider.get();
        manager.countryPref = countryProvider.get();
        manager.dateOfBirthPref = dateOfBirthProvider.get();
        // Several pairings here don't share names. deviceIdProvider feeds authToken,
        // gramsPerServingProvider feeds averageGlucose, carbUnitProvider feeds sensorStatePref,
        // glucoseUnitProvider feeds userProfile, and scanSoundProvider feeds uploadState. Change a
        // pairing only on both sides together.
        manager.authToken = deviceIdProvider.get();
        manager.pendingSensorPref = pendingSensorProvider.get();
        manager.averageGlucose = gramsPerServingProvider.get();
        // The target low and high preferences become minGlucose and maxGlucose.
        manager.minGlucose = targetLowProvider.get();
        manager.maxGlucose = targetHighProvider.get();
        manager.sensorStatePref = carbUnitProvider.get();
        manager.userProfile = glucoseUnitProvider.get();
        manager.uploadState = scanSoundProvider.get();
        manager.updateRequired = updateRequiredProvider.get();
        // Domain and gateway become plain strings, fixed for the life of this manager.
        // VersionCheckActivity passes exactly these two to webApi.getVersion, so a manager built
        // before they are known keeps the stale values.
        manager.domain = domainProvider.get();
        manager.gateway = gatewayProvider.get();
        // The manager comes back with every field above already set, so callers can use it at once
        // without further setup.
        return manager;
    }
}
