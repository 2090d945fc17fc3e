package unnamed;

/**
 * Each ordinal is noted in its fold; reordering the constants changes them.
 */
public enum
MissingValuePolicy
{
    //<editor-fold desc="Ordinal 0">
    SET,
    //</editor-fold>

    //<editor-fold desc="Ordinal 1">
    SKIP,
    //</editor-fold>

    //<editor-fold desc="Ordinal 2">
    FAIL,
    //</editor-fold>

    //<editor-fold desc="Ordinal 3">
    AS_EMPTY,
    //</editor-fold>

    //<editor-fold desc="Ordinal 4">
    DEFAULT,
    //</editor-fold>
}
