package unnamed;

import android.app.AlertDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlin.jvm.functions.Function2;

/**
 * File helpers for the downloaded labeling, manual and agreement bundles, and the button action
 * of the app's one-button dialogs.
 */
public final class Extensions {

    private Extensions() {
    }

    /**
     * Extracts every entry of the zip file into the directory, creating sub-directories as
     * needed. An entry whose path would land outside the directory is refused with an
     * IOException, so a bundle cannot write elsewhere in the app's files.
     */
    public static void unzip(File zipFile, File directory) throws IOException {
        String basePath = directory.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(directory, entry.getName());
                if (!target.getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("Zip entry outside of " + directory.getPath() + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    mkdirs(target);
                } else {
                    mkdirs(target.getParentFile());
                    try (OutputStream out = new BufferedOutputStream(new FileOutputStream(target))) {
                        copy(zip, out, buffer);
                    }
                }
                zip.closeEntry();
            }
        }
    }

    /** Gives the dialog's accept button the action (see {@link Preconditions#bindPositiveButton}). */
    public static void setButtonHandler(AlertDialog dialog, Function2<?, ?, ?> action) {
        Preconditions.bindPositiveButton(dialog, action);
    }

    private static void mkdirs(File directory) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("Unable to create directory: " + directory.getPath());
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
