package unnamed;

/**
 * Supplies the module's terms-of-use agreement; a null result fails the check instead of being
 * returned.
 */
public final class ProvidesFactory implements InstanceFactory {
    public final AppModule module;

    @Override
    public Object get() {
        ParcelableModel createTermsOfUseAgreement = this.module.createTermsOfUseAgreement();
        Checks.checkNotNull(createTermsOfUseAgreement, "Cannot return null from a non-@Nullable @Provides method");
        return createTermsOfUseAgreement;
    }

    public ProvidesFactory(AppModule module) {
        this.module = module;
    }
}
