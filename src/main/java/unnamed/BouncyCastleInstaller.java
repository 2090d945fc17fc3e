/*
 * Registers the BouncyCastle security provider once per process. The static initializer loads the
 * class and installs the provider, and the installed flag makes later calls return at once.
 */
package unnamed;

import java.security.Provider;
import java.security.Security;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BouncyCastleInstaller {
  public static final AtomicBoolean installed = new AtomicBoolean(false);

  static {
    new BouncyCastleInstaller();
    ClassUtil.ensureLoaded("org.bouncycastle.jce.provider.BouncyCastleProvider");
    installProvider();
  }

  public static void installProvider() {
    if (installed.get()) {
      return;
    }

    try {
      Class<?> providerClass = ClassUtil.forName("org.bouncycastle.jce.provider.BouncyCastleProvider");
      Provider[] providers = Security.getProviders();

      // If a BouncyCastle provider is already registered, it is only marked installed, without
      // adding a second one.
      for (Provider provider : providers) {
        if (providerClass.isInstance(provider)) {
          installed.set(true);
          return;
        }
      }

      Security.addProvider((Provider) ClassUtil.newInstance(providerClass));
      installed.set(true);

    } catch (ReflectionException ignored) {
    }
  }
}
