/*
 * Models a Dalvik packed-switch payload in a dex buffer and reads its entry count once to report
 * its length.
 */
package unnamed;

import org.jf.dexlib2.Opcode;
import org.jf.dexlib2.dexbacked.DexBackedDexFile;
import org.jf.dexlib2.dexbacked.instruction.DexBackedInstruction;
import org.jf.dexlib2.iface.instruction.PayloadInstruction;

public class PackedSwitchPayload extends DexBackedInstruction implements PayloadInstruction {
    public final int elementCount;

    public PackedSwitchPayload(DexBackedDexFile dexImage, int offset) {
        super(dexImage, Opcode.PACKED_SWITCH_PAYLOAD, offset);
        this.elementCount = dexImage.getBuffer().readUshort(offset + 2);
    }

    @Override
    public int getCodeUnits() {
        // The header takes 4 code units (ident, size and a 32-bit first key), and each 32-bit
        // target adds 2, so 3 targets give 10.
        return 4 + (this.elementCount * 2);
    }
}
