package unnamed;

import android.os.Build;

import org.jf.dexlib2.DexFileFactory;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.iface.DexFile;
import org.jf.dexlib2.iface.MultiDexContainer;
import org.jf.dexlib2.writer.io.FileDataStore;
import org.jf.dexlib2.writer.pool.DexPool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes out the dex files held in an odex/oat file (read with dexlib2) as plain dex files.
 */
public final class OdexExtractor {

    private OdexExtractor() {
    }

    /**
     * Extracts every dex entry of odexFile into outputFolder, named classes.dex, classes2.dex, ...
     * in entry order, and returns the written files.
     */
    public static List<File> extractDexFiles(File odexFile, File outputFolder) throws IOException {
        MultiDexContainer<? extends DexFile> container =
                DexFileFactory.loadDexContainer(odexFile, Opcodes.forApi(Build.VERSION.SDK_INT));
        List<File> written = new ArrayList<>();
        for (String entryName : container.getDexEntryNames()) {
            MultiDexContainer.DexEntry<? extends DexFile> entry = container.getEntry(entryName);
            if (entry == null) {
                continue;
            }
            int index = written.size() + 1;
            File out = new File(outputFolder, index == 1 ? "classes.dex" : "classes" + index + ".dex");
            DexPool.writeTo(new FileDataStore(out), entry.getDexFile());
            written.add(out);
        }
        return written;
    }
}
