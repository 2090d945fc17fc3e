/*
 * Fans fragment lifecycle events out to registered callbacks, first in ancestor managers and then
 * in this one. Each dispatchOn method asks the dispatcher of the parent fragment's manager to
 * dispatch the same event with onlyRecursive set. That step repeats up the chain, so the topmost
 * ancestor's recursive callbacks run first and this manager's callbacks run last. A registration
 * whose recursive flag is false hears only about fragments of its own manager. The callbacks sit
 * in a copy-on-write list, so one can be unregistered while a dispatch is iterating, as
 * dispatchOnViewCreated does.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

public class LifecycleDispatcher {

    /**
     * Pairs a callback with whether it also receives events for fragments of nested child
     * managers.
     */
    static final class Registration {
        public final BaseFragmentManager.LifecycleCallbacks callback;
        public final boolean recursive;

        public Registration(BaseFragmentManager.LifecycleCallbacks callback, boolean recursive) {
            this.callback = callback;
            this.recursive = recursive;
        }
    }

    /**
     * The manager whose fragments this dispatcher reports on. It is the first argument passed to
     * every callback held here, and its parent field decides whether events are forwarded upward.
     */
    public final BaseFragmentManager host;
    public final CopyOnWriteArrayList<Registration> mLifecycleCallbacks = new CopyOnWriteArrayList<>();

    public LifecycleDispatcher(BaseFragmentManager host) {
        this.host = host;
    }

    /**
     * Compares by identity and removes only the first matching registration, so a callback
     * registered twice needs two calls; an unknown callback is ignored. The lock makes the size
     * read, search and removal one step against other code that synchronizes on the list. Loops
     * already iterating keep their snapshot.
     */
    public void unregisterCallbacks(BaseFragmentManager.LifecycleCallbacks cb) {
        synchronized (mLifecycleCallbacks) {
            for (int i = 0, N = mLifecycleCallbacks.size(); i < N; i++) {
                if (mLifecycleCallbacks.get(i).callback == cb) {
                    mLifecycleCallbacks.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Example: host's parent fragment P belongs to manager M. Calling dispatchOnAttach(f, ctx,
     * false) here first runs dispatchOnAttach(f, ctx, true) on M's dispatcher, which calls
     * onAttach(M, f, ctx) only on M's recursive registrations. This loop then calls onAttach(host,
     * f, ctx) on every registration held here.
     */
    public void dispatchOnAttach(BaseFragment f, Context context, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnAttach(f, context, true);
        }

        // onlyRecursive is true only when a child manager's dispatcher forwarded the event, so
        // non-recursive registrations are skipped.
        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onAttach(host, f, context);
            }
        }
    }

    public void dispatchOnActivityCreated(BaseFragment f, Bundle savedInstanceState, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnActivityCreated(f, savedInstanceState, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onActivityCreated(host, f, savedInstanceState);
            }
        }
    }

    public void dispatchOnStart(BaseFragment f, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnStart(f, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onStart(host, f);
            }
        }
    }

    public void dispatchOnResume(BaseFragment f, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnResume(f, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onResume(host, f);
            }
        }
    }

    public void dispatchOnPause(BaseFragment f, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnPause(f, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onPause(host, f);
            }
        }
    }

    public void dispatchOnStop(BaseFragment f, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnStop(f, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onStop(host, f);
            }
        }
    }

    public void dispatchOnDetach(BaseFragment f, Context context, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnDetach(f, context, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onDetach(host, f, context);
            }
        }
    }

    /**
     * The same outState Bundle is passed to callbacks at every level, so entries that ancestor
     * callbacks write are visible to the callbacks that run after them.
     */
    public void dispatchOnSaveInstanceState(BaseFragment f, Bundle outState, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnSaveInstanceState(f, outState, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onSaveInstanceState(host, f, outState);
            }
        }
    }

    public void dispatchOnPreCreate(BaseFragment f, Bundle savedInstanceState, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnPreCreate(f, savedInstanceState, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onPreCreate(host, f, savedInstanceState);
            }
        }
    }

    public void dispatchOnDestroyView(BaseFragment f, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnDestroyView(f, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onDestroyView(host, f);
            }
        }
    }

    public void dispatchOnCreate(BaseFragment f, Bundle savedInstanceState, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnCreate(f, savedInstanceState, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onCreate(host, f, savedInstanceState);
            }
        }
    }

    public void dispatchOnDestroy(BaseFragment f, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnDestroy(f, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onDestroy(host, f);
            }
        }
    }

    /**
     * Unlike the other events, onViewCreated is never delivered to a ViewAttachCallback; this
     * method handles that callback type as a one-shot hook instead.
     */
    public void dispatchOnViewCreated(BaseFragment f, View v, Bundle savedInstanceState, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnViewCreated(f, v, savedInstanceState, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                // A ViewAttachCallback attaches its view; any other callback gets its own handler.
                BaseFragmentManager.LifecycleCallbacks callback = r.callback;
                BaseFragmentManager fm = this.host;
                if (!(callback instanceof ViewAttachCallback)) {
                    callback.onViewCreated(host, f, v, savedInstanceState);
                    continue;
                }
                // Only a ViewAttachCallback reaches this cast.
                ViewAttachCallback ci = (ViewAttachCallback) callback;
                // A ViewAttachCallback waiting for a different fragment stays registered and gets
                // no call. On a match it is unregistered from the host manager's dispatcher before
                // its view is attached, so it fires once. The removal does not disturb this loop,
                // which iterates a snapshot of the list.
                if (f == ci.fragment) {
                    fm.lifecycleDispatcher.unregisterCallbacks(ci);
                    ci.owner.attachView(v, ci.target);
                }
            }
        }
    }

    public void dispatchOnPreStart(BaseFragment f, boolean onlyRecursive) {
        BaseFragment parent = host.parent;
        if (parent != null) {
            parent.getFragmentManager().lifecycleDispatcher.dispatchOnPreStart(f, true);
        }

        for (Registration r : mLifecycleCallbacks) {
            if (!onlyRecursive || r.recursive) {
                r.callback.onPreStart(host, f);
            }
        }
    }
}
