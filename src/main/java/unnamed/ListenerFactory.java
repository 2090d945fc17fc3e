package unnamed;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Gives a new HTTP client builder on every get(): shared timeouts and a response cache in the
 * app's cache directory. Each server client adds what it needs and builds its own client.
 */
public final class ListenerFactory implements Factory<OkHttpClient.Builder> {
    /** Size limit of the HTTP response cache. */
    public static final long CACHE_BYTES = 10L * 1024 * 1024;

    public final Provider2<Application> applicationProvider;

    private Cache cache;

    public ListenerFactory(Provider2<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public OkHttpClient.Builder get() {
        File cacheDir = new File(applicationProvider.get().getCacheDir(), "http");
        return new OkHttpClient.Builder()
                .cache(sharedCache(cacheDir))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
    }

    private synchronized Cache sharedCache(File cacheDir) {
        if (cache == null) {
            cache = new Cache(cacheDir, CACHE_BYTES);
        }
        return cache;
    }
}
