/*
 * Post-processes an API result in a reactive chain: it copies the birth date from the captured
 * request into the returned PersonDetails, then passes the result on to the account manager's auth
 * response handling.
 */
package unnamed;

import com.torvodor.app.network.NumeraWebApi;
import io.reactivex.functions.Function;

public class BirthDateResponseHandler implements Function {
    public final AccountManagerImpl accountManager;
    public final NumeraWebApi.RegisterRequest birthInfo;

    public BirthDateResponseHandler(AccountManagerImpl accountManager, NumeraWebApi.RegisterRequest birthInfo) {
        this.accountManager = accountManager;
        this.birthInfo = birthInfo;
    }

    @Override
    public Object apply(Object o) {
        NumeraWebApi.ApiResult result = (NumeraWebApi.ApiResult) o;
        // A null result skips the copy but is still handed to handleAuthResponse, always with true
        // as the second argument.
        if (result.getResult() != null) {
            ((NumeraWebApi.PersonDetails) result.getResult()).dateOfBirth = birthInfo.dateOfBirth;
        }
        return accountManager.handleAuthResponse(result, true);
    }
}
