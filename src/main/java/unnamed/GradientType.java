package unnamed;

/**
 * Each ordinal is marked in its fold; reordering the constants changes them.
 */
public enum
GradientType
{
    //<editor-fold desc="Ordinal 0">
    Linear,
    //</editor-fold>

    //<editor-fold desc="Ordinal 1">
    Radial,
    //</editor-fold>
}
