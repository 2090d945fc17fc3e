/*
 * Reads, skips and validates dex structures, pulls dex entries out of oat and odex files, and
 * supplies small string, collection, stream and coroutine helpers. The object holds no fields, so
 * the methods share no state and have no required call order. readEncodedValue calls checkValueArg
 * before it decodes each typed payload, and skipEncodedValue walks the same type layout without
 * building values. extractOdexFiles goes through getOdexRodata and fileNameOf, and
 * readDexVersionFromStream passes its result to validateDexHeader. The sink, source and blank or
 * empty checks are thin wrappers, some built on others: fileSink uses outputStreamSink, and
 * isNotBlank and isNotEmpty negate isBlank and isEmpty.
 */
package unnamed

import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.util.SortedSet
import java.util.zip.CRC32
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

object DexFileUtils {

    @JvmStatic
    fun readEncodedValue(klass: Zbb, stream: hcb): Meb {
        // The start offset is taken before any read, so a failure anywhere inside is reported at
        // the position where this value began.
        val offset = stream.offset
        try {
            // The wL result packs the type into its low five bits and value_arg into the bits
            // above. For example, 0x64 (0b011_00100) gives type 0x04 and value_arg 3, so an int is
            // read from 4 bytes.
            val valueAndType = stream.wL()
            val type = valueAndType and 0x1f
            val valueArg = valueAndType ushr 5

            return when (type) {
                0x00 -> {
                    // Type 0x00 allows no value_arg. Its single byte is taken straight from the
                    // backing buffer at _xc plus the current offset, so the offset has to be
                    // advanced by hand.
                    checkValueArg(valueArg, 0)
                    val position = stream.offset
                    val buffer = stream.fyc
                    val value = buffer.buf[buffer._xc + position]
                    stream.offset = position + 1
                    cfb(value)
                }
                0x02 -> {
                    // For the sized numeric types, value_arg is the byte count minus one, so
                    // checkValueArg caps the width: 2 bytes here, 4 for 0x04 and 0x10, and 8 for
                    // 0x06 and 0x11.
                    checkValueArg(valueArg, 1)
                    kfb(stream.Ng(valueArg + 1).toShort())
                }
                0x03 -> {
                    checkValueArg(valueArg, 1)
                    dfb(stream.Rg(valueArg + 1).toChar())
                }
                0x04 -> {
                    checkValueArg(valueArg, 3)
                    hfb(stream.Ng(valueArg + 1))
                }
                0x06 -> {
                    checkValueArg(valueArg, 7)
                    ifb(stream.Og(valueArg + 1))
                }
                0x10 -> {
                    checkValueArg(valueArg, 3)
                    // The bytes are read as raw bit patterns and reinterpreted as the floating
                    // value, not converted numerically.
                    gfb(java.lang.Float.intBitsToFloat(stream.Pg(valueArg + 1)))
                }
                0x11 -> {
                    checkValueArg(valueArg, 7)
                    efb(java.lang.Double.longBitsToDouble(stream.Qg(valueArg + 1)))
                }
                0x15 -> {
                    checkValueArg(valueArg, 3)
                    // Types 0x15 through 0x1b accept up to 4 payload bytes and pass the stream and
                    // value_arg on to their constructors instead of reading here.
                    Ndb(klass, stream, valueArg)
                }
                0x16 -> {
                    checkValueArg(valueArg, 3)
                    Mdb(klass, stream, valueArg)
                }
                0x17 -> {
                    checkValueArg(valueArg, 3)
                    Odb(klass, stream, valueArg)
                }
                0x18 -> {
                    checkValueArg(valueArg, 3)
                    Pdb(klass, stream, valueArg)
                }
                0x19 -> {
                    checkValueArg(valueArg, 3)
                    Kdb(klass, stream, valueArg)
                }
                0x1a -> {
                    checkValueArg(valueArg, 3)
                    Ldb(klass, stream, valueArg)
                }
                0x1b -> {
                    checkValueArg(valueArg, 3)
                    Jdb(klass, stream, valueArg)
                }
                0x1c -> {
                    checkValueArg(valueArg, 0)
                    // Types 0x1c and 0x1d must have value_arg 0, and the stream is handed on whole
                    // to Idb and Gdb.
                    Idb(klass, stream)
                }
                0x1d -> {
                    checkValueArg(valueArg, 0)
                    Gdb(klass, stream)
                }
                0x1e -> {
                    checkValueArg(valueArg, 0)
                    jfb.INSTANCE
                }
                0x1f -> {
                    checkValueArg(valueArg, 1)
                    // For 0x1f the boolean is value_arg itself, with no payload byte: 1 gives
                    // TRUE_VALUE and 0 gives FALSE_VALUE.
                    if (valueArg == 1) bfb.TRUE_VALUE else bfb.FALSE_VALUE
                }
                else -> throw rfb(null, "Invalid encoded_value type: 0x%x", type)
            }
        } catch (e: Exception) {
            // Every failure is rewrapped with the starting offset, including the invalid-type rfb
            // and checkValueArg's IllegalArgumentException.
            throw rfb.b(e, "Error while reading encoded value at offset 0x%x", offset)
        }
    }

