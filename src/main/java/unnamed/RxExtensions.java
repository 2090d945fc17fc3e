package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

import kotlin.Unit;

/**
 * The app's stream helpers: widget events as streams (RxBinding does the work), the and/or of
 * several boolean streams, and a null-safe dispose.
 */
public final class RxExtensions {

    private RxExtensions() {
    }

    /** The text of {@code view}: its current text on subscription, then each change. */
    public static Observable<CharSequence> textChanges(TextView view) {
        return RxTextView.textChanges(view);
    }

    /** One item per click on {@code view}. */
    public static Observable<Unit> clicks(View view) {
        return RxView.clicks(view);
    }

    /** The checked state of {@code button}: its current state on subscription, then each change. */
    public static Observable<Boolean> checkedChanges(CompoundButton button) {
        return RxCompoundButton.checkedChanges(button);
    }

    /** Shows {@code view} for true and hides it (GONE) for false. */
    public static Consumer<? super Boolean> visibilityOf(View view) {
        return RxView.visibility(view);
    }

    /**
     * True while every source's latest value is true. Emits once each source has emitted, then on
     * every change; for example latest values (true, false) give false.
     */
    @SafeVarargs
    public static Observable<Boolean> allTrue(Observable<Boolean>... sources) {
        return Observable.combineLatest(Arrays.asList(sources), values -> {
            for (Object value : values) {
                if (!Boolean.TRUE.equals(value)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * True while any source's latest value is true. Emits once each source has emitted, then on
     * every change; for example latest values (false, true) give true.
     */
    @SafeVarargs
    public static Observable<Boolean> anyTrue(Observable<Boolean>... sources) {
        return Observable.combineLatest(Arrays.asList(sources), values -> {
            for (Object value : values) {
                if (Boolean.TRUE.equals(value)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Disposes {@code disposable} unless it is null or already disposed. */
    public static void disposeSafely(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
