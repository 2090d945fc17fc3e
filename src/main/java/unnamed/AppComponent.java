/*
 * Wires the app's object graph. The constructor keeps five of the modules it is given, then
 * initialize builds one provider field per dependency, and each factory receives the modules and
 * the provider fields it depends on. A factory is handed the value a field holds at that moment,
 * so initialize must assign each provider before any later line passes it. The alias fields are
 * copied from their targets only after every target exists. The ComponentHolder getters, the
 * inject methods for screens and the upload job, and Builder.build all read through these same
 * fields, so one provider object serves every caller that names it.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;

import com.renrorix.flashglucose.sensorabstractionservice.ApplicationRegion;
import com.google.gson.Gson;
import com.torvodor.app.jobs.DataUploadJob;
import com.torvodor.app.ui.account.AccountProfileUpdateActivity;
import com.torvodor.app.ui.account.ParentPasswordActivity;
import com.torvodor.app.network.NumeraWebApi;
import com.torvodor.app.services.UniversalUploadFactory;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;
import io.reactivex.Observable;

/**
 * Implements ComponentHolder through the overridden getters and inject methods. The extra public
 * methods below (the profile and password screen injectors, configureUploadJob, getReadings,
 * getDeviceId, isUploadEnabled) are reachable only through an AppComponent reference, not through
 * the interface.
 */
public final class AppComponent implements ComponentHolder {
  /**
   * Kept as fields because getSettingOption, getGlucoseUnit and getReadings call sensorModule
   * after construction, getAppString calls appModule and isSerialPresent calls repositoryModule.
   * The eventModule, regionModule and preferenceModule arguments are used only inside initialize
   * and are not stored.
   */
  public final ConfigModule sensorModule;

  public final AppModule2 appModule;

  public final SensorDependencies repositoryModule;

  public final ProvidesModule networkModule;

  public final ModuleProvider storageModule;

  /**
   * Passed to the database, app-config, account-manager and upload-worker factories. The upload
   * job also resolves it for its factory's timeFunctions.
   */
  public ValueProvider<TimeSource> provideTimeSourceProvider;

  /**
   * Built from appModule and the time source. The account manager, the reading service, the upload
   * job and eight alias names all share this object.
   */
  public ValueProvider<AppDatabase> provideAppDatabaseProvider;

  public ValueProvider<ProvidedValue> provideOkHttpProvider;

  public ValueProvider<Application> provideApplicationProvider;

  public ValueProvider<SensorRepository> provideBackendRepositoryProvider;

  public ValueProvider<Database> provideBackendCacheProvider;

  public ValueProvider<AlarmStore> providePreferenceStorageProvider;

  public ValueProvider<Marker> provideRtcTimeSourceProvider;

  /**
   * Read by the tag-reader lambda in initialize each time that lambda runs, not when the lambda is
   * created.
   */
  public ValueProvider<NfcReader> nfcReaderProvider;

  public ValueProvider<NfcTagReader> provideRegistrationNfcReaderProvider;

  public ValueProvider<NfcCardReader> provideRegistrationNfcManagerProvider;

  public ValueProvider<ApplicationRegion> provideBackendRegionProvider;

  /**
   * Declared as a raw ValueProvider, so get() returns Object to a caller. Marker2Factory is its
   * only consumer here.
   */
  public ValueProvider providesAppConfigProvider;

  public ValueProvider<Marker2> provideUploadRequestProvider;

  public ValueProvider<DataManager> provideApiCallFactoryProvider;

  public ValueProvider<SharedPreferences> provideAppPreferencesProvider;

  /**
   * The Config that most Preference2 providers are built from, paired with sensorModule,
   * uploadModule or repositoryModule. Every factory that takes it appears after its assignment.
   */
  public ValueProvider<Config> provideAppSettingsProvider;

  public ValueProvider<Preference2<String>> provideDeviceNameProvider;

  public ValueProvider<Preference2<String>> provideSerialProvider;

  public ValueProvider<com.google.gson.GsonBuilder> provideGsonConfigProvider;

  public ValueProvider<Gson> provideGsonProvider;

  public ValueProvider<okhttp3.OkHttpClient.Builder> resourceSubscriptionProvider;

  public ValueProvider<okhttp3.OkHttpClient> resourceSubscriptionManagerProvider;

  public ValueProvider<DocumentApi> remoteResourceStateTrackerProvider;

  public ValueProvider<LabelingService> provideAccountWebServiceProvider;

  public ValueProvider<AppConfigValues> provideLocalUserStorageProvider;

  public ValueProvider<String> userIdProvider;

  public ValueProvider<String> userTokenProvider;

  public ValueProvider<Preference2<String>> provideUploadDeviceIdProvider;

  public ValueProvider<String> providesAppLocaleProvider;

  public ValueProvider<String> uploadDeviceUniqueIdProvider;

  public ValueProvider<okhttp3.Interceptor> provideNotificationProvider;

  public ValueProvider<retrofit2.Retrofit> provideCGAServiceProvider;

  public ValueProvider<NumeraWebApi> provideNumeraWebServiceProvider;

  public ValueProvider<Preference2<GlucoseUnit>> provideUnitProvider;

  public ValueProvider<Preference2<Float>> provideLowThresholdProvider;

  public ValueProvider<Preference2<Float>> provideHighThresholdProvider;

  /**
   * A range built from the low and high float threshold preferences. The account manager, the
   * upload job's glucoseTarget and glucoseTargetProvider receive this provider itself.
   */
  public ValueProvider<RangeValue<Float>> provideGlucoseRangeProvider;

  public ValueProvider<Preference2<String>> provideTimeIndexProvider;

  public ValueProvider<Preference2<String>> provideObservationIdProvider;

  public ValueProvider<Preference2<String>> provideMarkerSymbolProvider;

  public ValueProvider<Preference2<String>> provideMarkerLabelColorProvider;

  public ValueProvider<Preference2<LocalDate>> provideMinDateProvider;

  public ValueProvider<String> provideTimezoneProvider;

  public ValueProvider<Preference2<String>> providePreferencesProvider;

  public ValueProvider<Preference2<Boolean>> provideEnabledStateProvider;

  public ValueProvider<Preference2<Float>> normalizeSeaLevelPressureProvider;

  public ValueProvider<Preference2<CarbUnit>> provideCarbUnitProvider;

  public ValueProvider<Preference2<GlucoseMode>> provideTrendUnitProvider;

  public ValueProvider<ParcelableModel> provideStateToken1Provider;

  public ValueProvider<ParcelableModel> provideStateToken2Provider;

  public ValueProvider<ParcelableModel> provideStateToken3Provider;

  public ValueProvider<List<ParcelableModel>> provideModelProvider;

  public ValueProvider<String> serialProvider;

  public ValueProvider<String> tokenProvider;

  /**
   * Handed only to AccountModelFactory. Screens and the upload job read the account model through
   * flowProvider instead.
   */
  public ValueProvider<AccountManagerImpl> accountManagerProvider;

  public ValueProvider<AccountModel> flowProvider;

  public ValueProvider<Preference2<Boolean>> alarmTriggersActiveProvider;

  public ValueProvider<Boolean> retainPickerStateProvider;

  public ValueProvider<Preference2<Boolean>> alarmSoundEnabledProvider;

  public ValueProvider<Preference2<Boolean>> vibrateOnAlarmProvider;

  public ValueProvider<Preference2<Boolean>> highAlarmTriggersActiveProvider;

  public ValueProvider<Preference2<Boolean>> lowAlarmTriggersActiveProvider;

  public ValueProvider<Preference2<Boolean>> urgentLowAlarmTriggersActiveProvider;

  public ValueProvider<Preference2<Boolean>> inRangeAlarmTriggersActiveProvider;

  public ValueProvider<Preference2<Boolean>> trendAlarmTriggersActiveProvider;

  /**
   * A Boolean computed from regionModule and twelve unit, threshold and alarm-flag preferences. It
   * is shared by the alarm intent, the unit preference view model, the upload job's upload flag,
   * and the alarmSettings and enabledProvider aliases.
   */
  public ValueProvider<Boolean> providesAlarmRequiredProvider;

  public ValueProvider<Preference2<Boolean>> requiresSnoozeProvider;

  public ValueProvider<ParcelableModel> providesWebWindowProvider;

  public ValueProvider<Intent> provideAlarmWebProvider;

  public ValueProvider<NotificationManager> notificationManagerProvider;

  public ValueProvider<GlucoseUnit> provideGlucoseUnitSettingProvider;

  public ValueProvider<AlarmsManager> alarmCycleManagerProvider;

  public ValueProvider<BleSensorConnector> sensorMessageSenderProvider;

  public ValueProvider<CarbUnit> provideCarbsUnitSettingProvider;

