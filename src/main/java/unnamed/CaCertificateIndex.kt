/*
 * Indexes CA certificates by subject name, so findIssuer returns the one whose subject matches a
 * certificate's issuer name and whose public key verifies its signature.
 */
package unnamed

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

// A set of trusted CA certs for looking up the issuers of certs
class CaCertificateIndex(vararg certificates: X509Certificate) : IssuerLookup {
    /**
     * Keyed by each CA's subject, the name a child certificate gives as its issuer; certificates
     * sharing a subject share one set, in the order given, with duplicates dropped.
     */
    val certificatesByIssuer: Map<X500Principal, Set<X509Certificate>> =
        certificates.toList().groupBy { it.subjectX500Principal }.mapValues { it.value.toCollection(LinkedHashSet()) }

    override fun findIssuer(certificate: X509Certificate): X509Certificate? {
        val certificates = certificatesByIssuer[certificate.issuerX500Principal] ?: return null
        // The first candidate whose key verifies wins; null when none does, as when the names
        // match but the key differs.
        return certificates.firstOrNull {
            try {
                certificate.verify(it.publicKey)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // Set and map equality ignore order, so indexes built from the same certificates in any
        // order are equal.
        return other === this || other is CaCertificateIndex && other.certificatesByIssuer == this.certificatesByIssuer
    }

    override fun hashCode(): Int {
        return certificatesByIssuer.hashCode()
    }
}
