/*
 * Reports which consents are in effect for an SDK identifier at the current moment. It reads the
 * per-SDK and global flags from the shared consent store and folds them into one of four statuses.
 */
package unnamed;

import android.content.Context;

public class ConsentStatusProvider implements ConsentStatusSource {

    public ConsentStore consentStore;

    public ConsentStatusProvider(Context applicationContext) {
        this.consentStore = ConsentStore.getInstance(applicationContext);
    }

    @Override
    public ConsentStatus getConsentStatus(String sdkId) {

        // One timestamp serves both checks, so both judge the same instant.
        long now = System.currentTimeMillis();
        boolean isSdkConsenting    = consentStore.hasSdkConsent(sdkId, now);
        boolean isGlobalConsenting = consentStore.hasGlobalConsent(now);

        // If both global consent and SDK consent is defined, return a combined status.
        if (isSdkConsenting && isGlobalConsenting) {
            return ConsentStatus.COMBINED;
        }
        else if (isGlobalConsenting) {
            return ConsentStatus.GLOBAL;
        } else if (isSdkConsenting) {
            return ConsentStatus.SDK;
        }
        else {
            return ConsentStatus.NONE;
        }
    }
}
