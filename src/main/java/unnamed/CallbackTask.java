/*
 * Wraps a CallbackManager, an event record and a config object in a Task2.Computation so
 * runCallback can run later; execute passes the three stored fields through and always returns
 * null.
 */
package unnamed;

/**
 * Runs the manager's callback for the given client and listener.
 */
public final class CallbackTask implements Task2.Computation {
    public final CallbackManager manager;
    public final EventRecord client;
    public final ConfigData listener;

    public CallbackTask(CallbackManager manager,
                        EventRecord client,
                        ConfigData listener) {

        super();
        this.manager = manager;
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object execute() {
        CallbackManager.runCallback(manager, client, listener);
        return null;
    }
}
