/*
 * Builds a new AlarmSettingItem on each get call, filling its config and two float preference
 * fields from the three providers.
 */
package unnamed;

public final class RatioProviderFactory implements Factory {

  public final Provider2<SessionManager> configProvider;
  public final Provider2<Preference2<Float>> firstRatioProvider;
  public final Provider2<Preference2<Float>> secondRatioProvider;

  public RatioProviderFactory(
      Provider2<SessionManager> configProvider,
      Provider2<Preference2<Float>> firstRatioProvider,
      Provider2<Preference2<Float>> secondRatioProvider) {
    this.configProvider = configProvider;
    this.firstRatioProvider = firstRatioProvider;
    this.secondRatioProvider = secondRatioProvider;
  }

  @Override
  public Object get() {
    // Each call creates a new item and asks every provider again.
    AlarmSettingItem result = new AlarmSettingItem();
    result.config = configProvider.get();
    result.firstRatio = firstRatioProvider.get();
    result.secondRatio = secondRatioProvider.get();
    return result;
  }
}
