// Stand-in for the event transport runtime's backend registry (no served library holds it under any name): only the constructor that ResourceLoaderFactory calls; it keeps the context and the ResourcePair it is given.
package unnamed;

import android.content.Context;

public class ResourceLoader {
    public final Context context;
    public final ResourcePair resourcePair;

    public ResourceLoader(Context context, ResourcePair resourcePair) {
        this.context = context;
        this.resourcePair = resourcePair;
    }
}
