/*
 * Holds a scene root and an enter action. getCurrentScene reads the Scene stored in a ViewGroup's
 * transition_current_scene tag and returns null when none was set.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.R;

public class Scene {
    public Runnable enterAction;
    public ViewGroup sceneRoot;

    public static Scene getCurrentScene(ViewGroup viewGroup) {
        return (Scene) viewGroup.getTag(R.id.transition_current_scene);
    }
}
