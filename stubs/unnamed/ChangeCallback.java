// Stand-in for a library-internal callback (no served library holds it under this name): only the member that ContentChangeObserver calls.
package unnamed;

/**
 * Told when observed content has changed.
 */
public interface ChangeCallback {
    void onContentChanged();
}
