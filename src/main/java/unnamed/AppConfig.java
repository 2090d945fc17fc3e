package unnamed;

/**
 * Fixed values of the app that no configuration changes: the grams of carbohydrate one serving
 * may be set to (the carbohydrate-units setting steps through it by half grams).
 */
public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();

    /** Grams of carbohydrate per serving, from minimum to maximum (5 to 20, as CarbohydrateUnitsFragment counts its steps). */
    public final Bounds servingSizeRange = new Bounds(5f, 20f);

    private AppConfig() {
    }

    /** A range of values, both ends included. */
    public static final class Bounds {
        public final Float minimum;
        public final Float maximum;

        public Bounds(Float minimum, Float maximum) {
            this.minimum = minimum;
            this.maximum = maximum;
        }
    }
}
