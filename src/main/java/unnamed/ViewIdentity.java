package unnamed;

import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

/**
 * Ties a stream to the life of a view: each method gives a transformer for
 * {@code Observable.compose} that ends the stream once the view is detached from its window,
 * so a binding never outlives the view it writes to. The work is done by RxLifecycle.
 */
public final class ViewIdentity {

    private ViewIdentity() {
    }

    /** Ends the stream when {@code view} is detached. */
    public static <T> LifecycleTransformer<T> forView(View view) {
        return RxLifecycleAndroid.bindView(view);
    }

    /** Same as {@link #forView(View)}. */
    public static <T> LifecycleTransformer<T> untilDetached(View view) {
        return forView(view);
    }

    /** Same as {@link #forView(View)}. */
    public static <T> LifecycleTransformer<T> scopeOf(View view) {
        return forView(view);
    }

    /** Same as {@link #forView(View)}. */
    public static <T> LifecycleTransformer<T> bindTo(View view) {
        return forView(view);
    }

    /** Same as {@link #forView(View)}. */
    public static <T> LifecycleTransformer<T> bindToView(View view) {
        return forView(view);
    }
}
