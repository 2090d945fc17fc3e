/*
 * Factory that builds a Config by passing the SharedPreferences from its provider to the module's
 * createSettings, rejecting a null result through Preconditions.checkNotNull.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferencesProvider implements Factory {
  public final AppModule2 module;

  public final Provider2<SharedPreferences> preferencesProvider;

  public PreferencesProvider(AppModule2 module,
      Provider2<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Object get() {
    // Runs on every get() call; nothing is cached between calls.
    Config config = module.createSettings(preferencesProvider.get());
    Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
    return config;
  }
}
