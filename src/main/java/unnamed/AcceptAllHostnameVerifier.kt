/*
 * Rejects a null hostname or session, and otherwise leaves the check to the platform's default
 * HTTPS hostname verifier.
 */
package unnamed

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

import javax.net.ssl.HostnameVerifier

object AcceptAllHostnameVerifier : HostnameVerifier {
  override fun verify(hostname: String?, session: SSLSession?): Boolean =
      hostname != null && session != null &&
          HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
