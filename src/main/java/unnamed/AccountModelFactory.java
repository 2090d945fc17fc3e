/*
 * Each get() hands the AccountManagerImpl from its provider to the app module, which returns it as
 * the AccountModel; a null result is refused.
 */
package unnamed;

/**
 * Gives the account model the screens use.
 */
public final class AccountModelFactory implements Factory<AccountModel> {
    public final AppModule module;
    public final Provider2<AccountManagerImpl> accountManager;

    public AccountModelFactory(AppModule module, Provider2<AccountManagerImpl> accountManager) {
        this.module = module;
        this.accountManager = accountManager;
    }

    @Override
    public AccountModel get() {
        // Nothing is cached here, so both the module and the provider are consulted again on every
        // call.
        AccountModel value = module.provideAccountModel(accountManager.get());
        Preconditions.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }
}
