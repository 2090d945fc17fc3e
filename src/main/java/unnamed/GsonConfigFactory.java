package unnamed;

import com.google.gson.GsonBuilder;

/**
 * Gives the app's Gson settings (date pattern, time-zone adapter) from the app module.
 */
public final class GsonConfigFactory implements Factory<GsonBuilder> {
    public final AppModule2 module;

    public GsonConfigFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public GsonBuilder get() {
        GsonBuilder builder = module.createGson();
        Preconditions.checkNotNull(builder, "Cannot return null from a non-@Nullable @Provides method");
        return builder;
    }
}
