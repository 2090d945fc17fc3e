package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface for the services IObjectWrapper descriptor. asInterface returns null for a null
 * binder, returns the local object when the binder lives in this process and already implements
 * the interface, and otherwise wraps the binder in a Proxy. Stub and Proxy both pass the same
 * descriptor string to their base classes, so the two sides match.
 */
public interface IObjectWrapper extends IInterface {
    class Stub extends InterfaceStub implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof IObjectWrapper) {
                return (IObjectWrapper) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static final class Proxy extends RemoteBinderProxy implements IObjectWrapper {
            public Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
