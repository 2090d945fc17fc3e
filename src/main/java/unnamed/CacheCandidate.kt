package unnamed

import java.net.HttpURLConnection
import okhttp3.Request
import okhttp3.Response

/**
 * Pairs a request with its response. Either may be null.
 */
class CacheCandidate(
        @JvmField val request: Request?,
        @JvmField val response: Response?) {
    companion object {
        /**
         * Returns true if `response` can be stored to later serve another request.
         */
        @JvmStatic
        fun isCacheable(response: Response, request: Request): Boolean {
            // Only these response codes may be stored; partial content never is.
            when (response.code) {
                // 308 and 307 are written as literals because HttpURLConnection defines no
                // constants for them.
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NOT_AUTHORITATIVE, HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_MULT_CHOICE, HttpURLConnection.HTTP_MOVED_PERM, 308, HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_BAD_METHOD, HttpURLConnection.HTTP_GONE, HttpURLConnection.HTTP_REQ_TOO_LONG, HttpURLConnection.HTTP_NOT_IMPLEMENTED -> {}
                HttpURLConnection.HTTP_PARTIAL -> return false
                // A maxAgeSeconds of -1 from cacheControl() means no max-age was given.
                HttpURLConnection.HTTP_MOVED_TEMP, 307 -> {
                    // Temporary redirects need an expiry, a max age or an explicit public/private flag.
                    if (response.header("Expires") == null &&
                            response.cacheControl.maxAgeSeconds == -1 &&
                            !response.cacheControl.isPublic &&
                            !response.cacheControl.isPrivate) {
                        return false
                    }
                }
                else -> return false
            }

            // Neither the response nor the request may forbid storing.
            return if (response.cacheControl.noStore || request.cacheControl.noStore) {
                // A no-store on either side is enough, even when the code itself is storable.
                false
            } else true
        }
    }
}
