/*
 * RxJava mapping function that hands each ApiResult to AccountManagerImpl's processResponse and
 * emits true.
 */
package unnamed;

import com.torvodor.app.network.NumeraWebApi;
import io.reactivex.functions.Function;

public final class ApiResultMapper implements Function {

  private final AccountManagerImpl resultHandler;

  public ApiResultMapper(AccountManagerImpl resultHandler) {
    this.resultHandler = resultHandler;
  }

  @Override
  public final Object apply(Object p1) {
    // Any input other than an ApiResult fails here with ClassCastException.
    resultHandler.processResponse((NumeraWebApi.ApiResult) p1);
    return true;
  }

}
