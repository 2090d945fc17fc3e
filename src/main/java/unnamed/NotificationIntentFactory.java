/*
 * Builds the intent for the first screen to show by handing the module's createInitialIntent a mix
 * of providers and values, then refusing a null result. The account model, version-check and
 * setup-complete providers are passed on unread, so the module decides whether and when to read
 * them. The other four providers are read right away, once per get().
 */
package unnamed;

import android.content.Intent;

/**
 * Gives the intent of the first screen to show, worked out again on every get.
 */
public final class NotificationIntentFactory implements Factory<Intent> {
    public final AppModule2 module;
    public final Provider2<AccountModel> accountModel;
    public final Provider2<Preference2<Boolean>> licenseRequired;
    public final Provider2<LabelingService> labelingService;
    public final Provider2<Boolean> versionCheckNeeded;
    public final Provider2<Boolean> setupComplete;
    public final Provider2<Preference2<Boolean>> alarmTutorialComplete;
    public final Provider2<ParcelableModel> pendingAgreement;

    public NotificationIntentFactory(AppModule2 module, Provider2<AccountModel> accountModel, Provider2<Preference2<Boolean>> licenseRequired, Provider2<LabelingService> labelingService, Provider2<Boolean> versionCheckNeeded, Provider2<Boolean> setupComplete, Provider2<Preference2<Boolean>> alarmTutorialComplete, Provider2<ParcelableModel> pendingAgreement) {
        this.module = module;
        this.accountModel = accountModel;
        this.licenseRequired = licenseRequired;
        this.labelingService = labelingService;
        this.versionCheckNeeded = versionCheckNeeded;
        this.setupComplete = setupComplete;
        this.alarmTutorialComplete = alarmTutorialComplete;
        this.pendingAgreement = pendingAgreement;
    }

    @Override
    public Intent get() {
        // Nothing is cached, so each call reads the four resolved providers again and a changed
        // preference or pending agreement shows up in the next intent.
        Intent value = module.createInitialIntent(accountModel, licenseRequired.get(), labelingService.get(), versionCheckNeeded, setupComplete, alarmTutorialComplete.get(), pendingAgreement.get());
        // A null intent from the module ends in a NullPointerException with this message instead
        // of being returned.
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
