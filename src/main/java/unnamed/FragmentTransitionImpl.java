/*
 * Supplies abstract hooks and concrete helpers for running fragment transitions over Android
 * views. Subclasses implement the transition-specific operations on transitions typed as Object.
 * The concrete methods walk view hierarchies to gather transitioning views, views keyed by
 * transition name, and screen bounds for an epicenter. captureTransitioningViews and
 * findNamedViews recurse and skip any view that is not VISIBLE together with its whole subtree.
 * addViewsRecursively instead appends descendants breadth-first with no visibility check.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import androidx.core.os.CancellationSignal;
import androidx.core.view.ViewCompat;

@SuppressLint("UnknownNullness")
public abstract class FragmentTransitionImpl {
    public abstract boolean isSupportedTransition(Object transition);
    public abstract Object wrapTransition(Object transition);
    public abstract Object copyTransition(Object transition);

    /**
     * Collects the visible views under the given view, treating transition groups as a single view.
     */
    public void captureTransitioningViews(ArrayList<View> transitioningViews, View v) {
        // INVISIBLE and GONE views are skipped along with all their descendants.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                int sdkInt = Build.VERSION.SDK_INT;
                // A transition group is added as one view and its children are not visited; a
                // plain ViewGroup is never added itself, only its qualifying descendants.
                if (viewGroup.isTransitionGroup()) {
                    transitioningViews.add(viewGroup);
                } else {
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        captureTransitioningViews(transitioningViews, viewGroup.getChildAt(i));
                    }
                }
            } else {
                // A visible non-group view is a leaf and is always added.
                transitioningViews.add(v);
            }
        }
    }

    public abstract void setSharedElementTargets(Object transitionObj, View nonExistentView,
                                                 ArrayList<View> sharedViews);
    public abstract void swapSharedElementTargets(Object sharedElementTransitionObj,
                                                  ArrayList<View> sharedElementsOut, ArrayList<View> sharedElementsIn);
    public abstract void setEpicenter(Object transitionObj, Rect epicenter);
    public abstract void removeTarget(Object transitionObj, View view);
    public abstract void addTarget(Object transitionObj, View view);
    public abstract void addTargets(Object transitionObj,
                                                  ArrayList<View> transitioningViews);
    public abstract void setEpicenter(Object transitionObj,
                                                  View view);
    public abstract void beginDelayedTransition(ViewGroup sceneRoot,
                                                  Object transitionObj);
    public abstract void scheduleHideFragmentView(final Object transitionObj,
                                                  final View enterView,
                                                  final ArrayList<View> exitingViews);
    public abstract void scheduleRemoveTargets(Object enterTransitionObj,
                                                      Object sharedElementTransitionObj,
                                                      ArrayList<View> sharedElementsIn,
                                                      Object exitTransitionObj,
                                                      ArrayList<View> exitingViews,
                                                      Object overlayTransitionObj,
                                                      ArrayList<View> overlayViews);
    public abstract void replaceTargets(Object transition,
                                                    final ArrayList<View> sharedElementsOut, final ArrayList<View> sharedElementsIn);

    public abstract Object mergeTransitionsTogether(Object transition, Object sharedElementTransition,
                                           Object overlayTransition);

    public abstract Object mergeTransitionsInSequence(Object transition, Object sharedElementTransition,
                                           Object overlayTransition);

    /**
     * Treats null the same as an empty list, so callers need no separate null check.
     */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public void setListenerForTransitionEnd(final BaseFragment inFragment,
                                   final Object transitionObj, final CancellationSignal signal,
                                   final Runnable onComplete) {
        // This base version runs onComplete at once on the calling thread and ignores the
        // fragment, transition and signal; subclasses can override it.
        onComplete.run();
    }

    public static void addViewsRecursively(List<View> views, View view) {
        // Only entries below this index, which were present before the call, are checked for
        // duplicates; views appended during this call are not rechecked.
        int numViews = views.size();
        // If the root view was already collected, its subtree is not walked again either.
        if (containsViewBefore(views, view, numViews)) {
            return; // This view has been added already; do not process it
        }
        views.add(view);
        // The list doubles as a breadth-first queue: the loop bound grows as children are
        // appended, so every appended group is expanded in turn. Example: views [A], view B with
        // children C and D gives numViews 1; B is appended, then i=1 appends C and D, and i=2 and
        // i=3 find leaves, ending with [A, B, C, D].
        for (int i = numViews; i < views.size(); i++) {
            view = views.get(i);
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childCount = viewGroup.getChildCount();
                for (int childIndex = 0; childIndex < childCount; childIndex++) {
                    View child = viewGroup.getChildAt(childIndex);
                    // A child already present before the call, such as A above, is not added a
                    // second time.
                    if (!containsViewBefore(views, child, numViews)) {
                        views.add(child);
                    }
                }
            }
        }
    }

    /**
     * Compares by identity (==), not equals, and scans only indices 0 to last-1.
     */
    public static boolean containsViewBefore(List<View> views, View view, int last) {
        for (int i = 0; i < last; i++) {
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the bounds of the view in screen coordinates in the given rect.
     */
    public void getBoundsOnScreen(View view, Rect epicenter) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Builds left, top, right, bottom from the on-screen origin plus size; for example a
        // location of (10, 20) with width 100 and height 50 gives the rect (10, 20, 110, 70).
        epicenter.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    /**
     * Finds all views in the hierarchy that have transitionNames and adds them to sharedElements
     * keyed by their transition name.
     *
     * @param sharedElements  Output parameter containing all views in the hierarchy that have
     *                        transition names, keyed by the transition name.
     * @param sceneRoot The root of the view hierarchy to search for views with transition names.
     *                  The root will also be included in sharedElements.
     */
    public void findNamedViews(Map<String, View> sharedElements, View sceneRoot) {
        // An invisible root contributes nothing, neither itself nor any descendant.
        if (sceneRoot.getVisibility() == View.VISIBLE) {
            String transitionName = ViewCompat.getTransitionName(sceneRoot);
            if (transitionName != null) {
                // Map.put keeps only the last view found per name, and the walk is pre-order, so a
                // later descendant or sibling with the same name replaces an earlier one.
                sharedElements.put(transitionName, sceneRoot);
            }
            if (sceneRoot instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) sceneRoot;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    final View child = viewGroup.getChildAt(i);
                    // Each child repeats the visibility check itself, so hidden subtrees are
                    // pruned at any depth.
                    findNamedViews(sharedElements, child);
                }
            }
        }
    }


}
