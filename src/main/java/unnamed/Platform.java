/*
 * Chooses the runtime environment once, when the class loads, and exposes it as DEFAULT. Its flag
 * decides which call adapter factories callers get and whether interface default methods are
 * recognised. If android.os.Build loads, the Android subclass sets the flag from API level 24
 * upward and delivers callbacks on the main thread. Otherwise a base Platform is built with the
 * flag true and no callback executor.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public class Platform
{
    public static final Platform DEFAULT;
    
    public final boolean isAndroid;
    
    static {
        Platform inst;
        try {
            Class.forName("android.os.Build");
            inst = new Android();
        } catch (ClassNotFoundException ignored) {
            inst = new Platform(true);
        }
        DEFAULT = inst;
    }
    
    public Platform(boolean isAndroid) {
        this.isAndroid = isAndroid;
    }
    
    public Executor defaultCallbackExecutor() {
        return null;
    }
    
    // When the flag is set, the fixed factory is placed ahead of the executor-based one.
    public List<? extends CallAdapter.Factory> createCallAdapterFactories(Executor callbackExecutor) {
        ExecutorCallAdapterFactory callAdapterFactory = new ExecutorCallAdapterFactory(callbackExecutor);
        // Arrays.asList yields a fixed-size list and singletonList an immutable one, so neither
        // accepts added factories.
        return isAndroid ? Arrays.asList(FutureCallAdapterFactory.INSTANCE, callAdapterFactory) : Collections.singletonList(callAdapterFactory);
    }
    
    public boolean isDefaultMethod(Method method) {
        // Method.isDefault is reached only when the flag is set.
        return isAndroid ? method.isDefault() : false;
    }
    
    // invokes default method of an interface.
    public Object invokeDefaultMethod(Method method, Class<?> declaringClass, Object object, Object... args) throws Throwable {
        Constructor<MethodHandles.Lookup> constructor = MethodHandles.Lookup.class.getDeclaredConstructor(Class.class, int.class);
        constructor.setAccessible(true);
        // Opens the private Lookup(Class,int) constructor and passes -1 as the access-mode mask,
        // which sets every bit. This lets unreflectSpecial call the interface's own implementation
        // on object, bypassing any override.
        return constructor.newInstance(declaringClass, -1).unreflectSpecial(method, declaringClass).bindTo(object).invokeWithArguments(args);
    }
    
    static final class Android extends Platform {
        public Android() {
            super(Build.VERSION.SDK_INT >= 24);
        }
        
        @Override
        public Executor defaultCallbackExecutor() {
            return new MainThreadExecutor();
        }
    
        static class MainThreadExecutor implements Executor {
            public final Handler handler = new Handler(Looper.getMainLooper());
        
            public MainThreadExecutor() {}
        
            @Override
            public void execute(Runnable r) {
                // Runnables run later on the main looper, not on the calling thread.
                handler.post(r);
            }
        }
    }
}
