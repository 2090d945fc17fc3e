// Stand-in for an internal of the HTTP client's TLS code (no served library holds it under this name): only the member that CaCertificateIndex implements.
package unnamed;

import java.security.cert.X509Certificate;

/** Finds the trusted certificate that issued a certificate. */
public interface IssuerLookup {
    /** Returns the trusted certificate that signed {@code certificate}, or null if none did. */
    X509Certificate findIssuer(X509Certificate certificate);
}
