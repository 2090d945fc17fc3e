package unnamed;

/**
 * The screen that started a flow, for the flows that go on differently by where they came from
 * (the location and battery permission steps, the country selection's back navigation). The
 * country selection leads back to the app tour for the two setup screens, ordinals 2 and 3.
 */
public enum ScreenId {
    ALARMS_SETTINGS_ACTIVITY,
    ALARM_TUTORIAL_ACTIVITY,
    ACCOUNT_LOGIN_ACTIVITY,
    NAME_AND_BIRTH_DATE_ACTIVITY
}
