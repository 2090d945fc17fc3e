/*
 * Supplies a country-name string by passing the provided Application to the module's
 * getCountryNameFor, then rejecting a null result before returning it.
 */
package unnamed;

import android.app.Application;

public final class AppStringFactory implements Factory {
  public final AppModule2 module;

  public final Provider2<Application> applicationProvider;

  public AppStringFactory(AppModule2 module, Provider2<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Object get() {
    String proxyResult = module.getCountryNameFor(applicationProvider.get());
    Preconditions.checkNotNull(proxyResult, "Cannot return null from a non-@Nullable @Provides method");
    return proxyResult;
  }
}
