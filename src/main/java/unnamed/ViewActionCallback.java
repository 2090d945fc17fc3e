/*
 * Callback contract for acting on a view with a typed action. Each gesture kind is an empty final
 * subclass of ActionBase, so the action's class alone says which gesture occurred.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public interface ViewActionCallback {

    abstract class ActionBase {
        /**
         * Empty default hook for saving into a bundle; none of the action classes here override
         * it.
         */
        public void onSaveState(Bundle options) {
        }
    }

    boolean onAction(View v, ActionBase actionBase);

    final class DragAction extends ActionBase {
    }

    final class FlingAction extends ActionBase {
    }

    final class LongPressAction extends ActionBase {
    }

    final class PinchAction extends ActionBase {
    }

    final class ScrollAction extends ActionBase {
    }

    final class SwipeAction extends ActionBase {
    }

    final class TapAction extends ActionBase {
    }
}
