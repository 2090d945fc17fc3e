package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the signed-in user's session token on each request as the x-newyu-token header (the same
 * header the app's web views send). Without a stored token the request goes out unchanged.
 */
public final class AppTokenInterceptor implements RequestInterceptor {
    public static final String HEADER = "x-newyu-token";

    public final AppModule2 module;

    public AppTokenInterceptor(AppModule2 module) {
        this.module = module;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = AppPrefs.getDefaultUserToken(module.application);
        if (token != null && !token.isEmpty()) {
            request = request.newBuilder().header(HEADER, token).build();
        }
        return chain.proceed(request);
    }
}
