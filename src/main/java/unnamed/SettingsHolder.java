/*
 * Holds a single SettingsData reference that is fixed at construction.
 */
package unnamed;

public final class SettingsHolder {
    public final SettingsData settings;

    public SettingsHolder(SettingsData settings) {
        this.settings = settings;
    }
}
