/*
 * Defines two timestamp modes, UTC and LOCAL, each exposing a keyName and an alternateName. For
 * each constant both fields hold the same string, timestampUTC or timestampLocal.
 */
package unnamed;

public enum TimestampMode {

    UTC("timestampUTC", "timestampUTC", "timestampUTC", "timestampUTC", "timestampUTC", "timestampUTC"),
    LOCAL("timestampLocal", "timestampLocal", "timestampLocal", "timestampLocal", "timestampLocal", "timestampLocal");

    public final String keyName;
    public final String alternateName;

    TimestampMode(String keyName, String alternateName, String thirdName, String fourthName, String fifthName, String sixthName) {
        this.keyName = keyName;
        this.alternateName = alternateName;
    }
}