  /**
   * The Boolean given to screens and the upload job as a provider, so each of them reads the value
   * when it needs it.
   */
  public ValueProvider<Boolean> provideBluetoothProvider;

  public ValueProvider<AlarmManager> provideAlarmManagerProvider;

  public ValueProvider<Consumer2<BaseAlarmEntity>> provideUploadReadingComponentStartProvider;

  public ValueProvider<LogUploadApi> provideLogUploaderProvider;

  public ValueProvider<LogUploadApi> provideNotifyPlusUploadReadingProvider;

  public ValueProvider<String> triggerPreferencesProvider;

  public ValueProvider<LayoutProvider> provideWorkProvider;

  public ValueProvider<GlucoseMode> provideTrendUnitSettingProvider;

  public ValueProvider<Preference2<Integer>> provideLowThresholdAlarmProvider;

  public ValueProvider<Preference2<Integer>> provideHighThresholdAlarmProvider;

  public ValueProvider<Preference2<Long>> provideForegroundSensorProvider;

  /**
   * Built from the first state token and the low-threshold integer preference. rain2Provider is
   * its counterpart, built from the second token and the high-threshold integer preference.
   */
  public ValueProvider<Integer> main2Provider;

  public ValueProvider<Integer> rain2Provider;

  public ValueProvider<Map<ParcelableModel, Integer>> initErrorIndicatorFillProcessorProvider;

  public ValueProvider<Preference2<Boolean>> provideAlarmTriggerProvider;

  public ValueProvider<Boolean> baseProvider;

  public ValueProvider<Marker> provideTimerProvider;

  public ValueProvider<NetworkStatus> distributionProvider;

  public ValueProvider<String> offlineProvider;

  public ValueProvider<ProviderHolder2> provideValuePreferencesProvider;

  public ValueProvider<Observable<CarbUnit>> provideUnitSettingProvider;

  public ValueProvider<Float> provideUnitFlowableProvider;

  public ValueProvider<Observable<BaseAlarmEntity>> uploadQueueProvider;

  public ValueProvider<Preference2<TextToSpeechMode>> provideVoiceAssistantProvider;

  public ValueProvider<TextToSpeechMode> provideVoiceAssistantSettingProvider;

  public ValueProvider<GlucoseUnit> provideUnitSettingProvider2;

  public ValueProvider<UnitOfMeasurementPreference> calculatorProvider;

  public ValueProvider<Observable<GlucoseUnit>> calculatorProvider2;

  public ValueProvider<SessionManager> provideUnitManagerProvider;

  public ValueProvider<AlarmSettingItem> provideFactoryProvider;

  public ValueProvider<CarbUnitsPreference> provideTrendFormatterFactoryProvider;

  public ValueProvider<SpeechSettingItem> provideTrendFormatterHelperProvider;

  public ValueProvider<TextToSpeechPreference> provideVoiceAssistantPreferenceProvider;

  public ValueProvider<List<FragmentModule>> providePreferencesComponentProvider;

  public ValueProvider<SensorSwitchState> actionMenuProvider;

  public ValueProvider<SoundPool> providesSoundPoolProvider;

  public ValueProvider<Preference2<Boolean>> providesIsSoundEnabledProvider;

  public ValueProvider<Preference2<String>> providedSoundProvider;

  public ValueProvider<Boolean> provideAlarmVibrationProvider;

  public ValueProvider<ScanTracker> provideRingtoneProvider;

  public ValueProvider<WelcomeStep> welcomeStepProvider;

  public ValueProvider<RangeSettingItem> alarmRuleProvider;

  public ValueProvider<TreatmentDecisionsSetting> treatmentDecisionsSettingProvider;

  public ValueProvider<WearWarningSettingItem> mealRuleProvider;

  public ValueProvider<TransmitterAlarmSettingItem> recommendationRuleProvider;

  public ValueProvider<TreatmentDecisionItem> treatmentDecisionItemProvider;

  public ValueProvider<VitCAlertSettingItem> readingRuleProvider;

  public ValueProvider<List<FragmentModule>> providesAlarmControllerProvider;

  public ValueProvider<GlucoseFormat> provideGlucoseFormatProvider;

  public ValueProvider<String> bindFlavorProvider;

