/*
 * Settings listener that only checks whether AppLogger.INSTANCE accepts level 3 and then reads its
 * tag.
 */
package unnamed;

public class LogEventListener implements LogListener {
    @Override
    public void onSettings(SettingsHolder settingsHolder) {
        AppLogger appLogger = AppLogger.INSTANCE;
        if (appLogger.isLoggable(3)) {
            String str = appLogger.tag;
        }
    }
}
