/*
 * A registration step tied to one ListenerKey. It looks up or removes that key's ListenerRecord in
 * a request's listener map, and when unregistering finds no record it completes the shared task
 * source with false.
 */
package unnamed;

public final class ListenerRegistrationTask extends RegistrationMethod<Boolean> {
    public final ListenerKey<?> key;

    public ListenerRegistrationTask(ListenerKey<?> listenerKey, TaskCompletionSource<Boolean> taskCompletionSource) {
        // The completion source goes to the parent, and unregister reads it back from there as
        // taskSource.
        super(4, taskCompletionSource);
        this.key = listenerKey;
    }

    @Override // unnamed.RegistrationMethod
    public final void complete(ConnectionListener connectionListener, boolean isSuccess) {
    }

    @Override // unnamed.RegistrationMethod
    public final Feature[] getRequiredFeatures(ApiRegistry.ApiRequest<?> apiRequest) {
        ListenerRecord listenerRecord = apiRequest.listeners.get(this.key);
        // When the key has no record, no required features are reported, and null signals that.
        if (listenerRecord == null) {
            return null;
        }
        throw null;
    }

    @Override // unnamed.RegistrationMethod
    public final void unregister(ApiRegistry.ApiRequest<?> apiRequest) {
        ListenerRecord removed = apiRequest.listeners.remove(this.key);
        if (removed != null) {
            ApiSpec.Client client = apiRequest.client;
            TaskCompletionSource<Boolean> taskSource = this.taskSource;
            throw null;
        }
        // Reached only when the key had no record, so the task then resolves to false.
        this.taskSource.trySetResult(false);
    }
}