  // The names the screens, services and jobs read the providers under. Each is the provider
  // field named in initialize (the same object), so a screen gets the same instance whichever
  // name it reads; they are assigned at the end of initialize, after every provider.
  public ValueProvider<AppDatabase> jobSessionProvider;
  public ValueProvider<AppDatabase> jobSession;
  public ValueProvider<AppDatabase> signalValueMap;
  public ValueProvider<AppDatabase> databaseProvider;
  public ValueProvider<AppDatabase> navigationProvider;
  public ValueProvider<AppDatabase> appDatabaseProvider;
  public ValueProvider<AppDatabase> provideJobTrackerProvider;
  public ValueProvider<AppDatabase> appConfigProvider;
  public ValueProvider<TimeSource> timeFunctionsProvider;
  public ValueProvider<TimeSource> clockProvider;
  public ValueProvider<TimeSource> reprocessSignal;
  public ValueProvider<TimeSource> provideLocationTrackerProvider;
  public ValueProvider<TimeSource> sharedStateProvider;
  public ValueProvider<TimeSource> appSettingsProvider;
  public ValueProvider<LayoutProvider> jobFactoryProvider;
  public ValueProvider<LayoutProvider> layoutProviderProvider;
  public ValueProvider<LayoutProvider> addWearJoin;
  public ValueProvider<LayoutProvider> retryQueueProvider;
  public ValueProvider<LayoutProvider> lifecycleObserverProvider;
  public ValueProvider<GlucoseMode> trendSetting;
  public ValueProvider<GlucoseMode> trendSettingProvider;
  public ValueProvider<GlucoseMode> sensorTypeProvider;
  public ValueProvider<GlucoseMode> cachedUnprocessedCallback;
  public ValueProvider<GlucoseMode> dateSource;
  public ValueProvider<GlucoseMode> userProvider;
  public ValueProvider<LabelingService> webApiProvider;
  public ValueProvider<LabelingService> agreementServiceProvider;
  public ValueProvider<LabelingService> logFlag;
  public ValueProvider<LabelingService> deleteAcceptanceHelperProvider;
  public ValueProvider<LabelingService> sessionManagerProvider;
  public ValueProvider<LabelingService> timeSourceProvider;
  public ValueProvider<Preference2<Integer>> intProvider;
  public ValueProvider<Preference2<Integer>> intValueProvider;
  public ValueProvider<Preference2<Integer>> pendingTouVersionProvider;
  public ValueProvider<Preference2<Integer>> generalExtra;
  public ValueProvider<Preference2<Integer>> navigationHelperProvider;
  public ValueProvider<Preference2<Integer>> networkMonitorProvider;
  public ValueProvider<Preference2<Integer>> intTwoProvider;
  public ValueProvider<Preference2<Integer>> intTwoValueProvider;
  public ValueProvider<Preference2<Integer>> pendingPnVersionProvider;
  public ValueProvider<Preference2<Integer>> unprocessedReprocessJobPost;
  public ValueProvider<Preference2<Integer>> permissionHelperProvider;
  public ValueProvider<Preference2<Integer>> alarmSchedulerProvider;
  public ValueProvider<Preference2<Long>> longProvider;
  public ValueProvider<Preference2<Long>> longValueProvider;
  public ValueProvider<Preference2<Long>> lastAgreementCheckProvider;
  public ValueProvider<Preference2<Long>> unprocessedWorkPre;
  public ValueProvider<Preference2<Long>> deminimizeProvider;
  public ValueProvider<Preference2<Long>> sensorRepositoryProvider;
  public ValueProvider<Preference2<Long>> permissionCheckerProvider;
  public ValueProvider<Intent> notificationIntent;
  public ValueProvider<Intent> notificationIntentProvider;
  public ValueProvider<Intent> currentIntentProvider;
  public ValueProvider<Intent> previousEpochIntValue;
  public ValueProvider<Intent> startIntentProvider;
  public ValueProvider<Intent> termsProvider;
  public ValueProvider<Map<ParcelableModel, Integer>> countMapProvider;
  public ValueProvider<Map<ParcelableModel, Integer>> pendingAgreementsProvider;
  public ValueProvider<Map<ParcelableModel, Integer>> bGain;
  public ValueProvider<Map<ParcelableModel, Integer>> termsSource;
  public ValueProvider<Map<ParcelableModel, Integer>> accountProvider;
  public ValueProvider<Preference2<Boolean>> pendingFlagProvider;
  public ValueProvider<Preference2<Boolean>> pendingFlagValueProvider;
  public ValueProvider<Preference2<Boolean>> alarmDefaultsAppliedProvider;
  public ValueProvider<Preference2<Boolean>> bUnprocessedJobValue;
  public ValueProvider<Preference2<Boolean>> autoSignalLossPrefProvider;
  public ValueProvider<Preference2<Boolean>> uploadSchedulerProvider;
  public ValueProvider<Boolean> pendingFlag;
  public ValueProvider<Boolean> networkTimeEnabledProvider;
  public ValueProvider<Boolean> cUnProcessed;
  public ValueProvider<Boolean> localeSource;
  public ValueProvider<GlucoseUnit> glucoseUnitSetting;
  public ValueProvider<GlucoseUnit> glucoseUnitSettingProvider;
  public ValueProvider<GlucoseUnit> glucoseUnitProvider;
  public ValueProvider<Marker2> uploadRequestProvider;
  public ValueProvider<Marker2> userSessionProvider;
  public ValueProvider<Marker2> newExtra;
  public ValueProvider<Marker2> localDataDeleterProvider;
  public ValueProvider<Marker2> eventBusProvider;
  public ValueProvider<Marker2> dataSourceProvider;
  public ValueProvider<AlarmStore> preferenceProvider;
  public ValueProvider<AlarmStore> dataStoreProvider;
  public ValueProvider<AlarmStore> gain;
  public ValueProvider<AlarmStore> privacyPreferencesProvider;
  public ValueProvider<AlarmStore> analyticsProvider;
  public ValueProvider<AlarmStore> analyticsTrackerProvider;
  public ValueProvider<AlarmStore> preferencesProvider;
  public ValueProvider<AlarmStore> trackerProvider;
  public ValueProvider<AlarmStore> preferenceManagerProvider;
  public ValueProvider<Marker> timerProvider;
  public ValueProvider<Marker> sensorSessionProvider;
  public ValueProvider<Marker> secondsMap;
  public ValueProvider<Marker> nudgePreferenceProviderProvider;
  public ValueProvider<Marker> dialogManagerProvider;
  public ValueProvider<Marker> themeManagerProvider;
  public ValueProvider<AlarmsManager> uploadHelperProvider;
  public ValueProvider<AlarmsManager> alarmControllerProvider;
  public ValueProvider<AlarmsManager> purpleReceiverPure;
  public ValueProvider<AlarmsManager> nudgeSchedulerProvider;
  public ValueProvider<AlarmsManager> alarmStatusProvider;
  public ValueProvider<AlarmsManager> appStateProvider;
  public ValueProvider<BleSensorConnector> uploadWorkerProvider;
  public ValueProvider<BleSensorConnector> cachedTimestamp;
  public ValueProvider<BleSensorConnector> nudgeNotificationHandlerFactoryProvider;
  public ValueProvider<BleSensorConnector> notificationHelperProvider;
  public ValueProvider<Preference2<String>> noteProvider;
  public ValueProvider<Preference2<String>> drawerStateProvider;
  public ValueProvider<Preference2<String>> tagProvider;
  public ValueProvider<Preference2<String>> drawerSettingsProvider;
  public ValueProvider<AccountModel> notificationRouter;
  public ValueProvider<AccountModel> navigatorProvider;
  public ValueProvider<AccountModel> prefs;
  public ValueProvider<Preference2<String>> colorProvider;
  public ValueProvider<String> nameProvider;
  public ValueProvider<Boolean> bootFlagProvider;
  public ValueProvider<NetworkStatus> logProvider;
  /** The agreements (hipaa, privacy notice, terms of use), each a LicenseAgreement. */
  public ValueProvider<List<LicenseAgreement>> stateListProvider;
  /** The privacy notice, a LicenseAgreement. */
  public ValueProvider<LicenseAgreement> stateTwoProvider;
  public ValueProvider<String> timezoneProvider;
  public ValueProvider<String> channelIdProvider;
  public ValueProvider<String> countryProvider;
  public ValueProvider<AppConfigValues> localeProvider;
  public ValueProvider<AppConfigValues> previousReceiver;
  public ValueProvider<Preference2<String>> labelsProvider;
  public ValueProvider<Preference2<Boolean>> alarmFlagProvider;
  public ValueProvider<DataManager> syncProvider;
  public ValueProvider<ProvidedValue> providedValueProvider;
  public ValueProvider<AlarmManager> alarmManagerProvider;
  public ValueProvider<Consumer2<BaseAlarmEntity>> jobQueueProvider;
  public ValueProvider<Observable<BaseAlarmEntity>> reminderSourceProvider;
  public ValueProvider<Boolean> alarmSettings;
  public ValueProvider<Boolean> enabledProvider;
  public ValueProvider<ProviderHolder2> formatterProvider;
  public ValueProvider<ProviderHolder2> glucoseSettingsProvider;
  public ValueProvider<GlucoseFormat> reportProvider;
  public ValueProvider<Application> applicationProvider;
  public ValueProvider<RangeValue<Float>> glucoseTargetProvider;
  public ValueProvider<SensorSwitchState> exportProvider;
  public ValueProvider<ScanTracker> ringtoneProvider;
  public ValueProvider<Preference2<String>> deviceNameProvider;
  public ValueProvider<Preference2<String>> deviceIdProvider;
  public ValueProvider<String> reportNameProvider;
  public ValueProvider<Preference2<CarbUnit>> carbUnitListProvider;
  public ValueProvider<Preference2<Float>> scaleProvider;
  public ValueProvider<Observable<CarbUnit>> carbUnitStreamProvider;
  public ValueProvider<Float> servingSizeProvider;
  public ValueProvider<Preference2<TextToSpeechMode>> readingsProvider;
  public ValueProvider<TextToSpeechMode> readingsSetting;
  public ValueProvider<Preference2<GlucoseUnit>> unitPreferenceProvider;
  public ValueProvider<GlucoseUnit> unitOfMeasurementProvider;
  public ValueProvider<List<FragmentModule>> settingItemsProvider;
  public ValueProvider<List<FragmentModule>> setupPagesProvider;
  public ValueProvider<Preference2<Boolean>> soundFlagPreferenceProvider;
  public ValueProvider<Preference2<Boolean>> highAlarmFlagProvider;
  public ValueProvider<Preference2<Boolean>> trendArrowTutorialFlagProvider;
  public ValueProvider<Preference2<Boolean>> urgentFlagProvider;

  /** The tracker of the app's activities that App registers for their lifecycle callbacks. */
  public ValueProvider<LifecycleTracker> networkServiceProvider;

  /** The upload module; the web view reads the build's version code from it. */
  public AppModule sharedPreferences;

  /**
   * Every provider and alias field is assigned before the constructor returns. This means any
   * getter or inject method may be called as soon as construction finishes.
   */
  public AppComponent(ProvidesModule networkModule, AppModule2 appModule, AppModule uploadModule, ConfigModule sensorModule, SensorDependencies repositoryModule, AlarmSettingsHelper regionModule, ModuleProvider storageModule, EventModule eventModule, RequestWrapper preferenceModule, CountryConfig countryConfig) {
    this.sensorModule = sensorModule;
    this.appModule = appModule;
    this.repositoryModule = repositoryModule;
    this.networkModule = networkModule;
    this.storageModule = storageModule;

    // initialize takes the modules as parameters rather than reading fields. uploadModule,
    // regionModule, eventModule and preferenceModule have no field of their own, and uploadModule
    // is kept only at the very end, as sharedPreferences.
    initialize(networkModule, appModule, uploadModule, sensorModule, repositoryModule, regionModule, storageModule, eventModule, preferenceModule, countryConfig);

  }

