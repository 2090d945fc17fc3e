/*
 * Provides the terms-of-use agreement created by the module and never returns null.
 */
package unnamed;

public final class ProvidesFactory implements Factory {
    public final AppModule2 module;

    @Override
    public Object get() {
        ParcelableModel createTermsOfUseAgreement = this.module.createTermsOfUseAgreement();
        // A null result fails here with this message.
        Preconditions.checkNotNull(createTermsOfUseAgreement, "Cannot return null from a non-@Nullable @Provides method");
        return createTermsOfUseAgreement;
    }

    public ProvidesFactory(AppModule2 module) {
        this.module = module;
    }
}
