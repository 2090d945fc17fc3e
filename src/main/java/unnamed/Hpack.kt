package unnamed

import java.io.IOException
import java.util.Arrays
import java.util.Collections
import okhttp3.internal.and
import okhttp3.internal.http2.Header
import okhttp3.internal.http2.Huffman
import okio.Buffer
import okio.ByteString
import okio.Source
import okio.buffer

/** Reads and writes HPACK header blocks.  */
object Hpack {

    private const val PREFIX_4_BITS = 0x0f
    private const val PREFIX_5_BITS = 0x1f
    private const val PREFIX_6_BITS = 0x3f
    private const val PREFIX_7_BITS = 0x7f

    private const val SETTINGS_HEADER_TABLE_SIZE = 4096

    val STATIC_HEADER_TABLE = arrayOf(
        Header(Header.TARGET_AUTHORITY, ""),
        Header(Header.TARGET_METHOD, "GET"),
        Header(Header.TARGET_METHOD, "POST"),
        Header(Header.TARGET_PATH, "/"),
        Header(Header.TARGET_PATH, "/index.html"),
        Header(Header.TARGET_SCHEME, "http"),
        Header(Header.TARGET_SCHEME, "https"),
        Header(Header.RESPONSE_STATUS, "200"),
        Header(Header.RESPONSE_STATUS, "204"),
        Header(Header.RESPONSE_STATUS, "206"),
        Header(Header.RESPONSE_STATUS, "304"),
        Header(Header.RESPONSE_STATUS, "400"),
        Header(Header.RESPONSE_STATUS, "404"),
        Header(Header.RESPONSE_STATUS, "500"),
        Header("accept-charset", ""),
        Header("accept-encoding", "gzip, deflate"),
        Header("accept-language", ""),
        Header("accept-ranges", ""),
        Header("accept", ""),
        Header("access-control-allow-origin", ""),
        Header("age", ""),
        Header("allow", ""),
        Header("authorization", ""),
        Header("cache-control", ""),
        Header("content-disposition", ""),
        Header("content-encoding", ""),
        Header("content-language", ""),
        Header("content-length", ""),
        Header("content-location", ""),
        Header("content-range", ""),
        Header("content-type", ""),
        Header("cookie", ""),
        Header("date", ""),
        Header("etag", ""),
        Header("expect", ""),
        Header("expires", ""),
        Header("from", ""),
        Header("host", ""),
        Header("if-match", ""),
        Header("if-modified-since", ""),
        Header("if-none-match", ""),
        Header("if-range", ""),
        Header("if-unmodified-since", ""),
        Header("last-modified", ""),
        Header("link", ""),
        Header("location", ""),
        Header("max-forwards", ""),
        Header("proxy-authenticate", ""),
        Header("proxy-authorization", ""),
        Header("range", ""),
        Header("referer", ""),
        Header("refresh", ""),
        Header("retry-after", ""),
        Header("server", ""),
        Header("set-cookie", ""),
        Header("strict-transport-security", ""),
        Header("transfer-encoding", ""),
        Header("user-agent", ""),
        Header("vary", ""),
        Header("via", ""),
        Header("www-authenticate", ""),
    )

    /**
     * Maps each static name to the 0-based index of its first entry; the writer adds 1 to get the
     * 1-based wire index.
     */
    val nameToFirstIndex = buildNameToIndex()

    private fun buildNameToIndex(): Map<ByteString, Int> {
        val result: MutableMap<ByteString, Int> = LinkedHashMap(STATIC_HEADER_TABLE.size)
        var i = 0
        while (i < STATIC_HEADER_TABLE.size) {
            // Keeps only the first occurrence, so ":method" maps to 1 (GET), not 2 (POST), and the
            // writer checks the following entry itself.
            if (!result.containsKey(STATIC_HEADER_TABLE[i].name)) {
                result[STATIC_HEADER_TABLE[i].name] = i
            }
            i++
        }
        return Collections.unmodifiableMap(result)
    }

    @Throws(IOException::class)
    fun checkLowercase(name: ByteString): ByteString {
        var i = 0
        val length = name.size
        while (i < length) {
            val c = name[i].toInt()
            // 65..90 is ASCII 'A'..'Z'. Any uppercase byte rejects the whole name.
            if (c in 65..90) {
                throw IOException("PROTOCOL_ERROR response malformed: mixed case name: ${name.utf8()}")
            }
            i++
        }
        return name
    }

