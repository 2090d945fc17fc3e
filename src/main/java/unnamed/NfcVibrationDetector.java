/*
 * Decides whether the NFC system app's NfcService.playSound method calls into android.os.Vibrator
 * by reading its Dalvik bytecode with dexlib2. playSoundUsesVibrator finds the app's install path
 * and tries up to three sources in turn: dex code inside the APK, then a matching .odex (or an
 * .odex.xz decompressed by copyFile) that findFile locates under the APK's folder, then dex files
 * that OdexExtractor pulls out of that odex. Each source that loads is passed to
 * hasPlaySoundVibrator, which walks the method's invoke instructions and uses matchesClassName to
 * compare class names. Temporary copies live in the app cache directory under random names and are
 * deleted in finally blocks, and failures surface as DexLookupException.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.common.collect.Iterables;

import org.jf.dexlib2.DexFileFactory;
import org.jf.dexlib2.Opcodes;
import org.jf.dexlib2.dexbacked.DexBackedClassDef;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;
import org.jf.dexlib2.dexbacked.DexBackedMethod;
import org.jf.dexlib2.dexbacked.DexBackedMethodImplementation;
import org.jf.dexlib2.iface.instruction.Instruction;
import org.jf.dexlib2.iface.instruction.formats.Instruction35c;
import org.jf.dexlib2.iface.instruction.formats.Instruction3rc;
import org.jf.dexlib2.iface.reference.MethodReference;

public class NfcVibrationDetector {
    /**
     * Compiled with LITERAL, so the dot matches only a real dot; replaceAll swaps every ".apk" in
     * a file name, so "Foo.apk" becomes "Foo.odex".
     */
    public static final Pattern APK_PATTERN = Pattern.compile(".apk", Pattern.LITERAL);

    /**
     * Returns true if the {@code com.android.nfc.NfcService.playSound()} method invokes a method of
     * {@code android.os.Vibrator}, false if not.
     *
     * @throws DexLookupException when the NFC service code can't be read or the method can't be found
     */
    public static boolean playSoundUsesVibrator(Context context)
            throws DexLookupException {
        PackageManager pm = context.getPackageManager();
        String sourceDir;
        try {
            // Flags 0 request no extra metadata; sourceDir is the path of the installed APK. A
            // missing package is rethrown as DexLookupException.
            sourceDir = pm.getApplicationInfo("com.android.nfc", 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            throw new DexLookupException(e);
        }
        try {
            // Opcodes.forApi picks the opcode set of the running API level, so the bytecode is
            // read the way this device's runtime would read it.
            DexBackedDexFile dex = DexFileFactory.loadDexFile(new File(sourceDir), Opcodes.forApi(Build.VERSION.SDK_INT));
            return NfcVibrationDetector.hasPlaySoundVibrator(dex);
        } catch (DexFileFactory.DexFileNotFoundException e) {
            // We can't find the file in the APK, so it's probably in an ODEX
            File apkFile = new File(sourceDir);
            File apkFolder = apkFile.getParentFile();

            String apkName = apkFile.getName();
            String odexName = APK_PATTERN.matcher(apkName).replaceAll(Matcher.quoteReplacement(".odex"));
            List<File> searchedFiles = new ArrayList<>();
            // Searches the APK's folder and all its subfolders, recording every entry visited in
            // searchedFiles so the error below can list them.
            File odexFile = findFile(apkFolder, odexName, searchedFiles);
            boolean realFile = true;
            if (odexFile == null) {
                // This second search passes null, so the visited list keeps only the entries from
                // the first walk.
                File odexXzFile = findFile(apkFolder, odexName + ".xz", null);
                if (odexXzFile == null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("no classes.dex in apk and no matching .odex file found");
                    // Paths are made relative to the APK folder to keep the message short, and are
                    // joined with " | ".
                    URI root = apkFolder.toURI();
                    for (File searchedFile : searchedFiles) {
                        sb.append(" | ")
                                .append(root.relativize(searchedFile.toURI()));
                    }
                    throw new DexLookupException(sb.toString());
                }
                try {
                    // A random UUID name keeps repeated lookups from sharing a cache file.
                    // realFile is cleared before copying, so the catch below and the finally
                    // further down delete this decompressed copy and never an odex that belongs to
                    // the system.
                    odexFile = new File(context.getCacheDir(), UUID.randomUUID().toString() + ".odex");
                    realFile = false;
                    copyFile(odexXzFile, odexFile);
                } catch (Exception ee) {
                    // realFile is still true only if naming the cache file failed, in which case
                    // no file was created.
                    if (!realFile) {
                        odexFile.delete();
                    }
                    throw new DexLookupException(ee);
                }
            }
            try {
                // First attempt: load the odex directly as dex code.
                DexBackedDexFile dex = DexFileFactory.loadDexFile(odexFile, Opcodes.forApi(Build.VERSION.SDK_INT));
                return NfcVibrationDetector.hasPlaySoundVibrator(dex);
            } catch (Throwable ex) {
                try {
                    // Fallback when the odex can't be read as one: OdexExtractor writes dex files
                    // into a fresh cache folder, and only the first file it returns is scanned.
                    File dexOutputFolder = new File(context.getCacheDir(), UUID.randomUUID().toString());
                    dexOutputFolder.mkdir();
                    List<File> extractedFiles = OdexExtractor.extractDexFiles(odexFile, dexOutputFolder);
                    try {
                        DexBackedDexFile dex = DexFileFactory.loadDexFile(extractedFiles.get(0), Opcodes.forApi(Build.VERSION.SDK_INT));
                        return NfcVibrationDetector.hasPlaySoundVibrator(dex);
                    } finally {
                        // Extracted files are deleted first so the folder is empty when it is
                        // deleted, since File.delete removes only empty directories. This runs
                        // whether or not the scan succeeded.
                        for (File f : extractedFiles) {
                            f.delete();
                        }
                        dexOutputFolder.delete();
                    }
                } catch (Throwable f) {
                    throw new DexLookupException(f);
                }
            } finally {
                // Removes the decompressed copy once every attempt on it is done; a real odex on
                // the device is left in place.
                if (!realFile) {
                    odexFile.delete();
                }
            }
        } catch (Exception e) {
            // Wraps exceptions from the first load and scan other than DexFileNotFoundException,
            // including a DexLookupException from hasPlaySoundVibrator. Exceptions thrown inside
            // the catch branch above propagate without passing through here.
            throw new DexLookupException(e);
        }
    }

    // Looks for NfcService.playSound() and checks whether its code calls into android.os.Vibrator.
    public static boolean hasPlaySoundVibrator(DexBackedDexFile dex)
            throws DexLookupException {
        for (DexBackedClassDef nfcServiceClass : dex.getClasses()) {
            // dexlib2 reports types as descriptors like "Lcom/android/nfc/NfcService;", which
            // matchesClassName accepts.
            if (!matchesClassName("com.android.nfc.NfcService", nfcServiceClass.getType())) {
                continue;
            }
            // Direct methods first, then virtual ones, each without duplicates.
            for (DexBackedMethod method : Iterables.concat(
                    nfcServiceClass.getDirectMethods(true),
                    nfcServiceClass.getVirtualMethods(true)
            )) {
                // Only the first playSound that has code is examined, and its answer is returned
                // without looking at other overloads or classes.
                if (!"playSound".equals(method.getName())) {
                    continue;
                }
                // Methods without code, as abstract or native ones, are skipped.
                DexBackedMethodImplementation codeBlock = method.getImplementation();
                if (codeBlock == null) {
                    continue;
                }
                // Returns true at the first invoke whose target's defining class is Vibrator;
                // every other opcode falls through to default.
                for (Instruction instr : codeBlock.getInstructions()) {
                    switch (instr.getOpcode()) {
                        // method invocations
                        case INVOKE_VIRTUAL:
                        case INVOKE_SUPER:
                        case INVOKE_DIRECT:
                        case INVOKE_STATIC:
                        case INVOKE_INTERFACE:
                            // The first case group carries Instruction35c and the second
                            // Instruction3rc. Each checks the called method's defining class.
                            MethodReference methodRef = (MethodReference) ((Instruction35c) instr).getReference();
                            // Only the class named in the method reference counts, so a call to a
                            // helper method that itself uses Vibrator yields false.
                            if (matchesClassName("android.os.Vibrator", methodRef.getDefiningClass())) {
                                return true;
                            }
                            break;
                        // method invocations with a register range
                        case INVOKE_VIRTUAL_RANGE:
                        case INVOKE_SUPER_RANGE:
                        case INVOKE_DIRECT_RANGE:
                        case INVOKE_STATIC_RANGE:
                        case INVOKE_INTERFACE_RANGE:
                            MethodReference methodRef2 = (MethodReference) ((Instruction3rc) instr).getReference();
                            if (matchesClassName("android.os.Vibrator", methodRef2.getDefiningClass())) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The playSound body has no Vibrator invoke.
                return false;
            }
        }
        // Reached when no class matches, or when the matching class has no playSound with code.
        throw new DexLookupException("couldn't find com.android.nfc.NfcService.playSound() method implementation");
    }

    /**
     * Reads src as an XZ stream and writes the decompressed bytes to dst in 4 KiB chunks,
     * overwriting any existing dst.
     */
    @SuppressWarnings("resource")
    public static void copyFile(File src, File dst)
            throws IOException {
        org.tukaani.xz.XZInputStream in = new org.tukaani.xz.XZInputStream(new FileInputStream(src));
        try {
            FileOutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[1024 * 4];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.flush();
            } finally {
                // Errors while closing are swallowed, so only read or write failures reach the
                // caller. The outer finally closes the input even if opening dst fails.
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Accepts three spellings of one class. For "android.os.Vibrator", it matches the typeName
     * "android.os.Vibrator", "android/os/Vibrator" or "Landroid/os/Vibrator;".
     */
    public static boolean matchesClassName(String dottedName, String typeName) {
        return dottedName.equals(typeName)
                || dottedName.replace('.', '/').equals(typeName)
                || ("L" + dottedName.replace('.', '/') + ";").equals(typeName);
    }

    /**
     * Depth-first search that descends into each subdirectory before testing that entry's own
     * name. It returns the first match in listFiles order, which File does not define, and null
     * when nothing matches. When searchedFiles is not null, it collects every entry visited.
     */
    public static File findFile(File folder, String name, List<File> searchedFiles) {
        for (File file : folder.listFiles()) {
            if (searchedFiles != null) {
                searchedFiles.add(file);
            }
            if (file.isDirectory()) {
                File found = findFile(file, name, searchedFiles);
                if (found != null) {
                    return found;
                }
            }
            if (file.getName().equals(name)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Checked exception for lookup failures in this class, carrying either the underlying cause or
     * a text message.
     */
    public static class DexLookupException extends Exception {

        public DexLookupException(Throwable cause) {
            super(cause);
        }

        public DexLookupException(String message) {
            super(message);
        }
    }
}
