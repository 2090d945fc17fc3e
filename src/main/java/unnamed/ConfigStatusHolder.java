/*
 * Holds a two-value status enum, OK or BAD_CONFIG, with no other members.
 */
package unnamed;

public abstract class ConfigStatusHolder {

    public enum Status {
        OK,
        BAD_CONFIG;

        Status() {
        }
    }
}
