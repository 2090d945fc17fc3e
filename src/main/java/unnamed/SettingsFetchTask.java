/*
 * Looks up a settings value for the owner's app id and publishes it into a shared AtomicReference.
 * It then wakes any thread waiting on that reference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SettingsFetchTask implements Runnable
{
    public final AtomicReference result;
    public final Owner source;
    
    public SettingsFetchTask(final Owner source, final AtomicReference result) {
        this.source = source;
        this.result = result;
    }
    
    @Override
    public final void run() {
        // Holding the reference's monitor is required for notify. The finally block wakes waiters
        // even if the lookup throws, and in that case the reference keeps its old value.
        synchronized (this.result) {
            try {
                final ConfigProvider config = this.source.service.config;
                final AppIdentity identity = this.source.getAppIdentity();
                // Checked before appId is read.
                identity.checkInitialized();
                this.result.set(config.getValue(identity.appId, FlagRegistry.settingsFlag));
            }
            finally {
                this.result.notify();
            }
        }
    }
}
