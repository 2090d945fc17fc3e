/*
 * On a refresh event, locks the owner and, only when its Ib() returns true, calls
 * FirebaseInstanceId.b with the owner's enclosing instance.
 */
package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

public final class InstanceIdRefreshCallback implements RefreshListener {

    public final FirebaseInstanceId.a owner;

    public InstanceIdRefreshCallback(FirebaseInstanceId.a owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh(RefreshEvent refreshEvent) {
        FirebaseInstanceId.a owner = this.owner;
        // Holding the owner's monitor makes the check and the call one step for any other code
        // synchronizing on the same owner.
        synchronized (owner) {
            if (!owner.Ib()) {
                return;
            }
            FirebaseInstanceId.b(owner.this$0);
            return;
        }
    }
}
