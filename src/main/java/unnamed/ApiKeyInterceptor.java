package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the account server's API key from the downloaded app configuration to every request
 * (header x-api-key). The configuration is read per request, so a key that arrives after the
 * client was built is still sent; without a configuration the request goes out unchanged.
 */
public final class ApiKeyInterceptor implements Interceptor {
    public static final String HEADER = "x-api-key";

    public final Provider2<AppConfigValues> configProvider;

    public ApiKeyInterceptor(Provider2<AppConfigValues> configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        AppConfigValues config = configProvider.get();
        if (config != null && config.newYuApiKey != null && !config.newYuApiKey.isEmpty()) {
            request = request.newBuilder().header(HEADER, config.newYuApiKey).build();
        }
        return chain.proceed(request);
    }
}
