/*
 * Factory that returns the Application held by the module on each get call, failing with the
 * message below if that field is null.
 */
package unnamed;

import android.app.Application;

public final class ApplicationProvider implements Factory {
  public final AppModule2 module;

  public ApplicationProvider(AppModule2 module) {
    this.module = module;
  }

  @Override
  public Object get() {
    Application application = module.application;
    Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
    return application;
  }
}
