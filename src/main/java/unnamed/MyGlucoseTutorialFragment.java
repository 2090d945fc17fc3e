/*
 * Tutorial page showing a glucose graphic chosen by the injected unit and an explanation text
 * whose parenthesized parts are colored. inject must run before onViewCreated, which marks the
 * item as set, picks the image and binds the text through AsyncTextHelper in the logger scope;
 * onDestroy cancels that scope. Confirming through onConfirm stores true in the injected
 * preference and emits true.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class MyGlucoseTutorialFragment extends TopTextFragment {

    /**
     * UI coroutine scope passed to AsyncTextHelper when binding the message; it is cancelled in
     * onDestroy.
     */
    public kotlinx.coroutines.CoroutineScope logger = JobHelpers.createNamedJobUi("MyGlucoseTutorialSettingFragment");

    public ImageView tutorialImage;
    public TextView tutorialMessage;
    public Preference2<Boolean> preference;
    public GlucoseUnit glucoseUnit;

    @Override
    public boolean isValidItem(Object item) {
        // Any non-null Boolean is valid, including false; a non-Boolean item throws
        // ClassCastException at the cast.
        return (Boolean) item != null;
    }

    @Override
    public void onItemBound(Object item) { }

    @Override
    public void inject(ComponentHolder component) {
        AppComponent c = (AppComponent) component;
        settings = c.preferenceProvider.get();
        preference = c.highAlarmFlagProvider.get();
        glucoseUnit = c.getGlucoseUnit();
    }

    @Override
    public Observable<Boolean> onConfirm() {
        // Each subscription writes true to the preference again before emitting true and
        // completing.
        return Observable.create((ObservableOnSubscribe<Boolean>) this::emitTrueAndComplete);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view returned by super.onCreateView is discarded, and this inflated layout is
        // returned instead.
        View view = inflater.inflate(R.layout.fragment_core_tutorial, container, false);

        tutorialImage = view.findViewById(R.id.core_tutorial_image);
        TextView tutorialTitle = view.findViewById(R.id.core_tutorial_title);
        tutorialMessage = view.findViewById(R.id.core_tutorial_message);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JobHelpers.cancelScope(logger, "calling onDestroy() of MyGlucoseTutorialSettingFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The item is fixed to true, so isSet always receives true here.
        item = true;
        isSet.onNext(isValidItem(item));
        onItemBound(item);

        // Any unit other than mg/dL, including a null unit, gets the mmol graphic.
        if (glucoseUnit == GlucoseUnit.MG_PER_DECILITER) {
            tutorialImage.setImageResource(R.drawable.my_glucose_graphic_mg);
        }
        else {
            tutorialImage.setImageResource(R.drawable.my_glucose_graphic_mmol);
        }

        String text = getString(R.string.myGlucoseExplanationUpdate);

        Resources r = getResources();
        int highlightColor = androidx.core.content.res.ResourcesCompat.getColor(r, R.color.blue, null);
        SpannableString textSpannable = highlightParentheses(text, highlightColor);

        AsyncTextHelper.reset(logger, tutorialMessage);
        AsyncTextHelper.bind(logger, tutorialMessage, textSpannable);
    }

    public final void emitTrueAndComplete(ObservableEmitter<? super Boolean> emitter) {
        ((StoredPreference) preference).set(true);

        ObservableEmitter<? super Boolean> createEmitter = emitter;
        createEmitter.onNext(true);
        createEmitter.onComplete();
    }

    public static SpannableString highlightParentheses(String text, int color) {
        SpannableString result = new SpannableString(text);

        final int openingParenthesis = (int) '(';
        final int closingParenthesis = (int) ')';

        final int openingFullsizeParenthesis = 0xFF08; // full-width opening parenthesis
        final int closingFullsizeParenthesis = 0xFF09; // full-width closing parenthesis

        // ASCII parentheses are colored first, then full-width ones. colorBetween copies the spans
        // already on its input, so the spans from both passes survive.
        result = colorBetween(result, color, openingParenthesis, closingParenthesis);
        result = colorBetween(result, color, openingFullsizeParenthesis, closingFullsizeParenthesis);

        return result;
    }

    /**
     * Colors each range from an opening character up to and including the next closing one.
     * Example: in "a (b) c", spanStart is 2 and the closing sign sits at 4, so spanEnd is 5, "(b)"
     * is colored and the search resumes at 5. Matching runs on the plain text, so spans already on
     * ss don't affect it.
     */
    public static SpannableString colorBetween(SpannableString ss, int color, int start, int end) {
        String text = ss.toString();
        SpannableString result = new SpannableString(ss);

        int fromIndex = 0;
        int spanStart, spanEnd;

        while ((spanStart = text.indexOf(start, fromIndex)) >= 0) {
            spanEnd = text.indexOf(end, spanStart) + 1;

            result.setSpan(new ForegroundColorSpan(color),
                    spanStart,
                    spanEnd,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            fromIndex = spanEnd;
        }

        return result;
    }

    @Override
    public int getDefaultTextRes() {
        return R.string.blank;
    }

    @Override
    public int getSetupTextRes() {
        return R.string.blank;
    }
}
