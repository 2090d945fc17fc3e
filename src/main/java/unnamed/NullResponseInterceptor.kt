/*
 * An OkHttp Authenticator that always returns null, so OkHttp makes no retry after an
 * authentication challenge.
 */
package unnamed

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class NullResponseInterceptor : Authenticator {
    override fun authenticate(chain: Route?, response: Response): Request? {
        return null
    }
}
