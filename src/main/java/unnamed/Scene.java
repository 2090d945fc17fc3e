package unnamed;

import android.view.ViewGroup;

public class Scene {
    public Runnable enterAction;
    public ViewGroup sceneRoot;

    /**
     * Returns the scene stored in the root's tag, or null when none is set.
     */
    public static Scene getCurrentScene(ViewGroup viewGroup) {
        return (Scene) viewGroup.getTag(TransitionIds.transition_current_scene);
    }
}