  /**
   * The raw providesAppConfigProvider and the two raw casts in the alias block are what raise
   * unchecked warnings here.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ProvidesModule networkModule, final AppModule2 appModule, final AppModule uploadModule, final ConfigModule sensorModule, final SensorDependencies repositoryModule, final AlarmSettingsHelper regionModule, final ModuleProvider storageModule, final EventModule eventModule, final RequestWrapper preferenceModule, final CountryConfig countryConfig) {

    // Assigned first because AppDatabaseFactory on the next line and several later factories take
    // it. If this line moved below any of them, that factory would receive null.
    this.provideTimeSourceProvider = ProviderUtils.provider(new TimeSourceFactory(appModule));

    this.provideAppDatabaseProvider = ProviderUtils.provider(new AppDatabaseFactory(appModule, provideTimeSourceProvider));

    // Built from networkModule alone. Apart from this line, it appears only as the
    // providedValueProvider alias.
    this.provideOkHttpProvider = ProviderUtils.provider(new ProviderFactory(networkModule));

    // The Application source that most factories use for context, so it must come before all of
    // them.
    this.provideApplicationProvider = ProviderUtils.provider(new ApplicationProvider(appModule));

    // Start of a chain: the repository needs the application, the cache needs the repository, and
    // the app config further down needs the cache.
    this.provideBackendRepositoryProvider = ProviderUtils.provider(new SensorRepositoryFactory(repositoryModule, provideApplicationProvider));

    this.provideBackendCacheProvider = ProviderUtils.provider(new DatabaseFactory(repositoryModule, provideBackendRepositoryProvider));

    // An AlarmStore from appModule. The app-config, account-manager and upload-worker factories
    // receive it, and nine alias names share it.
    this.providePreferenceStorageProvider = ProviderUtils.provider(new AlarmStoreFactory(appModule));

    // Stored without ProviderUtils.provider. provideTimerProvider receives this same object.
    this.provideRtcTimeSourceProvider = new NonNullProvider2(appModule);

    // Must be assigned before anything calls get() on provideRegistrationNfcReaderProvider,
    // because its lambda reads this field at that time.
    this.nfcReaderProvider = ProviderUtils.provider(new NfcReaderFactory(repositoryModule));

    // Builds its reader from nfcReaderProvider when first asked, so that must be assigned
    // above.
    this.provideRegistrationNfcReaderProvider = ProviderUtils.provider(new NfcTagReaderFactory(repositoryModule, () -> repositoryModule.provideNfcTagReader(nfcReaderProvider.get())));

    // Built from the tag-reader provider, so the lazily read nfcReaderProvider chain is reached
    // through it. The app-config factory below takes it.
    this.provideRegistrationNfcManagerProvider = ProviderUtils.provider(new NfcCardReaderFactory(repositoryModule, provideRegistrationNfcReaderProvider));

    this.provideBackendRegionProvider = ProviderUtils.provider(new ApplicationRegionFactory(repositoryModule));

    // Combines repositoryModule with six providers: application, cache, NFC card reader, time
    // source, region and preference storage. All six are assigned above.
    this.providesAppConfigProvider = ProviderUtils.provider(new ProvidesAppFactory(repositoryModule, provideApplicationProvider, provideBackendCacheProvider, provideRegistrationNfcManagerProvider, provideTimeSourceProvider, provideBackendRegionProvider, providePreferenceStorageProvider));

    // A Marker2 from preferenceModule and the app config. It feeds the data manager, account
    // manager, count map, reading service, upload worker, and the upload job's upload flow, plus
    // six alias names.
    this.provideUploadRequestProvider = ProviderUtils.provider(new Marker2Factory(preferenceModule, providesAppConfigProvider));

    // Needs both the upload request and the database above. Aliased as syncProvider.
    this.provideApiCallFactoryProvider = ProviderUtils.provider(new DataManagerProvider(appModule, provideUploadRequestProvider, provideAppDatabaseProvider));

    // SharedPreferences from appModule. The Config on the next line is built on top of it, and the
    // reading-service and upload-worker factories take the raw preferences directly.
    this.provideAppPreferencesProvider = ProviderUtils.provider(new SharedPreferencesFactory(appModule));

    this.provideAppSettingsProvider = ProviderUtils.provider(new PreferencesProvider(appModule, provideAppPreferencesProvider));

    // From here on, most preferences are derived from provideAppSettingsProvider.
    this.provideDeviceNameProvider = ProviderUtils.provider(new DeviceNameFactory(uploadModule, provideAppSettingsProvider));

    this.provideSerialProvider = ProviderUtils.provider(new StringFactory(repositoryModule, provideAppSettingsProvider));

    // The Gson builder comes first, because GsonFactory takes this provider. The finished Gson
    // goes to the account store and, later, the upload job.
    this.provideGsonConfigProvider = ProviderUtils.provider(new GsonConfigFactory(appModule));

    this.provideGsonProvider = ProviderUtils.provider(new GsonFactory(networkModule, provideGsonConfigProvider));

    // Stored without wrapping. The same ListenerFactory object serves as the OkHttpClient.Builder
    // source for EventBusFactory and for AlertFactory.
    this.resourceSubscriptionProvider = new ListenerFactory(provideApplicationProvider);

    // An OkHttpClient from eventModule and the builder source. DocumentApiFactory and
    // ReminderFactory both receive it.
    this.resourceSubscriptionManagerProvider = ProviderUtils.provider(new EventBusFactory(eventModule, resourceSubscriptionProvider));

    this.remoteResourceStateTrackerProvider = ProviderUtils.provider(new DocumentApiFactory(uploadModule, resourceSubscriptionManagerProvider));

    // A LabelingService from networkModule, the application, the settings and the document API.
    // The account store, the alarm intent, the upload job's repository and six alias names use it.
    this.provideAccountWebServiceProvider = ProviderUtils.provider(new LabelingServiceFactory(networkModule, provideApplicationProvider, provideAppSettingsProvider, remoteResourceStateTrackerProvider));

    // AppConfigValues built from appModule, Gson and the LabelingService. The user id and token,
    // the interceptor, Retrofit, the scale preference, the log uploader and the profile screen all
    // depend on it.
    this.provideLocalUserStorageProvider = ProviderUtils.provider(new AccountStoreFactory(appModule, provideGsonProvider, provideAccountWebServiceProvider));

    // The user id and token come from the account store, so these two lines must follow it.
    this.userIdProvider = ProviderUtils.provider(new UserIdFactory(uploadModule, provideLocalUserStorageProvider));

    this.userTokenProvider = ProviderUtils.provider(new UserTokenFactory(uploadModule, provideLocalUserStorageProvider));

    // A device-id preference from sensorModule and the settings. DeviceIdValueFactory turns it
    // into the String the upload job stores as deviceId.
    this.provideUploadDeviceIdProvider = ProviderUtils.provider(new ProvidesValueFactory(sensorModule, provideAppSettingsProvider));

    this.providesAppLocaleProvider = ProviderUtils.provider(new DeviceIdValueFactory(uploadModule, provideUploadDeviceIdProvider));

    // Stored without wrapping. Only NotifierFactory receives it.
    this.uploadDeviceUniqueIdProvider = new InstallIdFactory(uploadModule, provideApplicationProvider);

    // An OkHttp Interceptor built from uploadModule, the application, the device-id String, the
    // install id and the account store.
    this.provideNotificationProvider = ProviderUtils.provider(new NotifierFactory(uploadModule, provideApplicationProvider, providesAppLocaleProvider, uploadDeviceUniqueIdProvider, provideLocalUserStorageProvider));

    // A Retrofit from the account store, the client builder source and the interceptor. All three
    // must be assigned above.
    this.provideCGAServiceProvider = ProviderUtils.provider(new AlertFactory(uploadModule, provideLocalUserStorageProvider, resourceSubscriptionProvider, provideNotificationProvider));

    // The web API on top of that Retrofit. The account manager is its only consumer here.
    this.provideNumeraWebServiceProvider = ProviderUtils.provider(new NumeraApiFactory(eventModule, provideCGAServiceProvider));

    // Unit, low and high thresholds each come from sensorModule and the settings. The range below
    // needs the two thresholds, and the alarm Boolean needs all three.
    this.provideUnitProvider = ProviderUtils.provider(new GlucoseListFactory(sensorModule, provideAppSettingsProvider));

    this.provideLowThresholdProvider = ProviderUtils.provider(new MinValueFactory(sensorModule, provideAppSettingsProvider));

    this.provideHighThresholdProvider = ProviderUtils.provider(new FloatProvider(sensorModule, provideAppSettingsProvider));

    // Stored without wrapping. It reads the low and high threshold providers each time the factory
    // is asked.
    this.provideGlucoseRangeProvider = new ObservableFloatFactory(sensorModule, provideLowThresholdProvider, provideHighThresholdProvider);

    // Each preference from here to the min-date line pairs sensorModule with the settings, and
    // none takes another. Their order among themselves is free, but all must come before the
    // account manager.
    this.provideTimeIndexProvider = ProviderUtils.provider(new LabelsFactory(sensorModule, provideAppSettingsProvider));

    this.provideObservationIdProvider = ProviderUtils.provider(new ProvidesStringFactory(sensorModule, provideAppSettingsProvider));

    this.provideMarkerSymbolProvider = ProviderUtils.provider(new TagFactory(sensorModule, provideAppSettingsProvider));

    this.provideMarkerLabelColorProvider = ProviderUtils.provider(new ColorFactory(sensorModule, provideAppSettingsProvider));

    this.provideMinDateProvider = ProviderUtils.provider(new DateListFactory(sensorModule, provideAppSettingsProvider));

    // Must precede PrefsStringFactory, which takes the timezone String as a third input.
    this.provideTimezoneProvider = ProviderUtils.provider(new TimezoneFactory(appModule));

    this.providePreferencesProvider = ProviderUtils.provider(new PrefsStringFactory(sensorModule, provideAppSettingsProvider, provideTimezoneProvider));

    this.provideEnabledStateProvider = ProviderUtils.provider(new EnabledFlagFactory(sensorModule, provideAppSettingsProvider));

    // Also takes the account store, so it depends on the line building
    // provideLocalUserStorageProvider.
    this.normalizeSeaLevelPressureProvider = ProviderUtils.provider(new ScaleFactory(sensorModule, provideAppSettingsProvider, provideLocalUserStorageProvider));

    this.provideCarbUnitProvider = ProviderUtils.provider(new ModuleProvider2(sensorModule, provideAppSettingsProvider));

    this.provideTrendUnitProvider = ProviderUtils.provider(new GlucoseUnitListFactory(sensorModule, provideAppSettingsProvider));

    // Three ParcelableModel tokens from appModule. ListProvider combines them in order one, two,
    // three, and main2Provider, rain2Provider and CountMapFactory each use the first or second
    // token.
    this.provideStateToken1Provider = ProviderUtils.provider(new ProvidesFactory(appModule));

    this.provideStateToken2Provider = ProviderUtils.provider(new NonNullProvider(appModule));

    this.provideStateToken3Provider = ProviderUtils.provider(new ModuleValueProvider(appModule));

    // The combined list feeds the account manager and the web-window mapper. stateListProvider is
    // the same object under a list-of-agreements type.
    this.provideModelProvider = ProviderUtils.provider(new ListProvider(appModule, provideStateToken1Provider, provideStateToken2Provider, provideStateToken3Provider));

    // Two String providers from appModule and the application, both stored without wrapping. The
    // account manager takes both, and getDeviceId calls serialProvider.
    this.serialProvider = new AppStringProvider(appModule, provideApplicationProvider);

    this.tokenProvider = new ApplicationStringFactory(appModule, provideApplicationProvider);

    // Takes 29 providers and no module, every one of them assigned above. Stored without wrapping,
    // so each AccountModelFactory request goes through this factory.
    this.accountManagerProvider = new AccountManagerFactory(provideSerialProvider, provideDeviceNameProvider, userIdProvider, userTokenProvider, provideNumeraWebServiceProvider, provideUnitProvider, provideGlucoseRangeProvider, provideUploadDeviceIdProvider, provideTimeIndexProvider, provideObservationIdProvider, provideMarkerSymbolProvider, provideMarkerLabelColorProvider, provideMinDateProvider, providePreferencesProvider, provideEnabledStateProvider, normalizeSeaLevelPressureProvider, provideLowThresholdProvider, provideHighThresholdProvider, provideCarbUnitProvider, provideTrendUnitProvider, provideModelProvider, serialProvider, tokenProvider, provideGsonProvider, provideTimeSourceProvider, provideApplicationProvider, provideAppDatabaseProvider, provideUploadRequestProvider, providePreferenceStorageProvider);

    // The account model used by the alarm intent, the upload job, both screens, and the
    // notificationRouter, navigatorProvider and prefs aliases.
    this.flowProvider = ProviderUtils.provider(new AccountModelFactory(uploadModule, accountManagerProvider));

    // The alarm-flag preferences below each come from sensorModule and the settings. The alarm
    // Boolean, the sound and vibration rules and several aliases read them.
    this.alarmTriggersActiveProvider = ProviderUtils.provider(new BooleanValueProvider(sensorModule, provideAppSettingsProvider));

    // Derived from provideEnabledStateProvider, so the enabled-state line must stay above it.
    this.retainPickerStateProvider = new BooleanProviderFactory3(sensorModule, provideEnabledStateProvider);

    this.alarmSoundEnabledProvider = ProviderUtils.provider(new BooleanProvidesFactory(sensorModule, provideAppSettingsProvider));

    this.vibrateOnAlarmProvider = ProviderUtils.provider(new BooleanProviderFactory(sensorModule, provideAppSettingsProvider));

    this.highAlarmTriggersActiveProvider = ProviderUtils.provider(new HighAlarmFlagFactory(sensorModule, provideAppSettingsProvider));

    this.lowAlarmTriggersActiveProvider = ProviderUtils.provider(new BooleanProviderFactory2(sensorModule, provideAppSettingsProvider));

    this.urgentLowAlarmTriggersActiveProvider = ProviderUtils.provider(new UrgentFlagFactory(sensorModule, provideAppSettingsProvider));

    this.inRangeAlarmTriggersActiveProvider = ProviderUtils.provider(new BooleanProvider(sensorModule, provideAppSettingsProvider));

    this.trendAlarmTriggersActiveProvider = ProviderUtils.provider(new ConfigSourceProvider(sensorModule, provideAppSettingsProvider));

    // The only consumer of regionModule outside the two settings lists. It needs all seven
    // alarm-flag preferences, so it is placed after the last of them.
    this.providesAlarmRequiredProvider = new BooleanProvider2(regionModule, provideUnitProvider, provideLowThresholdProvider, provideHighThresholdProvider, provideCarbUnitProvider, provideTrendUnitProvider, alarmSoundEnabledProvider, vibrateOnAlarmProvider, highAlarmTriggersActiveProvider, lowAlarmTriggersActiveProvider, urgentLowAlarmTriggersActiveProvider, inRangeAlarmTriggersActiveProvider, trendAlarmTriggersActiveProvider);

    this.requiresSnoozeProvider = ProviderUtils.provider(new SnoozeFlagFactory(sensorModule, provideAppSettingsProvider));

    // Produces one ParcelableModel from the combined model list.
    this.providesWebWindowProvider = new ProvidedListMapper(appModule, provideModelProvider);

    // An Intent built from eight inputs: appModule, the account model, the alarm-trigger flag, the
    // LabelingService, the picker-state Boolean, the alarm Boolean, the snooze flag and the
    // web-window model. Six alias names share it.
    this.provideAlarmWebProvider = new NotificationIntentFactory(appModule, flowProvider, alarmTriggersActiveProvider, provideAccountWebServiceProvider, retainPickerStateProvider, providesAlarmRequiredProvider, requiresSnoozeProvider, providesWebWindowProvider);

    this.notificationManagerProvider = ProviderUtils.provider(new NotificationManagerProvider(appModule));

    // Stored without wrapping. It converts the unit preference into a GlucoseUnit each time it is
    // asked. The reading service, the formatter, the report and the upload job take this provider.
    this.provideGlucoseUnitSettingProvider = new UnitOfMeasureFactory(sensorModule, provideUnitProvider);

    // The reading service must be assigned before the upload worker on the next line, which takes
    // it as an input.
    this.alarmCycleManagerProvider = ProviderUtils.provider(new ReadingServiceFactory(repositoryModule, provideApplicationProvider, provideUploadRequestProvider, provideAppPreferencesProvider, notificationManagerProvider, provideGlucoseUnitSettingProvider, provideAppDatabaseProvider));

    this.sensorMessageSenderProvider = ProviderUtils.provider(new UploadWorkerFactory(repositoryModule, provideApplicationProvider, provideUploadRequestProvider, provideAppPreferencesProvider, alarmCycleManagerProvider, provideTimeSourceProvider, providePreferenceStorageProvider));

    // A CarbUnit from the carb preference, handed to the upload job as a provider.
    this.provideCarbsUnitSettingProvider = new CarbUnitSettingFactory(sensorModule, provideCarbUnitProvider);

    // A Boolean from eventModule and the application. LogFactory, both screens' network status and
    // the upload job's retry flag take this provider.
    this.provideBluetoothProvider = new BootFlagFactory(eventModule, provideApplicationProvider);

    this.provideAlarmManagerProvider = ProviderUtils.provider(new AlarmManagerFactory(appModule));

    this.provideUploadReadingComponentStartProvider = ProviderUtils.provider(new JobQueueFactory(appModule));

    // The first LogUploadApi comes from the account store and the OkHttpClient. The next line
    // builds a second one from eventModule and the first.
    this.provideLogUploaderProvider = ProviderUtils.provider(new ReminderFactory(uploadModule, provideLocalUserStorageProvider, resourceSubscriptionManagerProvider));

    this.provideNotifyPlusUploadReadingProvider = ProviderUtils.provider(new ReminderTwoFactory(eventModule, provideLogUploaderProvider));

    this.triggerPreferencesProvider = ProviderUtils.provider(new AppStringFactory(appModule, provideApplicationProvider));

    // A LayoutProvider from networkModule, aliased under five names.
    this.provideWorkProvider = ProviderUtils.provider(new JobFactory(networkModule));

    // Stored without wrapping. It converts the trend preference into a GlucoseMode for
    // RingtoneFactory and six alias names.
    this.provideTrendUnitSettingProvider = new ListProvider2(sensorModule, provideTrendUnitProvider);

    // Two integer preferences and one long preference. main2Provider and rain2Provider need the
    // two integer preferences.
    this.provideLowThresholdAlarmProvider = ProviderUtils.provider(new IntFactory(sensorModule, provideAppSettingsProvider));

    this.provideHighThresholdAlarmProvider = ProviderUtils.provider(new ProvidedIntegerFactory(sensorModule, provideAppSettingsProvider));

    this.provideForegroundSensorProvider = ProviderUtils.provider(new LongFactory(sensorModule, provideAppSettingsProvider));

    this.main2Provider = new ComboProvider(appModule, provideStateToken1Provider, provideLowThresholdAlarmProvider);

    this.rain2Provider = new ScopedProviderFactory(appModule, provideStateToken2Provider, provideHighThresholdAlarmProvider);

    // The argument order places each Integer provider next to the token it was built from:
    // main2Provider with token one, rain2Provider with token two.
    this.initErrorIndicatorFillProcessorProvider = new CountMapFactory(appModule, provideUploadRequestProvider, main2Provider, provideStateToken1Provider, rain2Provider, provideStateToken2Provider);

    this.provideAlarmTriggerProvider = ProviderUtils.provider(new ProvidedBooleanFactory(sensorModule, provideAppSettingsProvider));

    // A Boolean from networkModule and the application, stored without wrapping and shared by four
    // alias names.
    this.baseProvider = new PendingFlagFactory(networkModule, provideApplicationProvider);

    // Receives the unwrapped RTC time source assigned near the top of this method.
    this.provideTimerProvider = ProviderUtils.provider(new TimerFactory(repositoryModule, provideRtcTimeSourceProvider));

    // A NetworkStatus from uploadModule and the provideBluetoothProvider Boolean, aliased as
    // logProvider.
    this.distributionProvider = new LogFactory(uploadModule, provideBluetoothProvider);

    // A String derived from the marker label color preference, aliased as nameProvider.
    this.offlineProvider = new NameFactory(sensorModule, provideMarkerLabelColorProvider);

    // Built from three providers and no module: the GlucoseUnit setting and the two float
    // thresholds.
    this.provideValuePreferencesProvider = ProviderUtils.provider(new FormatterFactory(provideGlucoseUnitSettingProvider, provideLowThresholdProvider, provideHighThresholdProvider));

    this.provideUnitSettingProvider = ProviderUtils.provider(new SingleItemProvider(sensorModule, provideCarbUnitProvider));

    this.provideUnitFlowableProvider = new FloatValueFactory(sensorModule, normalizeSeaLevelPressureProvider);

    // An Observable of BaseAlarmEntity from appModule, aliased as reminderSourceProvider.
    this.uploadQueueProvider = ProviderUtils.provider(new UploadQueueFactory(appModule));

    this.provideVoiceAssistantProvider = ProviderUtils.provider(new ReadingsFactory(sensorModule, provideAppSettingsProvider));

    // Converts the voice preference from the line above into a TextToSpeechMode. The preference
    // wrapper further down takes that same preference provider.
    this.provideVoiceAssistantSettingProvider = new ReadingsSettingFactory(sensorModule, provideVoiceAssistantProvider);

    // A second GlucoseUnit source, built from appModule alone. It is separate from
    // provideGlucoseUnitSettingProvider, and both calculatorProvider and the
    // unitOfMeasurementProvider alias read this one.
    this.provideUnitSettingProvider2 = ProviderUtils.provider(new UnitSettingFactory(appModule));

    this.calculatorProvider = new PreferenceViewModelProvider(provideUnitProvider, providesAlarmRequiredProvider, provideUnitSettingProvider2);

    // An Observable of the unit preference. The SessionManager on the next line needs it, and the
    // ratio item needs the SessionManager, so these three lines must stay in this order.
    this.calculatorProvider2 = ProviderUtils.provider(new UnitListFactory(sensorModule, provideUnitProvider));

    this.provideUnitManagerProvider = ProviderUtils.provider(new SessionManagerProvider(sensorModule, calculatorProvider2));

    this.provideFactoryProvider = new RatioProviderFactory(provideUnitManagerProvider, provideLowThresholdProvider, provideHighThresholdProvider);

    this.provideTrendFormatterFactoryProvider = new PreferenceDataFactory(provideCarbUnitProvider, normalizeSeaLevelPressureProvider);

    this.provideTrendFormatterHelperProvider = new ThresholdFactory(provideTrendUnitProvider);

    this.provideVoiceAssistantPreferenceProvider = new PreferenceProvider(provideVoiceAssistantProvider);

    // The settings list: regionModule plus five items, the last being the voice preference item.
    this.providePreferencesComponentProvider = ProviderUtils.provider(new SummaryListFactory(regionModule, calculatorProvider, provideFactoryProvider, provideTrendFormatterFactoryProvider, provideTrendFormatterHelperProvider, provideVoiceAssistantPreferenceProvider));

    this.actionMenuProvider = ProviderUtils.provider(new ModelProvider(repositoryModule));

    // A SoundPool from appModule and the application. RingtoneFactory below also needs the
    // sound-enabled and sound-name preferences, combined through DependencyFactory.
    this.providesSoundPoolProvider = ProviderUtils.provider(new SoundPoolProvider(appModule, provideApplicationProvider));

    this.providesIsSoundEnabledProvider = ProviderUtils.provider(new NullableProviderFactory(sensorModule, provideAppSettingsProvider));

    this.providedSoundProvider = ProviderUtils.provider(new SoundNameFactory(sensorModule, provideAppSettingsProvider));

    this.provideAlarmVibrationProvider = ProviderUtils.provider(new DependencyFactory(appModule, provideApplicationProvider, providesIsSoundEnabledProvider, providedSoundProvider));

    // A ScanTracker built from the application, the SoundPool, the vibration Boolean and the trend
    // mode.
    this.provideRingtoneProvider = ProviderUtils.provider(new RingtoneFactory(appModule, provideApplicationProvider, providesSoundPoolProvider, provideAlarmVibrationProvider, provideTrendUnitSettingProvider));

    // Each of these seven wrappers takes exactly one alarm-flag preference, and the setup list
    // below takes all seven of them.
    this.welcomeStepProvider = new PreferenceProviderFactory(alarmSoundEnabledProvider);

    this.alarmRuleProvider = new VibrateCheckerFactory(vibrateOnAlarmProvider);

    this.treatmentDecisionsSettingProvider = new UrgentCheckerFactory(urgentLowAlarmTriggersActiveProvider);

    this.mealRuleProvider = new HighCheckerFactory(highAlarmTriggersActiveProvider);

    this.recommendationRuleProvider = new LowCheckerFactory(lowAlarmTriggersActiveProvider);

    this.treatmentDecisionItemProvider = new RangeCheckerFactory(inRangeAlarmTriggersActiveProvider);

    this.readingRuleProvider = new TrendCheckerFactory(trendAlarmTriggersActiveProvider);

    // The setup list shares its first four items with the settings list at the settings-list line.
    // It adds the seven alarm rules in place of the voice preference item.
    this.providesAlarmControllerProvider = ProviderUtils.provider(new ModuleListProvider(regionModule, calculatorProvider, provideFactoryProvider, provideTrendFormatterFactoryProvider, provideTrendFormatterHelperProvider, welcomeStepProvider, alarmRuleProvider, treatmentDecisionsSettingProvider, mealRuleProvider, recommendationRuleProvider, treatmentDecisionItemProvider, readingRuleProvider));

    this.provideGlucoseFormatProvider = ProviderUtils.provider(new ReportFactory(sensorModule, provideGlucoseUnitSettingProvider));

    // Built from repositoryModule alone and stored without wrapping. Aliased as
    // reportNameProvider.
    this.bindFlavorProvider = new ReportNameFactory(repositoryModule);

    // The other names of the providers above; every target is assigned by now.
    this.jobSessionProvider = provideAppDatabaseProvider;
    this.jobSession = provideAppDatabaseProvider;
    this.signalValueMap = provideAppDatabaseProvider;
    this.databaseProvider = provideAppDatabaseProvider;
    this.navigationProvider = provideAppDatabaseProvider;
    this.appDatabaseProvider = provideAppDatabaseProvider;
    this.provideJobTrackerProvider = provideAppDatabaseProvider;
    this.appConfigProvider = provideAppDatabaseProvider;
    // Each alias holds the same object as its target. A screen that reads clockProvider gets
    // exactly what one reading provideTimeSourceProvider gets.
    this.timeFunctionsProvider = provideTimeSourceProvider;
    this.clockProvider = provideTimeSourceProvider;
    this.reprocessSignal = provideTimeSourceProvider;
    this.provideLocationTrackerProvider = provideTimeSourceProvider;
    this.sharedStateProvider = provideTimeSourceProvider;
    this.appSettingsProvider = provideTimeSourceProvider;
    this.jobFactoryProvider = provideWorkProvider;
    this.layoutProviderProvider = provideWorkProvider;
    this.addWearJoin = provideWorkProvider;
    this.retryQueueProvider = provideWorkProvider;
    this.lifecycleObserverProvider = provideWorkProvider;
    this.trendSetting = provideTrendUnitSettingProvider;
    this.trendSettingProvider = provideTrendUnitSettingProvider;
    this.sensorTypeProvider = provideTrendUnitSettingProvider;
    this.cachedUnprocessedCallback = provideTrendUnitSettingProvider;
    this.dateSource = provideTrendUnitSettingProvider;
    this.userProvider = provideTrendUnitSettingProvider;
    this.webApiProvider = provideAccountWebServiceProvider;
    this.agreementServiceProvider = provideAccountWebServiceProvider;
    this.logFlag = provideAccountWebServiceProvider;
    this.deleteAcceptanceHelperProvider = provideAccountWebServiceProvider;
    this.sessionManagerProvider = provideAccountWebServiceProvider;
    this.timeSourceProvider = provideAccountWebServiceProvider;
    this.intProvider = provideLowThresholdAlarmProvider;
    this.intValueProvider = provideLowThresholdAlarmProvider;
    this.pendingTouVersionProvider = provideLowThresholdAlarmProvider;
    this.generalExtra = provideLowThresholdAlarmProvider;
    this.navigationHelperProvider = provideLowThresholdAlarmProvider;
    this.networkMonitorProvider = provideLowThresholdAlarmProvider;
    this.intTwoProvider = provideHighThresholdAlarmProvider;
    this.intTwoValueProvider = provideHighThresholdAlarmProvider;
    this.pendingPnVersionProvider = provideHighThresholdAlarmProvider;
    this.unprocessedReprocessJobPost = provideHighThresholdAlarmProvider;
    this.permissionHelperProvider = provideHighThresholdAlarmProvider;
    this.alarmSchedulerProvider = provideHighThresholdAlarmProvider;
    this.longProvider = provideForegroundSensorProvider;
    this.longValueProvider = provideForegroundSensorProvider;
    this.lastAgreementCheckProvider = provideForegroundSensorProvider;
    this.unprocessedWorkPre = provideForegroundSensorProvider;
    this.deminimizeProvider = provideForegroundSensorProvider;
    this.sensorRepositoryProvider = provideForegroundSensorProvider;
    this.permissionCheckerProvider = provideForegroundSensorProvider;
    this.notificationIntent = provideAlarmWebProvider;
    this.notificationIntentProvider = provideAlarmWebProvider;
    this.currentIntentProvider = provideAlarmWebProvider;
    this.previousEpochIntValue = provideAlarmWebProvider;
    this.startIntentProvider = provideAlarmWebProvider;
    this.termsProvider = provideAlarmWebProvider;
    this.countMapProvider = initErrorIndicatorFillProcessorProvider;
    this.pendingAgreementsProvider = initErrorIndicatorFillProcessorProvider;
    this.bGain = initErrorIndicatorFillProcessorProvider;
    this.termsSource = initErrorIndicatorFillProcessorProvider;
    this.accountProvider = initErrorIndicatorFillProcessorProvider;
    this.pendingFlagProvider = provideAlarmTriggerProvider;
    this.pendingFlagValueProvider = provideAlarmTriggerProvider;
    this.alarmDefaultsAppliedProvider = provideAlarmTriggerProvider;
    this.bUnprocessedJobValue = provideAlarmTriggerProvider;
    this.autoSignalLossPrefProvider = provideAlarmTriggerProvider;
    this.uploadSchedulerProvider = provideAlarmTriggerProvider;
    this.pendingFlag = baseProvider;
    this.networkTimeEnabledProvider = baseProvider;
    this.cUnProcessed = baseProvider;
    this.localeSource = baseProvider;
    this.glucoseUnitSetting = provideGlucoseUnitSettingProvider;
    this.glucoseUnitSettingProvider = provideGlucoseUnitSettingProvider;
    this.glucoseUnitProvider = provideGlucoseUnitSettingProvider;
    // Six names for the upload request. DataUploadJob receives the original field through
    // setUploadFlow.
    this.uploadRequestProvider = provideUploadRequestProvider;
    this.userSessionProvider = provideUploadRequestProvider;
    this.newExtra = provideUploadRequestProvider;
    this.localDataDeleterProvider = provideUploadRequestProvider;
    this.eventBusProvider = provideUploadRequestProvider;
    this.dataSourceProvider = provideUploadRequestProvider;
    // Nine names for the same AlarmStore, the largest alias group.
    this.preferenceProvider = providePreferenceStorageProvider;
    this.dataStoreProvider = providePreferenceStorageProvider;
    this.gain = providePreferenceStorageProvider;
    this.privacyPreferencesProvider = providePreferenceStorageProvider;
    this.analyticsProvider = providePreferenceStorageProvider;
    this.analyticsTrackerProvider = providePreferenceStorageProvider;
    this.preferencesProvider = providePreferenceStorageProvider;
    this.trackerProvider = providePreferenceStorageProvider;
    this.preferenceManagerProvider = providePreferenceStorageProvider;
    this.timerProvider = provideTimerProvider;
    this.sensorSessionProvider = provideTimerProvider;
    this.secondsMap = provideTimerProvider;
    this.nudgePreferenceProviderProvider = provideTimerProvider;
    this.dialogManagerProvider = provideTimerProvider;
    this.themeManagerProvider = provideTimerProvider;
    this.uploadHelperProvider = alarmCycleManagerProvider;
    this.alarmControllerProvider = alarmCycleManagerProvider;
    this.purpleReceiverPure = alarmCycleManagerProvider;
    this.nudgeSchedulerProvider = alarmCycleManagerProvider;
    this.alarmStatusProvider = alarmCycleManagerProvider;
    this.appStateProvider = alarmCycleManagerProvider;
    this.uploadWorkerProvider = sensorMessageSenderProvider;
    this.cachedTimestamp = sensorMessageSenderProvider;
    this.nudgeNotificationHandlerFactoryProvider = sensorMessageSenderProvider;
    this.notificationHelperProvider = sensorMessageSenderProvider;
    this.noteProvider = provideObservationIdProvider;
    this.drawerStateProvider = provideObservationIdProvider;
    this.tagProvider = provideMarkerSymbolProvider;
    this.drawerSettingsProvider = provideMarkerSymbolProvider;
    this.notificationRouter = flowProvider;
    this.navigatorProvider = flowProvider;
    this.prefs = flowProvider;
    this.colorProvider = provideMarkerLabelColorProvider;
    this.nameProvider = offlineProvider;
    this.bootFlagProvider = provideBluetoothProvider;
    this.logProvider = distributionProvider;
    // Java generics are erased, so these raw casts compile and no check on the element type runs
    // at assignment. Callers get the objects the model providers produce.
    this.stateListProvider = (ValueProvider) provideModelProvider;
    this.stateTwoProvider = (ValueProvider) provideStateToken2Provider;
    this.timezoneProvider = provideTimezoneProvider;
    this.channelIdProvider = provideTimezoneProvider;
    this.countryProvider = triggerPreferencesProvider;
    // Both names refer to the account store built from appModule, Gson and the LabelingService.
    this.localeProvider = provideLocalUserStorageProvider;
    this.previousReceiver = provideLocalUserStorageProvider;
    this.labelsProvider = provideTimeIndexProvider;
    this.alarmFlagProvider = alarmTriggersActiveProvider;
    this.syncProvider = provideApiCallFactoryProvider;
    this.providedValueProvider = provideOkHttpProvider;
    this.alarmManagerProvider = provideAlarmManagerProvider;
    this.jobQueueProvider = provideUploadReadingComponentStartProvider;
    this.reminderSourceProvider = uploadQueueProvider;
    this.alarmSettings = providesAlarmRequiredProvider;
    this.enabledProvider = providesAlarmRequiredProvider;
    this.formatterProvider = provideValuePreferencesProvider;
    this.glucoseSettingsProvider = provideValuePreferencesProvider;
    this.reportProvider = provideGlucoseFormatProvider;
    this.applicationProvider = provideApplicationProvider;
    this.glucoseTargetProvider = provideGlucoseRangeProvider;
    this.exportProvider = actionMenuProvider;
    this.ringtoneProvider = provideRingtoneProvider;
    this.deviceNameProvider = provideDeviceNameProvider;
    this.deviceIdProvider = provideSerialProvider;
    this.reportNameProvider = bindFlavorProvider;
    this.carbUnitListProvider = provideCarbUnitProvider;
    this.scaleProvider = normalizeSeaLevelPressureProvider;
    this.carbUnitStreamProvider = provideUnitSettingProvider;
    this.servingSizeProvider = provideUnitFlowableProvider;
    this.readingsProvider = provideVoiceAssistantProvider;
    this.readingsSetting = provideVoiceAssistantSettingProvider;
    this.unitPreferenceProvider = provideUnitProvider;
    // unitOfMeasurementProvider follows provideUnitSettingProvider2, the appModule-only source.
    // The glucoseUnit aliases above follow the preference-based one.
    this.unitOfMeasurementProvider = provideUnitSettingProvider2;
    this.settingItemsProvider = providePreferencesComponentProvider;
    // settingItemsProvider is the list with the voice item, and setupPagesProvider is the list
    // with the seven alarm rules.
    this.setupPagesProvider = providesAlarmControllerProvider;
    this.soundFlagPreferenceProvider = alarmSoundEnabledProvider;
    this.highAlarmFlagProvider = highAlarmTriggersActiveProvider;
    this.trendArrowTutorialFlagProvider = lowAlarmTriggersActiveProvider;
    this.urgentFlagProvider = urgentLowAlarmTriggersActiveProvider;

    // Built from a constructor reference with no module or provider behind it. That is why it can
    // be assigned last.
    this.networkServiceProvider = ProviderUtils.provider(LifecycleTracker::new);

    this.sharedPreferences = uploadModule;

  }

  @Override()
  public final String getAppString() {
    // Resolves the application on every call and asks appModule for the country name. Nothing is
    // cached in this class.
    String appString = appModule.getCountryNameFor(provideApplicationProvider.get());
    // The message states the contract: this module method must not return null.
    Preconditions.checkNotNull(appString, "Cannot return null from a non-@Nullable @Provides method");
    return appString;
  }

  @Override()
  public final boolean isSerialPresent() {
    // Hands the serial preference to repositoryModule on every call. No result is cached here.
    return repositoryModule.isSerialPresent(provideSerialProvider.get());
  }

  @Override()
  public final Preference2<SettingOption> getSettingOption() {
    // Builds a fresh setting-option preference from sensorModule and the settings on every call.
    Preference2<SettingOption> settingOption = sensorModule.provideSettingOption(provideAppSettingsProvider.get());
    Preconditions.checkNotNull(settingOption, "Cannot return null from a non-@Nullable @Provides method");
    return settingOption;
  }

  @Override()
  public void inject(DataUploadJob preferences) {
    // The returned job is ignored. The injection works only through the setters on the instance
    // passed in.
    injectConfigureUploadJob(preferences);
  }

  @Override()
  public final GlucoseUnit getGlucoseUnit() {
    // Goes from the unit preference through sensorModule directly, not through
    // provideGlucoseUnitSettingProvider.
    GlucoseUnit glucoseUnit = sensorModule.provideGlucoseUnit(provideUnitProvider.get());
    Preconditions.checkNotNull(glucoseUnit, "Cannot return null from a non-@Nullable @Provides method");
    return glucoseUnit;
  }

  @Override()
  public void inject(NoDependencyTarget target) {
  }

  private DataUploadJob injectConfigureUploadJob(DataUploadJob instance) {
    // A new factory is made on every injection, so two injected jobs never share one.
    UniversalUploadFactory uploadFactory = new UniversalUploadFactory();
    // Time source, device id and application are resolved now. The unit, carb-unit and range
    // fields get the providers themselves, which leaves the moment of reading to the factory.
    uploadFactory.timeFunctions = provideTimeSourceProvider.get();
    uploadFactory.mGlucoseUnitSetting = provideGlucoseUnitSettingProvider;
    uploadFactory.mCarbohydrateUnitsSetting = provideCarbsUnitSettingProvider;
    uploadFactory.deviceId = providesAppLocaleProvider.get();
    uploadFactory.application = provideApplicationProvider.get();
    uploadFactory.glucoseTarget = provideGlucoseRangeProvider;
    instance.setUploadFactory(uploadFactory);
    instance.setUploadFlow(provideUploadRequestProvider);
    // Notification manager, database, Gson and repository are resolved at injection. The upload
    // flow, service flow, upload flag and retry flag are passed as providers.
    instance.setNotificationManager(notificationManagerProvider.get());
    instance.setDatabase(provideAppDatabaseProvider.get());
    instance.setServiceFlow(flowProvider);
    instance.configureGson(provideGsonProvider.get());
    instance.setRepository(provideAccountWebServiceProvider.get());
    instance.setUploadFlag(providesAlarmRequiredProvider);
    instance.setRetryFlag(provideBluetoothProvider);
    return instance;
  }

  /**
   * Fills the upload job's dependencies, as inject(DataUploadJob) does.
   */
  public void configureUploadJob(DataUploadJob job) {
    // Same path as inject(DataUploadJob), for callers that hold an AppComponent rather than a
    // ComponentHolder.
    injectConfigureUploadJob(job);
  }

