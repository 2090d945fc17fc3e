/*
 * A factory that builds a new ResourceLoader on each get call, taking a Context and a ResourcePair
 * from its two providers at that moment.
 */
package unnamed;

import android.content.Context;

public final class ResourceLoaderFactory implements Factory {
  public final Provider2<Context> contextProvider;

  public final Provider2<ResourcePair> resourcePairProvider;

  public ResourceLoaderFactory(
      Provider2<Context> contextProvider, Provider2<ResourcePair> resourcePairProvider) {
    this.contextProvider = contextProvider;
    this.resourcePairProvider = resourcePairProvider;
  }

  @Override
  public Object get() {
    // Both providers are read anew on every call rather than once.
    return new ResourceLoader(contextProvider.get(), resourcePairProvider.get());
  }

}
