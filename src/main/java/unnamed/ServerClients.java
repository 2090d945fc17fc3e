package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okhttp3.HttpUrl;

/**
 * What the three server clients (account, document, log upload) share: the check of a base URL
 * taken from the configuration or a setting, the Gson their JSON bodies go through, and clients
 * made on first use.
 */
public final class ServerClients {

    private ServerClients() {
    }

    /**
     * The base URL as Retrofit needs it, ending in '/'. An absent or malformed URL is an
     * IllegalStateException naming where it should have come from; there is no built-in address.
     */
    public static String baseUrl(String url, String source) {
        if (url == null || url.trim().isEmpty()) {
            throw new IllegalStateException("No server URL in " + source);
        }
        String trimmed = url.trim();
        if (!trimmed.endsWith("/")) {
            trimmed = trimmed + "/";
        }
        if (HttpUrl.parse(trimmed) == null) {
            throw new IllegalStateException("Not an http(s) URL in " + source + ": " + trimmed);
        }
        return trimmed;
    }

    /**
     * A Gson with default settings that also writes and reads the app's JSON element tree.
     */
    public static Gson wireGson() {
        return JsonTreeAdapter.register(new GsonBuilder()).create();
    }

    /**
     * An implementation of the API interface that makes the real client on its first call and
     * hands every call on to it. The component can give out the client before the app
     * configuration is downloaded or the server setting written; a call made while they are
     * still missing fails with the factory's IllegalStateException, and a later call tries again.
     */
    public static <T> T lazy(Class<T> api, Provider2<T> factory) {
        InvocationHandler handler = new InvocationHandler() {
            private T client;

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return api.getSimpleName() + " client";
                    }
                }
                T target;
                synchronized (this) {
                    if (client == null) {
                        client = factory.get();
                    }
                    target = client;
                }
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
        return api.cast(Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, handler));
    }
}
