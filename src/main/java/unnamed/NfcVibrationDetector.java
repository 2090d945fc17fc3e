package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the NFC service's bytecode to decide whether playSound calls into Vibrator.
 */
public class NfcVibrationDetector {
    /**
     * LITERAL makes the dot match only a dot.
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
            // sourceDir is the path of the installed NFC APK.
            sourceDir = pm.getApplicationInfo("com.android.nfc", 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            throw new DexLookupException(e);
        }
        try {
            DexSource dex = DexLoader.load(new File(sourceDir), DexOpcodes.forApi(Build.VERSION.SDK_INT));
            return NfcVibrationDetector.hasPlaySoundVibrator(dex);
        } catch (DexLoader.NoDexException e) {
            // We can't find the file in the APK, so it's probably in an ODEX
            File apkFile = new File(sourceDir);
            File apkFolder = apkFile.getParentFile();

            String apkName = apkFile.getName();
            // Every ".apk" in the name is replaced, so "Nfc.apk" becomes "Nfc.odex".
            String odexName = APK_PATTERN.matcher(apkName).replaceAll(Matcher.quoteReplacement(".odex"));
            List<File> searchedFiles = new ArrayList<>();
            // The search descends into subfolders. searchedFiles records every entry visited so
            // the error message can list them. The .xz search passes null and records nothing.
            File odexFile = findFile(apkFolder, odexName, searchedFiles);
            boolean realFile = true;
            if (odexFile == null) {
                // If only a compressed odex exists, it is decompressed into the cache under a
                // random name.
                File odexXzFile = findFile(apkFolder, odexName + ".xz", null);
                if (odexXzFile == null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("no classes.dex in apk and no matching .odex file found");
                    URI root = apkFolder.toURI();
                    for (File searchedFile : searchedFiles) {
                        sb.append(" | ")
                                .append(root.relativize(searchedFile.toURI()));
                    }
                    throw new DexLookupException(sb.toString());
                }
                try {
                    odexFile = new File(context.getCacheDir(), UUID.randomUUID().toString() + ".odex");
                    // Marks the odex as a temporary copy so the finally below deletes it after
                    // use.
                    realFile = false;
                    copyFile(odexXzFile, odexFile);
                } catch (Exception ee) {
                    throw new DexLookupException(ee);
                }
            }
            try {
                // First attempt: load the odex file directly as dex.
                DexSource dex = DexLoader.load(odexFile, DexOpcodes.forApi(Build.VERSION.SDK_INT));
                return NfcVibrationDetector.hasPlaySoundVibrator(dex);
            } catch (Throwable ex) {
                // Fallback: extract the embedded dex files into a fresh cache folder and scan the
                // first one. The extracted files and the folder are removed afterwards.
                try {
                    File dexOutputFolder = new File(context.getCacheDir(), UUID.randomUUID().toString());
                    dexOutputFolder.mkdir();
                    List<File> extractedFiles = OdexExtractor.extractDexFiles(odexFile, dexOutputFolder);
                    try {
                        // Only the first extracted file is scanned. An empty list throws here and
                        // ends up as a DexLookupException.
                        DexSource dex = DexLoader.load(extractedFiles.get(0), DexOpcodes.forApi(Build.VERSION.SDK_INT));
                        return NfcVibrationDetector.hasPlaySoundVibrator(dex);
                    } finally {
                        for (File f : extractedFiles) {
                            f.delete();
                        }
                        dexOutputFolder.delete();
                    }
                } catch (Throwable f) {
                    throw new DexLookupException(f);
                }
            } finally {
                if (!realFile) {
                    odexFile.delete();
                }
            }
        } catch (Exception e) {
            // Failures from the first load and scan, including a DexLookupException from
            // hasPlaySoundVibrator, are wrapped once more.
            throw new DexLookupException(e);
        }
    }

    // Looks for NfcService.playSound() and checks whether its code calls into android.os.Vibrator.
    public static boolean hasPlaySoundVibrator(DexSource dex)
            throws DexLookupException {
        // Every class is scanned. The name may appear dotted, slashed or as a type descriptor.
        for (DexClass nfcServiceClass : ((DexImage) dex).getClasses()) {
            if (!matchesClassName("com.android.nfc.NfcService", nfcServiceClass.getType())) {
                continue;
            }
            Iterable interfaces;
            // Here interfaces holds the direct methods and superclasses holds the virtual methods.
            if (nfcServiceClass.directMethodCount > 0) {
                DexBuffer buffer = nfcServiceClass.dex.dataBuffer;
                int offset = buffer.readerAt(nfcServiceClass.directMethodsStart()
                ).offset;
                AnnotationsInfo annotations = nfcServiceClass.annotations();
                interfaces = new DirectMethodIterable(nfcServiceClass, annotations, offset, true);
            } else {
                int directOffset = nfcServiceClass.directMethodsOffset;
                if (directOffset > 0) {
                    // With no direct methods, the virtual methods start at the direct-method
                    // offset, so that offset is cached as their start.
                    nfcServiceClass.virtualMethodsOffset = directOffset;
                }
                interfaces = EmptyIterables.of();
            }
            Iterable superclasses;
            if (nfcServiceClass.virtualMethodCount > 0) {
                DexBuffer buffer = nfcServiceClass.dex.dataBuffer;
                int virtualOffset = nfcServiceClass.virtualMethodsOffset;
                // The virtual start is not yet known, so the reader skips past the direct methods
                // and caches the resulting position.
                if (virtualOffset <= 0) {
                    DexReader reader = buffer.readerAt(nfcServiceClass.directMethodsStart());
                    DexMethod.skipMethods(reader, nfcServiceClass.directMethodCount);
                    nfcServiceClass.virtualMethodsOffset = reader.offset;
                    virtualOffset = nfcServiceClass.virtualMethodsOffset;
                }
                int offset = buffer.readerAt(virtualOffset).offset;
                AnnotationsInfo annotations = nfcServiceClass.annotations();
                superclasses = new VirtualMethodIterable(nfcServiceClass, annotations, offset, true);
            } else {
                superclasses = EmptyIterables.of();
            }

            for (Object item : IterableUtils.concat(
                    interfaces,
                    superclasses
            )) {
                DexMethod method = (DexMethod) item;
                DexImage methodDex = method.dex;
                AbstractList names = methodDex.strings;
                DexBuffer buffer = methodDex.buffer;
                // The method id offset is computed on first use and cached on the method.
                if (method.methodIdOffset == 0) {
                    method.methodIdOffset = methodDex.methodSection.offsetOf(method.methodIndex);
                }
                // In a dex method_id_item the name string index sits at byte 4, after the class
                // and prototype indices.
                String methodName = (String) names.get(buffer.readInt(method.methodIdOffset + 4));
                if (!"playSound".equals(methodName)) {
                    continue;
                }
                MethodCode codeBlock = null;
                // A code offset of 0 means the method has no code, as for abstract or native
                // methods. Such methods are skipped.
                if (method.codeOffset > 0) {
                    DexImage codeDex = method.dex;
                    codeBlock = codeDex.readCode(codeDex, method, method.codeOffset);
                }
                if (codeBlock == null) {
                    continue;
                }
                int inst = codeBlock.instructionsStart();
                // Code units are 16-bit, so 10 units span 20 bytes from the start.
                int instEnd = inst + codeBlock.codeUnitCount() * 2;
                for (Object instrItem : new InstructionIterable(codeBlock, inst, instEnd)) {
                    DexInstruction instr = (DexInstruction) instrItem;
                    switch (instr.opcode.ordinal()) {
                        // method invocations
                        case 104:
                        case 105:
                        case 106:
                        case 107:
                        case 108:
                            // The first case group carries InvokeInstruction and the second
                            // InvokeRangeInstruction. Each checks the called method's defining
                            // class.
                            InvokeInstruction invInstr = (InvokeInstruction) instr;
                            MethodRef methodRef = (MethodRef) invInstr.getReference();
                            if (matchesClassName("android.os.Vibrator", methodRef.definingClass())) {
                                return true;
                            }
                            break;
                        // method invocations with a register range
                        case 109:
                        case 110:
                        case 111:
                        case 112:
                        case 113:
                            InvokeRangeInstruction invRangeInstr = (InvokeRangeInstruction) instr;
                            MethodRef methodRef2 = (MethodRef) invRangeInstr.getReference();
                            if (matchesClassName("android.os.Vibrator", methodRef2.definingClass())) {
                                return true;
                            }
                            break;
                    }
                }
                // The first playSound that has code decides the result. Any later overloads are
                // not examined.
                return false;
            }
        }
        // Reached when no NfcService class exists or none of its playSound methods has code.
        throw new DexLookupException("couldn't find com.android.nfc.NfcService.playSound() method implementation");
    }

    @SuppressWarnings("resource")
    public static void copyFile(File src, File dst)
            throws IOException {
        // Decompresses the xz file src into dst in 4 KB chunks. Errors while closing are ignored.
        XzInputStream in = new XzInputStream(new FileInputStream(src));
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
     * Accepts "a.b.C", "a/b/C" or "La/b/C;".
     */
    public static boolean matchesClassName(String dottedName, String typeName) {
        return dottedName.equals(typeName)
                || dottedName.replace('.', '/').equals(typeName)
                || ("L" + dottedName.replace('.', '/') + ";").equals(typeName);
    }

    /**
     * Depth-first search: a directory's contents are searched before its own name is checked, and
     * the first match wins. folder must be a listable directory.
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

    public static class DexLookupException extends Exception {

        public DexLookupException(Throwable cause) {
            super(cause);
        }

        public DexLookupException(String message) {
            super(message);
        }
    }
}
