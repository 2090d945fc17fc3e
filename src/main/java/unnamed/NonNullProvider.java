/*
 * On each get call, returns the module's privacy notice agreement model; a null result fails
 * through Preconditions.checkNotNull.
 */
package unnamed;

public final class NonNullProvider implements Factory {
    public final AppModule2 module;

    public NonNullProvider(AppModule2 module) {
        this.module = module;
    }

    @Override
    public Object get() {
        ParcelableModel result = this.module.createPrivacyNoticeAgreement();
        Preconditions.checkNotNull(result, "Cannot return null from a non-@Nullable @Provides method");
        return result;
    }
}
