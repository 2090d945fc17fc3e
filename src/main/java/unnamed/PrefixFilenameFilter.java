package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

public class PrefixFilenameFilter implements FilenameFilter {
    public final Set prefixes;

    /**
     * Only the set is kept; the controller argument is ignored.
     */
    public PrefixFilenameFilter(FileStoreController attributeHolder, Set set) {
        this.prefixes = set;
    }

    // Accepts names whose first 35 characters are one of the given prefixes.
    @Override
    public boolean accept(File file, String str) {
        // Without this guard, substring would throw on names shorter than 35 characters.
        if (str.length() < 35) {
            return false;
        }
        return this.prefixes.contains(str.substring(0, 35));
    }
}