  /**
   * The last sensor-state notification the user dismissed.
   */
  public final Preference2<CacheStatus> getReadings() {
    // A new preference object is built from sensorModule and the settings on every call.
    Preference2<CacheStatus> lastDismissed = sensorModule.provideLastDismissedNotification(provideAppSettingsProvider.get());
    Preconditions.checkNotNull(lastDismissed, "Cannot return null from a non-@Nullable @Provides method");
    return lastDismissed;
  }

  /**
   * The app's locale ("en-CA"), in which the agreement screens fetch and store each agreement; the
   * name is swapped with providesAppLocaleProvider's, which gives this install's device id.
   */
  public final String getDeviceId() {
    // serialProvider is not wrapped, so every call goes through AppStringProvider with the current
    // application.
    return serialProvider.get();
  }

  /**
   * True when the app runs in a user test harness (end-to-end test mode), where the scan screen
   * skips the warnings a person would have to dismiss.
   */
  public final boolean isUploadEnabled() {
    // The SDK check runs first, so isRunningInUserTestHarness, added in API 29, is never called on
    // an older device. On API 28 this returns false; on API 30 inside the harness it returns true.
    return Build.VERSION.SDK_INT >= 29 && ActivityManager.isRunningInUserTestHarness();
  }

  /**
   * The profile screen's account model, app configuration and network state.
   */
  public void inject(AccountProfileUpdateActivity activity) {
    // The account model and the app configuration are resolved now, while network status is passed
    // as a provider the screen reads later.
    activity.setPresenter(flowProvider.get());
    activity.setSettings(provideLocalUserStorageProvider.get());
    activity.setNetworkStatus(provideBluetoothProvider);
  }

