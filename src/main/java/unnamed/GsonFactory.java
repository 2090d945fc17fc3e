package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds the app's Gson from its settings, with the app's JSON element tree readable and writable.
 */
public final class GsonFactory implements Factory<Gson> {
    public final ProvidesModule module;
    public final Provider2<GsonBuilder> settingsProvider;

    public GsonFactory(ProvidesModule module, Provider2<GsonBuilder> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Gson get() {
        return JsonTreeAdapter.register(settingsProvider.get()).create();
    }
}
