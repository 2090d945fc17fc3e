package unnamed;

/**
 * The component's storage module. It provides nothing of its own: the database and preference
 * files come from AppModule2, and the component keeps this module only so the statistics screens
 * read the same instance the component was built with.
 */
public class ModuleProvider {
}