    /**
     * Moves the reader past one encoded_value without building it. It mirrors the type layout of
     * readEncodedValue, so both leave the offset at the same place.
     */
    @JvmStatic
    fun skipEncodedValue(reader: hcb) {
        val offset = reader.offset
        try {
            val valueAndType = reader.wL()
            val type = valueAndType and 0x1f
            when (type) {
                // Type 0x00 is always followed by exactly one byte.
                0x00 -> reader.offset++
                0x02, 0x03, 0x04, 0x06, 0x10, 0x11,
                0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x1b -> {
                    // The value occupies value_arg + 1 bytes
                    reader.offset += (valueAndType ushr 5) + 1
                }
                // Types 0x1c and 0x1d are skipped by Idb.b and Gdb.b, not by offset arithmetic.
                0x1c -> Idb.b(reader)
                0x1d -> Gdb.b(reader)
                // These types have no bytes after the header, so the wL read above is all that is
                // consumed.
                0x1e, 0x1f -> {
                }
                else -> throw rfb(null, "Invalid encoded_value type: 0x%x", type)
            }
        } catch (e: Exception) {
            throw rfb.b(e, "Error while skipping encoded value at offset 0x%x", offset)
        }
    }

    /**
     * Passes any value_arg up to expected and throws above it. For example, (4, 3) fails with
     * "Expecting 0..3, inclusive", while (1, 0) uses the shorter "Expecting 0" message.
     */
    @JvmStatic
    fun checkValueArg(valueArg: Int, expected: Int) {
        if (valueArg > expected) {
            if (expected == 0) {
                throw IllegalArgumentException(String.format("Invalid value_arg value %d for an encoded_value. Expecting 0", valueArg))
            }
            throw IllegalArgumentException(String.format("Invalid value_arg value %d for an encoded_value. Expecting 0..%d, inclusive", valueArg, expected))
        }
    }

    /**
     * Maps reference type codes 0 through 6 onto seven wrappers of the dex file and index. Any
     * other code throws rfb.
     */
    @JvmStatic
    fun newReference(dexFile: Zbb, referenceType: Int, index: Int): Deb {
        return when (referenceType) {
            0 -> odb(dexFile, index)
            1 -> pdb(dexFile, index)
            2 -> idb(dexFile, index)
            3 -> ndb(dexFile, index)
            4 -> ldb(dexFile, index)
            5 -> hdb(dexFile, index)
            6 -> jdb(dexFile, index)
            else -> throw rfb(null, "Invalid reference type: %d", referenceType)
        }
    }

    @JvmStatic
    fun getOdexRodata(oatFile: Afb): Bfb {
        val rodataSource = oatFile.azc
        // A missing section surfaces as an IOException, so extractOdexFiles records it and moves
        // on to the next file.
        val oatSource = oatFile.ie(".rodata")
                ?: throw IOException("oat not found")

        // This moves the shared azc source itself, and extractOdexFiles later closes that same
        // object.
        rodataSource.seek(oatSource.offset)

        return Bfb(rodataSource)
    }

