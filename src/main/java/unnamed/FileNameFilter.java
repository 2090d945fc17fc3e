/*
 * Adapts AttributeHolder.isAcceptedName to java.io.FilenameFilter, ignoring the directory.
 * INSTANCE can be shared because the class holds no state.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/** Accepts files whose names pass {@link AttributeHolder#isAcceptedName}. */
public final class FileNameFilter implements FilenameFilter {
    public static final FileNameFilter INSTANCE = new FileNameFilter();

    @Override
    public boolean accept(final File dir, final String name) {
        return AttributeHolder.isAcceptedName(name);
    }
}
