package unnamed;

import io.reactivex.functions.Function;

/**
 * Turns the success flag of an account update answer into its {@link AccountModel.UpdateResult}.
 */
public enum ResponseMapper implements Function<Boolean, AccountModel.UpdateResult> {
    INSTANCE;

    @Override
    public AccountModel.UpdateResult apply(Boolean success) {
        return Boolean.TRUE.equals(success) ? AccountModel.UpdateResult.SUCCESSFUL : AccountModel.UpdateResult.FAILED;
    }
}
