package unnamed;

public class PackedSwitchPayload extends DexInstruction implements SwitchPayload {
    public final int elementCount;

    public PackedSwitchPayload(DexImage dexImage, int offset) {
        super(dexImage, DexOpcode.PACKED_SWITCH_PAYLOAD, offset);
        this.elementCount = dexImage.buffer.readUshort(offset + 2);
    }

    @Override
    public int getCodeUnits() {
        // The payload is 4 code units plus 2 per element; 3 elements give 10.
        return 4 + (this.elementCount * 2);
    }
}