    /** Reads a potentially-compressed header block, and emits its resulting headers.  */
    class HeaderReader(
        source: Source,
        private val headerTableSizeSetting: Int,
        private var maxDynamicTableByteCount: Int = headerTableSizeSetting
    ) {
        private val headerList: MutableList<Header> = mutableListOf<Header>()
        private val source = source.buffer()

        private var dynamicTable = arrayOfNulls<Header>(8)
        // Array is populated back to front, so new entries always have lowest index.
        private var nextFreeIndex = dynamicTable.size - 1
        private var dynamicTableCount = 0
        private var dynamicTableByteCount = 0

        fun insertEntry(i: Int, entry: Header) {
            headerList.add(entry)
            var delta: Int = entry.hpackSize
            if (i != -1) { // Index -1 == new header.
                // Replacing an entry only grows the table by the size difference, so delta is net
                // growth.
                delta -= dynamicTable[nextFreeIndex + 1 + i]!!.hpackSize
            }

            // if the new or replacement header is too big, drop all entries.
            if (delta > maxDynamicTableByteCount) {
                // The entry is still emitted to headerList; it just isn't stored.
                clearDynamicTable()
                return
            }

            // Evict the oldest headers until enough room is available.
            val bytesToRecover = dynamicTableByteCount + delta - maxDynamicTableByteCount
            val entriesEvicted = evictToFit(bytesToRecover)
            if (i == -1) { // Adding a value to the dynamic table.
                dynamicTableCount += 1

                // Old entries are copied into the upper half so they stay at the end of the array.
                // Example: 8 full slots grow to 16, entries sit at 8..15, and nextFreeIndex
                // becomes 7.
                if (dynamicTableCount > dynamicTable.size) { // Need to grow the dynamic table.
                    val doubled = arrayOfNulls<Header>(dynamicTable.size * 2)
                    System.arraycopy(dynamicTable, 0, doubled, dynamicTable.size, dynamicTable.size)
                    nextFreeIndex = dynamicTable.size - 1
                    dynamicTable = doubled
                }
                // Post-decrement stores at the free slot and then moves down, so the newest entry
                // always has the lowest array index.
                dynamicTable[nextFreeIndex--] = entry
            } else { // Replace value at same position.
                dynamicTable[indexToDynamicIndex(i)] = entry
            }
            dynamicTableByteCount += delta
        }

        fun indexToDynamicIndex(index: Int): Int {
            // Dynamic index 0 is the newest entry, just above nextFreeIndex.
            return nextFreeIndex + 1 + index
        }

        @Throws(IOException::class)
        fun getName(index: Int): ByteString {
            return if (isStaticIndex(index)) {
                STATIC_HEADER_TABLE[index].name
            } else {
                // Index is 0-based over static then dynamic entries, so 61 is the newest dynamic
                // entry.
                val dynamicTableIndex = indexToDynamicIndex(index - STATIC_HEADER_TABLE.size)
                if (dynamicTableIndex !in dynamicTable.indices) {
                    // The message adds 1 to show the 1-based index as sent on the wire.
                    throw IOException("Header index too large ${index + 1}")
                }
                dynamicTable[dynamicTableIndex]!!.name
            }
        }

        fun isStaticIndex(index: Int) = index in 0..STATIC_HEADER_TABLE.size - 1

        fun clearDynamicTable() {
            dynamicTable.fill(null)
            nextFreeIndex = dynamicTable.size - 1
            dynamicTableCount = 0
            dynamicTableByteCount = 0
        }

        /** Returns the number of entries evicted.  */
        fun evictToFit(bytesToRecover: Int): Int {
            var bytesToRecover = bytesToRecover
            var entriesToEvict = 0
            if (bytesToRecover > 0) {
                // determine how many headers need to be evicted.
                var j = dynamicTable.size - 1
                // Walks from the array end, which holds the oldest entries, toward the newest.
                while (j >= nextFreeIndex && bytesToRecover > 0) {
                    bytesToRecover -= dynamicTable[j]!!.hpackSize
                    dynamicTableByteCount -= dynamicTable[j]!!.hpackSize
                    dynamicTableCount--
                    entriesToEvict++
                    j--
                }
                // Shifts the surviving dynamicTableCount entries up by the number evicted so they
                // stay packed against the array end.
                System.arraycopy(dynamicTable, nextFreeIndex + 1, dynamicTable, nextFreeIndex + 1 + entriesToEvict,
                    dynamicTableCount)
                nextFreeIndex += entriesToEvict
            }
            return entriesToEvict
        }

        @Throws(IOException::class)
        fun readByteString(): ByteString {
            // The high bit flags Huffman coding; the low 7 bits start the byte length.
            val firstByte = source.readByte() and 0xff
            val huffmanDecode = firstByte and 0x80 == 0x80 // 1NNNNNNN
            val length = readInt(firstByte, PREFIX_7_BITS).toLong()

            return when {
                huffmanDecode -> run {
                    val buffer = Buffer()
                    Huffman.decode(source, length, buffer)
                    buffer.readByteString()
                }
                else ->

                    source.readByteString(length)
            }
        }

        /**
         * Reads an integer whose first byte carries its value in the bits of `prefixMask`.
         * If those bits are not all set, that value is returned. Otherwise the following
         * bytes hold the rest of the value, 7 bits at a time.
         */
        @Throws(IOException::class)
        fun readInt(firstByte: Int, prefixMask: Int): Int {
            val prefix = firstByte and prefixMask
            // A prefix below the mask fits in the first byte. With a 5-bit mask, 10 is returned
            // directly, but 31 or more needs continuation bytes.
            if (prefix < prefixMask) {
                return prefix // This was a single byte value.
            }

            // This is a multibyte value. Read 7 bits at a time.
            var result = prefixMask
            var shift = 0
            while (true) {
                // Example: 1337 with a 5-bit prefix arrives as 31, then 0x9A (26 plus the
                // continuation bit), then 0x0A; 31 + 26 + (10 shl 7) = 1337.
                val b = source.readByte() and 0xff
                val next = result.toLong() + ((b and 0x7f).toLong() shl shift)
                // The sum is built in a Long so overflow is detected before truncation; shift past
                // 28 means more than five continuation bytes.
                if (shift > 28 || next > Int.MAX_VALUE) {
                    throw IOException("PROTOCOL_ERROR integer overflow")
                }
                result = next.toInt()
                if (b and 0x80 == 0) { // Equivalent to (i and 0b10000000) == 0
                    return result
                }
                shift += 7
            }
        }
    }

