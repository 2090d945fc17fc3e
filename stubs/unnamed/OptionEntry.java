// Stand-in for an internal of a command-line options library (no served library holds it under this name): only the fields that OptionGroup reads.
package unnamed;

import java.io.Serializable;

/**
 * One option: its short name (may be null), long name and description.
 */
public class OptionEntry implements Serializable {
    public final String shortName;
    public final String longName;
    public final String description;

    public OptionEntry(String shortName, String longName, String description) {
        this.shortName = shortName;
        this.longName = longName;
        this.description = description;
    }
}
