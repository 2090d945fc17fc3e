/*
 * A FileItem subclass that also implements ItemDescriptor and ItemMarker.
 */
package unnamed;

public class BoundItem extends FileItem implements ItemDescriptor, ItemMarker {
    public BoundItem(SectionedFile file, ItemReader reader, int i) {
        super(file, reader, i);
    }
}