    /**
     * Writes each dex entry of one oat or odex file, or of every matching file in a directory,
     * into outDir, and returns the files written. An IOException for one file does not stop the
     * others. Only the first is kept, and it is thrown only when nothing was written at all.
     */
    @JvmStatic
    fun extractOdexFiles(inputFile: File, rootOutDir: File?): List<File> {
        // With no root given, output goes beside the input in a directory named after it plus
        // "-odex", for example boot.oat-odex.
        val outDir = rootOutDir ?: File(inputFile.parentFile, inputFile.name + "-odex")
        yfb.y(outDir)

        var firstException: IOException? = null
        val subjectFiles = if (inputFile.isDirectory)
            // Directory input is filtered by the two suffixes in the semicolon-separated list.
            yfb.Y(inputFile.absolutePath, ".oat;.odex")
        else
            arrayOf(inputFile)

        val outFiles = ArrayList<File>()

        for (file in subjectFiles) {

            // Files that yfb.x rejects are skipped without any record.
            if (!yfb.x(file)) continue

            try {
                val oatFile = Afb(file)
                var failure: Throwable? = null
                try {
                    val rodata = getOdexRodata(oatFile)
                    val outputSources = rodata.wzc

                    for (x in outputSources.indices) {
                        // vzc and wzc are indexed in parallel. The entry's rzc bytes, decoded with
                        // the platform charset, become the output name through fileNameOf.
                        val dexName = fileNameOf(String(rodata.vzc[x].rzc))

                        // The extension depends on the source suffix: an .odex source gets "dex"
                        // and anything else gets "odex".
                        val outFile = yfb.e(File(outDir, dexName), if (file.name.endsWith(".odex")) "dex" else "odex")

                        outputSources[x].z(outFile)
                        outFiles.add(outFile)
                    }
                } catch (t: Throwable) {
                    // The failure is recorded so that the finally block attaches a close error to
                    // it as suppressed, instead of letting the close error replace it.
                    failure = t
                    throw t
                } finally {
                    val cause = failure
                    if (cause == null) {
                        // With no earlier failure, a close error propagates normally and, if it is
                        // an IOException, is caught below like any other.
                        oatFile.azc.close()
                    } else {
                        try {
                            oatFile.azc.close()
                        } catch (closeFailure: Throwable) {
                            cause.addSuppressed(closeFailure)
                        }
                    }
                }
            } catch (e: IOException) {
                // Exceptions that are not IOExceptions are not caught here, so they end the whole
                // loop.
                if (firstException == null)
                    firstException = IOException("Error at $file", e)
            }

        }

        if (outFiles.isEmpty() && firstException != null) {
            throw firstException
        }

        return outFiles
    }

    /**
     * Turns an entry location into a bare file name. Text after the colon is joined with a dash to
     * the part before it, minus that part's last four characters, and any directory prefix is then
     * dropped. For example, "/system/app/Foo.apk:classes2.dex" becomes "Foo-classes2.dex".
     */
    @JvmStatic
    fun fileNameOf(string: String): String {
        var base = string

        val index = base.indexOf(':')
        if (index > 0) { // Replace the four characters before the colon and the colon itself with a dash
            base = base.substring(0, index - 4) + "-" + base.substring(index + 1)
        }
        base = base.substring(base.lastIndexOf('/') + 1) // Strip path
        return base
    }

    /**
     * Removes at most two leading hyphens: "--x" and "-x" both give "x", "---x" gives "-x", and
     * null stays null.
     */
    @JvmStatic
    fun stripLeadingHyphens(str: String?): String? {
        if (str == null) {
            return null
        }
        if (str.startsWith("--")) {
            return str.substring(2, str.length)
        }
        return if (str.startsWith("-")) str.substring(1, str.length) else str
    }

    @JvmStatic
    fun bufferSource(source: R_a): y_a {
        return L_a(source)
    }

