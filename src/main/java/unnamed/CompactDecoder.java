/*
 * Decodes an entry at address in native memory, reading its length from a 16-bit header word whose
 * flag bits can select an extended form, and placing its data four bytes past the address.
 */
package unnamed;

public class CompactDecoder extends MemoryDecoder {

    public CompactDecoder(MemoryStream stream, Schema schema, int fixedSize) {
        super(stream, schema, fixedSize);
    }

    @Override
    public int readLength() {
        int length = NativeMemory.access.readShort(address + HeaderLayout.lengthOffset) >> HeaderLayout.lengthShift;

        // Extended form: the two preceding 16-bit words extend the length.
        if (0 != (NativeMemory.access.readShort(address + HeaderLayout.lengthOffset) & HeaderLayout.flagMask & HeaderLayout.extendedMask)) {
            // The word at address - 2 is masked to unsigned, so 0xFFFF adds 65535 rather than -1;
            // the word at address - 4 is shifted into the upper 16 bits.
            length += NativeMemory.access.readShort(address - 2) & 0xFFFF;
            length += (NativeMemory.access.readShort(address - 4) << 16);
        }

        return length;
    }

    @Override
    public int readOffset() {
        return address + 4;
    }
}
