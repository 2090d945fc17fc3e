/*
 * Abstract certificate chain cleaner whose factory obtains a provider from CleanerProvider and has
 * it build a cleaner for the given trust manager.
 */
package unnamed

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager

abstract class CertificateChainCleaner {
  abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

  companion object {
    @JvmStatic
    fun create(trustManager: X509TrustManager): CertificateChainCleaner {
      return CleanerProvider.provider.get().buildCleaner(trustManager)
    }
  }
}
