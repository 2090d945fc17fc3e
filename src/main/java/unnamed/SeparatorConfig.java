/*
 * A serializable holder of separator characters: a colon between key and value, and a comma
 * between elements and between lists; only the key-value separator has a getter.
 */
package unnamed;

import java.io.Serializable;

public class SeparatorConfig implements Serializable {
    public final char keyValueSeparator;
    public final char elementSeparator;
    public final char listSeparator;

    public SeparatorConfig() {
        this.keyValueSeparator = ':';
        this.elementSeparator = ',';
        this.listSeparator = ',';
    }

    public char getKeyValueSeparator() {
        return this.keyValueSeparator;
    }
}