  /**
   * The guardian-password screen's base fields, account model, the account's e-mail and the
   * network state (the screen's inject does not fill the base itself).
   */
  public void inject(ParentPasswordActivity activity) {
    // The base injection comes first, passing this component, and the screen-specific setters
    // follow.
    activity.injectSensorBase(this);
    activity.setPresenter(flowProvider.get());
    // The marker label color preference is resolved here and given to the screen as its pending
    // result.
    activity.setPendingResult(provideMarkerLabelColorProvider.get());
    activity.setNetworkStatus(provideBluetoothProvider);
  }

  /**
   * Collects modules before construction. Any field left null except appModule gets a default
   * instance in build.
   */
  public static final class Builder {
    public ProvidesModule networkModule;

    public AppModule2 appModule;

    public AppModule uploadModule;

    public ConfigModule sensorModule;

    public SensorDependencies repositoryModule;

    public AlarmSettingsHelper regionModule;

    public ModuleProvider storageModule;

    public EventModule eventModule;

    public RequestWrapper preferenceModule;

    public Builder(CountryConfig countryConfig) {
    }

    /**
     * Builds a new AppComponent on each call. Calling build twice gives two separate graphs that
     * share the module instances stored on this Builder.
     */
    public ComponentHolder build() {
      // Defaults are written back into the Builder's fields. If only appModule was set, the first
      // build creates eight default modules here, and later builds reuse them.
      if (networkModule == null) {
        this.networkModule = new ProvidesModule();
      }
      // No default exists for AppModule2, so build stops here when it was never set. The network
      // module default has already been created by this point.
      Preconditions.checkNotNull(appModule, "AppModule2 must be set");
      if (uploadModule == null) {
        this.uploadModule = new AppModule();
      }
      if (sensorModule == null) {
        this.sensorModule = new ConfigModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new SensorDependencies();
      }
      if (regionModule == null) {
        this.regionModule = new AlarmSettingsHelper();
      }
      if (storageModule == null) {
        this.storageModule = new ModuleProvider();
      }
      if (eventModule == null) {
        this.eventModule = new EventModule();
      }
      if (preferenceModule == null) {
        this.preferenceModule = new RequestWrapper();
      }
      // Returned as ComponentHolder, so a caller must cast to reach the AppComponent-only methods.
      return new AppComponent(networkModule, appModule, uploadModule, sensorModule, repositoryModule, regionModule, storageModule, eventModule, preferenceModule, null);
    }
  }
}
