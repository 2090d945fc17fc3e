package unnamed;

/**
 * The component's storage module. Apart from the statistics screens' presenter it provides nothing
 * of its own: the database and preference files come from AppModule2, and the component keeps this
 * module only so the statistics screens read the same instance the component was built with.
 */
public class ModuleProvider {

    /**
     * The sensor-usage presenter of a statistics screen, as the screen built it.
     */
    public ExtendedChannel provide(StatsPresenter presenter) {
        return presenter;
    }
}
