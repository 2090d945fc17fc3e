package unnamed;

/**
 * Keys of the country configuration file read by CountryConfig. Each constant's name is its key
 * in the JSON object, so renaming a constant changes the key looked up (toString gives the name).
 * CountryConfig requires every key to be present except OrderSensorsUrl,
 * ShowBuildDateOnAboutScreen and ShowMedicalDeviceOnAboutScreen.
 */
public enum ConfigKey {
    // Country and services.
    CountryCode,
    UnitOfMeasure,
    UrlAppName,
    BASE64_PUBLIC_KEY,
    CompatibleSensorUrl,
    OrderSensorsUrl,
    HipaaAuth,

    // Features and menus.
    EnableAlarms,
    EnableTextToSpeech,
    EnableManualBg,
    EnableEstimatedA1cReport,
    EnableSensorTransition,
    EnableQuickStartGuide,
    EnableQuickReferenceGuide,
    EnableSafetyInformation,
    HELP_MENU_PRODUCT_INSERT,
    ShowBuildDateOnAboutScreen,
    ShowMedicalDeviceOnAboutScreen,

    // Glucose range, in mg/dL.
    GlucoseMin,
    GlucoseMax,

    // Alarm defaults.
    LowAlarmDefaultEnabled,
    LowAlarmDefaultThreshold,
    HighAlarmDefaultEnabled,
    HighAlarmDefaultThreshold,
    FixedLowAlarmDefaultEnabled,
    FixedLowAlarmDefaultThreshold,
    SignalLossAlarmDefaultEnabled,

    // Non-actionable readings and treatment decisions.
    EnableNonActionableIcon,
    NAITrendArrow,
    NAIProjectedGlucose,
    MinimumActionableId,
    MinActionable,
    MaxActionable,
    SymptionsDontMatch,
    VitCWarningFirstStart,
    VitCWarningActivation,

    // Sensor signal attenuation.
    AttenuationEnableEsaDetection,
    AttenuationEnableLsaDetection,
    AttenuationEnableEsaCorrection,
    AttenuationEnableLsaCorrection
}
