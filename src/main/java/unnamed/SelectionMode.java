package unnamed;

/**
 * How many swipe rows of a list may stand open at once.
 */
public enum SelectionMode {
    /** One row at most; opening a row closes the others. */
    Single,
    /** Any number of rows. */
    Multiple
}
