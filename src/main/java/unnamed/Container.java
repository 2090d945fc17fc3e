package unnamed;

/**
 * A layout listener that also exposes its view holder store.
 */
public interface Container extends LayoutListener {
    ViewHolderStore getViewHolderStore();
}
