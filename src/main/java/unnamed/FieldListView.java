/*
 * Exposes the fields of a SectionedFile as an indexed list: size is fieldCount, get wraps an index
 * in a FieldReference, and getFieldOffset finds field i at fieldStartOffset plus 8 bytes per
 * field.
 */
package unnamed;

public class FieldListView extends SectionedFile.Section {
    public final SectionedFile this$0;

    public FieldListView(SectionedFile file) {
        this.this$0 = file;
    }

    @Override
    public int getFieldOffset(int i) {
        if (i < 0 || i >= this.this$0.fieldCount) {
            throw new IndexOutOfBoundsException(String.format("Invalid field index %d, not in [0, %d)", Integer.valueOf(i), Integer.valueOf(this.this$0.fieldCount)));
        }
        // Example: with fieldStartOffset 112, field 3 is at 112 + 24 = 136.
        return this.this$0.fieldStartOffset + (i * 8);
    }

    @Override
    public Object get(int i) {
        return new FieldReference(this.this$0, i);
    }

    @Override
    public int size() {
        return this.this$0.fieldCount;
    }
}