    class HeaderWriter constructor(
        private var headerTableSizeSetting: Int = SETTINGS_HEADER_TABLE_SIZE,
        private val useCompression: Boolean = true,
        private val out: Buffer
    ) {

        private var dynamicTable = arrayOfNulls<Header>(8)
        // Array is populated back to front, so new entries always have lowest index.
        private var nextFreeIndex = dynamicTable.size - 1
        private var dynamicTableCount = 0
        private var dynamicTableByteCount = 0

        /**
         * Smallest table size requested since the last [writeHeaders] call. It is emitted
         * before the current size when it is smaller than [maxDynamicTableByteCount].
         */
        private var smallestHeaderTableSize = Int.MAX_VALUE

        /**
         * True if a dynamic table size update must be written before the next header block.
         */
        private var emitDynamicTableSizeUpdate = false

        private var maxDynamicTableByteCount = headerTableSizeSetting

        @Throws(IOException::class)
        fun writeHeaders(headerBlock: List<Header>) {
            // Table size updates must open a header block. If the size was lowered and then raised
            // since the last block, the smallest size is sent first so the peer evicts to it
            // before taking the final size.
            if (emitDynamicTableSizeUpdate) {
                if (smallestHeaderTableSize < maxDynamicTableByteCount) {
                    // Multiple dynamic table size updates!
                    writeInt(smallestHeaderTableSize, PREFIX_5_BITS, 0x20)
                }
                emitDynamicTableSizeUpdate = false
                smallestHeaderTableSize = Int.MAX_VALUE
                writeInt(maxDynamicTableByteCount, PREFIX_5_BITS, 0x20)
            }

            for (i in 0 until headerBlock.size) {
                val header = headerBlock[i]
                // The lookups below match against the lowercase name.
                val name = header.name.toAsciiLowercase()
                val value = header.value
                var headerIndex = -1
                var headerNameIndex = -1

                nameToFirstIndex[name]?.let { staticIndex ->
                    // Only search a subset of the static header table. Most entries have an
                    // empty value, so it's unnecessary to waste cycles looking at them.
                    headerNameIndex = staticIndex + 1
                    // Indices 2, 4 and 6 are the first of the :method, :path and :scheme pairs,
                    // whose values can be checked against both entries of the pair.
                    if (headerNameIndex in 2..7) {
                        if (
                            STATIC_HEADER_TABLE[headerNameIndex - 1].value == value
                        ) {
                            // Found a matching name and value in the static table.
                            headerIndex = headerNameIndex
                        } else if ((
                                STATIC_HEADER_TABLE[headerNameIndex].value == value
                            )
                        ) {
                            // Found the matching value in the next static entry of that name.
                            headerIndex = headerNameIndex + 1
                        }
                    }
                }
                if (headerIndex == -1) {
                    // Scans from newest to oldest. A full match stops the scan; a name-only match
                    // is taken only when the static table gave none.
                    for (j in nextFreeIndex + 1 until dynamicTable.size) {
                        if (dynamicTable[j]!!.name == name) {
                            if (dynamicTable[j]!!.value == value) {
                                // j - nextFreeIndex is the 1-based position among dynamic entries,
                                // so the newest entry is wire index 62.
                                headerIndex = j - nextFreeIndex + STATIC_HEADER_TABLE.size
                                break
                            } else if (headerNameIndex == -1) {
                                headerNameIndex = j - nextFreeIndex + STATIC_HEADER_TABLE.size
                            }
                        }
                    }
                }
                if (headerIndex != -1) {
                    // Indexed Header Field Representation
                    writeInt(headerIndex, PREFIX_7_BITS, 0x80)
                } else if (headerNameIndex == -1) {
                    // Literal Header Field with Incremental Indexing - New Name
                    out.writeByte(0x40)
                    writeByteString(name)
                    writeByteString(value)
                    insertIntoDynamicTable(header)
                } else if (name.startsWith(Header.PSEUDO_PREFIX) && Header.TARGET_AUTHORITY != name) {
                    // Pseudo headers other than :authority are not indexed. Literal Header
                    // Field without Indexing - Indexed Name.
                    writeInt(headerNameIndex, PREFIX_4_BITS, 0)
                    writeByteString(value)
                } else {
                    // Literal Header Field with Incremental Indexing - Indexed Name
                    writeInt(headerNameIndex, PREFIX_6_BITS, 0x40)
                    writeByteString(value)
                    insertIntoDynamicTable(header)
                }
            }
        }

        fun writeInt(value: Int, prefixMask: Int, bits: Int) {
            // Write the raw value for a single byte value.
            if (value < prefixMask) {
                // Example: 10 with a 5-bit prefix and bits 0x20 is the single byte 0x2A.
                out.writeByte(bits or value)
                return
            }

            // Write the mask to start a multibyte value.
            out.writeByte(bits or prefixMask)
            // Example: 1337 with a 5-bit prefix writes 0x1F, then the remainder 1306 as 0x9A and
            // 0x0A.
            var value1 = value - prefixMask

            // Write 7 bits at a time 'til we're done.
            while (value1 >= 0x80) {
                val b = value1 and 0x7f
                out.writeByte(b or 0x80) // Set the high bit.
                value1 = value1 ushr 7
            }
            out.writeByte(value1)
        }

        @Throws(IOException::class)
        fun writeByteString(data: ByteString) {
            var data = data
            val length: Int
            val compress: Boolean
            when {
                useCompression &&
                    Huffman.encodedLength(data) < data.size -> run {
                    val huffmanBuffer = Buffer()
                    Huffman.encode(data, huffmanBuffer)
                    data = huffmanBuffer.readByteString()
                    length = data.size
                    compress = true
                }
                else -> {
                    length = data.size
                    compress = false
                }
            }

            when {
                // The high bit tells the reader the literal is Huffman-coded.
                compress -> writeInt(length, PREFIX_7_BITS, 0x80) // Huffman-encoded string literal.
                else -> writeInt(length, PREFIX_7_BITS, 0)
            }
            out.write(data)
        }

        fun insertIntoDynamicTable(entry: Header) {
            val delta = entry.hpackSize

            // If the new or replacement header is too big, drop all entries.
            if (delta > maxDynamicTableByteCount) {
                clearDynamicTable()
                return
            }

            // Evict the oldest headers until enough room is available.
            val bytesToRecover = dynamicTableByteCount + delta - maxDynamicTableByteCount
            evictToFit(bytesToRecover)

            // Insert the new entry.
            dynamicTableCount += 1
            if (dynamicTableCount > dynamicTable.size) { // Need to grow the dynamic table.
                val doubled = arrayOfNulls<Header>(dynamicTable.size * 2)
                System.arraycopy(dynamicTable, 0, doubled, dynamicTable.size, dynamicTable.size)
                nextFreeIndex = dynamicTable.size - 1
                dynamicTable = doubled
            }
            dynamicTable[nextFreeIndex--] = entry
            dynamicTableByteCount += delta
        }

        fun clearDynamicTable() {
            dynamicTable.fill(null)
            nextFreeIndex = dynamicTable.size - 1
            dynamicTableCount = 0
            dynamicTableByteCount = 0
        }

        fun evictToFit(bytesToRecover: Int): Int {
            var bytesToRecover = bytesToRecover
            var entriesToEvict = 0
            if (bytesToRecover > 0) {
                // Evict entries starting from the oldest.
                var j = dynamicTable.size - 1
                while (j >= nextFreeIndex && bytesToRecover > 0) {
                    bytesToRecover -= dynamicTable[j]!!.hpackSize
                    dynamicTableByteCount -= dynamicTable[j]!!.hpackSize
                    dynamicTableCount--
                    entriesToEvict++
                    j--
                }
                System.arraycopy(dynamicTable, nextFreeIndex + 1, dynamicTable, nextFreeIndex + 1 + entriesToEvict,
                    dynamicTableCount)
                // Nulls the vacated slots so they hold no stale headers.
                Arrays.fill(
                    dynamicTable, nextFreeIndex + 1,
                    nextFreeIndex + 1 + entriesToEvict, null)
                nextFreeIndex += entriesToEvict
            }
            return entriesToEvict
        }
    }
}
