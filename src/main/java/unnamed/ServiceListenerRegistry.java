/*
 * Tracks three kinds of listener registrations, each in its own map, and uses the held service
 * proxy to send binder transactions. removeAllListeners walks each map under that map's own lock,
 * sends one parcel per non-null listener, and clears the map. flushPending does its work only when
 * the pending flag is set, then resets the flag. Because each map is locked separately, another
 * thread can add to an earlier map while a later one is still being drained.
 */
package unnamed;

import android.content.Context;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ServiceListenerRegistry {
    /**
     * Each map is used as its own lock in removeAllListeners, so code that touches a map elsewhere
     * has to synchronize on that same map.
     */
    public final Map<ListenerKey<Object>, LocationCallbackStub2> locationCallbacks;
    public final Map<ListenerKey<Object>, PendingIntentStub> pendingIntentListeners;
    public final ServiceHolder2 serviceHolder;
    public final Map<ListenerKey<Object>, ActivityStub> activityListeners;
    public boolean pending = false;

    /**
     * The flag is cleared only after the transaction succeeds, so a RemoteException leaves it set
     * and a later call sends the parcel again.
     */
    public final void flushPending() throws RemoteException {
        if (this.pending) {
            ServiceBinder.release(this.serviceHolder.serviceBinder);
            BaseProxy service = (LocationManagerProxy) this.serviceHolder.getService();
            Parcel parcel = service.obtainData();
            // The parcel carries one boolean, false, and is sent as transaction 12.
            ParcelCodec.writeBoolean(parcel, false);
            service.transact(12, parcel);
            this.pending = false;
        }

    }

    public final void removeAllListeners() throws RemoteException {
        synchronized (this.locationCallbacks) {
            Iterator<LocationCallbackStub2> iterator = this.locationCallbacks.values().iterator();
            while (iterator.hasNext()) {
                IInterface listener = iterator.next();
                // Null values are skipped without a transaction but are still dropped by the clear
                // below.
                if (listener != null) {
                    RemoteInterface service = (RemoteInterface) this.serviceHolder.getService();
                    // The listener's binder goes in the third argument here and in the fifth for
                    // activity listeners, so each map fills its own slot.
                    ListenerRequest request = new ListenerRequest(2, null, listener.asBinder(), null, null, null);
                    BaseProxy proxy = (LocationManagerProxy) service;
                    Parcel parcel = proxy.obtainData();
                    ParcelCodec.writeParcelable(parcel, request);
                    proxy.transact(59, parcel);
                }
            }
            // If a transact above throws, execution never gets here, and the map keeps every
            // entry, including those already sent.
            this.locationCallbacks.clear();
        }
        synchronized (this.activityListeners) {
            Iterator<ActivityStub> iterator = this.activityListeners.values().iterator();
            while (iterator.hasNext()) {
                IInterface listener = iterator.next();
                if (listener != null) {
                    RemoteInterface service = (RemoteInterface) this.serviceHolder.getService();
                    ListenerRequest request = new ListenerRequest(2, null, null, null, listener.asBinder(), null);
                    BaseProxy proxy = (LocationManagerProxy) service;
                    Parcel parcel = proxy.obtainData();
                    ParcelCodec.writeParcelable(parcel, request);
                    proxy.transact(59, parcel);
                }
            }
            this.activityListeners.clear();
        }
        synchronized (this.pendingIntentListeners) {
            Iterator<PendingIntentStub> iterator = this.pendingIntentListeners.values().iterator();
            while (iterator.hasNext()) {
                IInterface listener = iterator.next();
                if (listener != null) {
                    RemoteInterface service = (RemoteInterface) this.serviceHolder.getService();
                    // Pending-intent entries use LocationUpdateRequest and transaction 75, not
                    // ListenerRequest and 59 as the other two maps do.
                    LocationUpdateRequest request = new LocationUpdateRequest(2, null, listener.asBinder(), null);
                    BaseProxy proxy = (LocationManagerProxy) service;
                    Parcel parcel = proxy.obtainData();
                    ParcelCodec.writeParcelable(parcel, request);
                    proxy.transact(75, parcel);
                }
            }
            this.pendingIntentListeners.clear();
        }
    }

    public ServiceListenerRegistry(Context context, ServiceHolder2 serviceHolder) {
        this.serviceHolder = serviceHolder;
        this.locationCallbacks = new HashMap<>();
        this.pendingIntentListeners = new HashMap<>();
        this.activityListeners = new HashMap<>();
    }

}
