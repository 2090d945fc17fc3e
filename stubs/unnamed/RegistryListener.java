// Stand-in for an internal of the Firebase common library (its served counterpart, LibraryVersion, is package-private): marker for the entries ListenerRegistry keeps.
package unnamed;

/**
 * An entry registered in {@link ListenerRegistry}; ListenerRegistry only stores and hands out
 * these entries and calls nothing on them.
 */
public interface RegistryListener {
}
