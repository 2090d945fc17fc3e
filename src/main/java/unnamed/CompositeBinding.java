/*
 * An empty class whose constructor takes two collaborators and keeps neither of them.
 */
package unnamed;

public class CompositeBinding {
    public CompositeBinding(ProgressTintInfo progressTintInfo,
							FocusBlockerRepository focusBlockerRepository) {
    }
}
