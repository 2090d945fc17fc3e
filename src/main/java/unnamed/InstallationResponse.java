/*
 * Immutable value holding an installation reply's URI, FID, refresh token, auth token and response
 * code, with value-based equals, hashCode and toString that all cover the same five fields in the
 * same order.
 */
package unnamed;

import com.google.firebase.installations.remote.InstallationResponse.ResponseCode;
import com.google.firebase.installations.remote.TokenResult;

public final class InstallationResponse extends InstallationResult {

  public final String uri;
  public final String fid;
  public final String refreshToken;
  public final TokenResult authToken;
  public final ResponseCode responseCode;

  public InstallationResponse(String uri, String fid, String refreshToken,
                              TokenResult authToken,
                              ResponseCode responseCode) {
    this.uri = uri;
    this.fid = fid;
    this.refreshToken = refreshToken;
    this.authToken = authToken;
    this.responseCode = responseCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof InstallationResult) {
      InstallationResponse that = (InstallationResponse) o;
      // Each field is compared null-safely: two nulls count as equal, a null against a non-null
      // does not, and otherwise the field's own equals decides.
      return ((this.uri == null) ?
          (that.uri == null) : this.uri.equals(that.uri))
          && ((this.fid == null) ?
          (that.fid == null) : this.fid.equals(that.fid))
          && ((this.refreshToken == null) ?
          (that.refreshToken == null) : this.refreshToken.equals(that.refreshToken))
          && ((this.authToken == null) ?
          (that.authToken == null) : this.authToken.equals(that.authToken))
          && ((this.responseCode == null) ?
          (that.responseCode == null) : this.responseCode.equals(that.responseCode));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field multiplies the running hash by 1000003 and then XORs in the field's hash, or 0
    // for null, with int overflow wrapping silently. With every field null, h ends as 1000003 to
    // the fifth power, wrapped to 32 bits. Equal objects give equal hashes because the same five
    // fields feed equals.
    int h = 1;
    h *= 1000003;
    h ^= (uri == null) ? 0 : uri.hashCode();
    h *= 1000003;
    h ^= (fid == null) ? 0 : fid.hashCode();
    h *= 1000003;
    h ^= (refreshToken == null) ? 0 : refreshToken.hashCode();
    h *= 1000003;
    h ^= (authToken == null) ? 0 : authToken.hashCode();
    h *= 1000003;
    h ^= (responseCode == null) ? 0 : responseCode.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Null fields print as "null" through string concatenation.
    return "InstallationResponse{"
        + "uri="
        + uri
        + ", "
        + "fid="
        + fid
        + ", "
        + "refreshToken="
        + refreshToken
        + ", "
        + "authToken="
        + authToken
        + ", "
        + "responseCode="
        + responseCode
        + "}";
  }
}