    @JvmStatic
    fun socketSource(socket: Socket): R_a {
        // The same Q_a timeout is given to both the F_a reader and the outer s_a wrapper.
        val timeout = Q_a(socket)
        val inputStream = socket.getInputStream()
        val source = F_a(inputStream, timeout)
        return s_a(timeout, source)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun readDexVersionFromStream(`in`: InputStream): Int {
        if (!`in`.markSupported()) {
            throw IllegalArgumentException("InputStream must support mark")
        }

        // The mark limit equals the buffer size, so reset stays valid after all 44 bytes are read.
        `in`.mark(44)
        val firstBytes = ByteArray(44)
        try {
            Nea.a(`in`, firstBytes)
        } catch (ignored: EOFException) {
            // A stream that ends early is reported as a too-short file rather than as EOF.
            throw Zbb.b("File is too short")
        } finally {
            // reset runs on both success and failure, so the caller can read the stream again from
            // its start.
            `in`.reset()
        }
        return validateDexHeader(firstBytes, 0)
    }

    /**
     * Returns the input itself when it is a SortedSet with no comparator or one equal to lea.GA().
     * Anything else is copied by Wda.copyOf.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> naturalSortedSet(collection: Collection<T>): SortedSet<out T> {
        var isNaturallySorted = false
        if (collection is SortedSet<*>) {
            val comparator = collection.comparator()
            if (comparator == null || comparator == lea.GA()) {
                isNaturallySorted = true
            }
        }
        if (isNaturallySorted) {
            return collection as SortedSet<out T>
        }
        return Wda.copyOf(collection)
    }

    @JvmStatic
    fun isEmpty(sequence: CharSequence?): Boolean {
        return sequence == null || sequence.length == 0
    }

    /**
     * Returns the version that edb.m reads from header at off. It throws when edb.m gives -1, when
     * edb.Tg rejects the version, or when the endian tag is wrong.
     */
    @JvmStatic
    fun validateDexHeader(header: ByteArray, off: Int): Int {
        val version = edb.m(header, off)
        if (version == -1) {
            val sb = StringBuilder("Not a valid dex magic value:")
            for (i in 0 until 8) {
                // The error message shows header bytes 0 to 7 in hex.
                sb.append(String.format(" %02x", header[i]))
            }
            throw Zbb.b(sb.toString())
        }

        if (!edb.Tg(version)) {
            throw mfb(String.format("Dex version %03d is not supported", version))
        }

        val endian = edb.n(header, off)
        // The byte-swapped tag is checked separately, so big-endian files get an
        // unsupported-format mfb while any other tag gets an lfb.
        if (endian == 0x7856_3412) {
            throw mfb("Big endian dex files are not supported")
        }

        if (endian != 0x1234_5678) {
            throw lfb(String.format("Invalid endian tag: 0x%x", endian))
        }

        return version
    }

    /**
     * Null passes through unchanged. Otherwise the flipped value is returned as a boxed constant.
     */
    @JvmStatic
    fun negate(value: Boolean?): Boolean? {
        if (value == null) {
            return null
        }
        return if (value) java.lang.Boolean.FALSE else java.lang.Boolean.TRUE
    }

    /**
     * Null, empty and whitespace-only input all count as blank. The scan stops at the first
     * non-whitespace character.
     */
    @JvmStatic
    fun isBlank(sequence: CharSequence?): Boolean {
        if (sequence != null) {
            val length = sequence.length
            if (length != 0) {
                for (i in 0 until length) {
                    if (!Character.isWhitespace(sequence[i])) {
                        return false
                    }
                }
            }
        }
        return true
    }

    @JvmStatic
    fun fileSource(file: File): R_a {
        val stream = FileInputStream(file)
        return F_a(stream, T_a())
    }

    @JvmStatic
    fun isNotBlank(sequence: CharSequence?): Boolean {
        return !isBlank(sequence)
    }

    @JvmStatic
    fun isNotEmpty(sequence: CharSequence?): Boolean {
        return !isEmpty(sequence)
    }

    /**
     * Existing bytes are kept and writes go to the end. fileSink does this only when append is
     * true.
     */
    @JvmStatic
    fun appendingSink(file: File): P_a {
        val stream = FileOutputStream(file, true)
        return I_a(stream, T_a())
    }

    @JvmStatic
    fun bufferSink(sink: P_a): x_a {
        return J_a(sink)
    }

    /**
     * Builds a new list presized for both inputs, with list's elements first. Neither input is
     * changed.
     */
    @JvmStatic
    fun <E> concat(list: List<E>, other: List<E>): List<E> {
        val size = list.size
        val combined = ArrayList<E>(other.size + size)
        combined.addAll(list)
        combined.addAll(other)
        return combined
    }

    @JvmStatic
    fun outputStreamSink(stream: OutputStream): P_a {
        return I_a(stream, T_a())
    }

    @JvmStatic
    fun socketSink(socket: Socket): P_a {
        // This mirrors socketSource: one Q_a is shared by the I_a writer and the r_a wrapper.
        val timeout = Q_a(socket)
        val outputStream = socket.getOutputStream()
        val sink = I_a(outputStream, timeout)
        return r_a(timeout, sink)
    }

    @JvmStatic
    fun isJavaIdentifierPart(c: Char): Boolean {
        return Character.isJavaIdentifierPart(c)
    }

    // Suspends and resumes the caller with the exception from the dispatcher
    @JvmStatic
    suspend fun suspendAndThrow(exception: Exception) {
        // The resume is posted through aWa.Mmc.a using the continuation's context. Returning
        // COROUTINE_SUSPENDED stops the runtime from resuming inline.
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            aWa.Mmc.a(continuation.context, Runnable {
                // Resuming the intercepted continuation makes the exception appear in the caller
                // on its own dispatcher.
                continuation.intercepted().resumeWithException(exception)
            })
            COROUTINE_SUSPENDED
        }
    }

