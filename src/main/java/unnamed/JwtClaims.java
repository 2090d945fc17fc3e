/*
 * Sets standard JWT claims in the inherited map and returns this for chaining; a null value
 * removes the claim.
 */
package unnamed;

import java.util.Date;

public class JwtClaims extends uPa implements ePa {

    @Override
    public ePa setAudience(String audience) {
        if (audience == null)
            map.remove("aud");
        else
            map.put("aud", audience);
        return this;
    }

    @Override
    public ePa setExpiration(Date expiration) {
        if (expiration == null)
            map.remove("exp");
        else
            map.put("exp", expiration.getTime() / 1000L);
        return this;
    }

    @Override
    public ePa setIssuer(String issuer) {
        if (issuer == null)
            map.remove("iss");
        else
            map.put("iss", issuer);
        return this;
    }

    @Override
    public ePa setSubject(String subject) {
        if (subject == null)
            map.remove("sub");
        else
            map.put("sub", subject);
        return this;
    }

}
