/*
 * Lifecycle owner that also exposes a ViewModelStore through getViewHolderStore.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

public interface Container extends LifecycleOwner {
    ViewModelStore getViewHolderStore();
}