    /**
     * Returns the first nonzero comparator result. If every shared position ties, the longer side
     * wins. For example, [1,2] against [1,2,3] returns -1, the reverse returns 1, and equal
     * lengths give 0.
     */
    @JvmStatic
    fun <T> compareLexicographically(comparator: Comparator<in T>, left: Iterable<T>, right: Iterable<T>): Int {
        val iterator = right.iterator()
        for (element in left) {
            val other = try {
                iterator.next()
            } catch (e: NoSuchElementException) {
                // right has run out while left still has an element.
                return 1
            }
            val compare = comparator.compare(element, other)
            if (compare != 0) {
                return compare
            }
        }
        if (iterator.hasNext()) {
            return -1
        }
        return 0
    }

    /**
     * By default the file is truncated; pass append = true to keep its content.
     */
    @JvmStatic
    fun fileSink(file: File, append: Boolean = false): P_a {
        return outputStreamSink(FileOutputStream(file, append))
    }

    @JvmStatic
    fun isAndroidGetsocknameError(error: AssertionError): Boolean {
        // A null message counts as no match, so the result is false.
        return error.cause != null && (error.message?.contains("getsockname failed") ?: false)
    }

    /**
     * Counts 7-bit groups, with at least one even for zero. 0 and 127 take 1 byte, 128 takes 2,
     * and 16384 takes 3. Because ushr treats negative values as unsigned, any negative value gives
     * 10.
     */
    @JvmStatic
    fun uleb128Size(value: Long): Int {
        var remaining = value
        var count = 0
        do {
            count++
            remaining = remaining ushr 7
        } while (remaining != 0L)
        return count
    }

    /**
     * Reads seven bits per byte, low group first, for as long as the high bit is set. For example,
     * bytes 0xE5 0x8E 0x26 give 0x65 | 0x0E<<7 | 0x26<<14 = 624485.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readUleb128(`in`: InputStream): Long {
        var b = `in`.read()
        if (b == -1) throw EOFException()
        var result = (b and 0x7f).toLong()
        var shift = 0
        while ((b and 0x80) != 0) {
            shift++
            if (shift >= 9) {
                throw Gfb()
            }
            b = `in`.read()
            if (b == -1) throw EOFException()
            // A following byte equal to zero throws Gfb, as does running past nine bytes.
            if (b == 0) throw Gfb()
            result = result or ((b and 0x7f).toLong() shl (shift * 7))
        }
        return result
    }

    /**
     * Accepts only a zero byte at offset followed by a byte below 16, read as unsigned, which is
     * stored in Hzc. Anything else throws Sfb. For example, [0x00, 0x05] gives 5 and [0x00, 0x10]
     * throws.
     */
    @JvmStatic
    @Throws(Sfb::class)
    fun readEncodedIndex(encoded: ByteArray, offset: Int): bgb {
        if (encoded[offset].toInt() == 0) {
            val next = offset + 1
            if ((encoded[next].toInt() and 0xff) < 16) {
                val index = bgb()
                index.Hzc = encoded[next]
                return index
            }
        }
        throw Sfb()
    }

    /**
     * Computes CRC32 over length bytes starting at offset. For example, a CRC of 0x1A2B3C4D
     * matches only if source holds 4D 3C 2B 1A starting at suffix.
     */
    @JvmStatic
    fun verifyChecksum(source: ByteArray,
                       offset: Int,
                       length: Int,
                       suffix: Int): Boolean {
        val actualChecksum = CRC32()
        actualChecksum.update(source, offset, length)
        val checksumValue = actualChecksum.value

        // Compare the checksum with the four bytes at suffix, least significant byte first
        for (x in 0..3) {
            val byteChecksum = (checksumValue ushr (8 * x)).toByte() // Check each byte of the checksum
            if (byteChecksum != source[suffix + x]) {
                return false // Mismatched checksum
            }
        }

        return true
    }

    /**
     * Returns -1 for any input other than the four codes handled, so callers must treat -1 as
     * meaning no mapping.
     */
    @JvmStatic
    fun mapDebugOpcode(opcode: Int): Int {
        return when (opcode) {
            0x23 -> 0x17
            0x25 -> 0x19
            0x26 -> 0x1b
            0x27 -> 0x1c
            else -> -1
        }

    }

}
