/*
 * Shows one page of a glucose tutorial, picked by the "stepNumber" argument from a static list of
 * steps. Each step holds layouts and images for mg/dL and mmol/L, plus title and text resources.
 * The list is built once at class load from App.appState flags, so it has three to six steps. The
 * fragment inflates the step's layout for the bound glucose unit. It then fills the image, title
 * and text views if they are present and shows the vitamin C title when needed.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.core.App;

import java.util.ArrayList;
import java.util.List;

public class TutorialStepFragment extends ReportFragment {
    public static final List<TutorialStep> STEPS;

    static {
        STEPS = new ArrayList<>();
        STEPS.add(new TutorialStep(R.layout.gluecousereadingshelp_fragment, R.layout.gluecousereadingshelp_fragment,
                R.drawable.my_glucose_graphic_mg, R.drawable.my_glucose_graphic_mmol, R.string.yourGlucose, R.string.myGlucoseExplanationUpdate));
        STEPS.add(new TutorialStep(R.layout.fragment_glucose_background_mg_tutorial, R.layout.fragment_glucose_background_mmol_tutorial,
                0, 0, R.string.backgroundGlucoseColorsTitle, 0));
        STEPS.add(new TutorialStep(R.layout.fragment_trend_arrow_tutorial, R.layout.fragment_trend_arrow_tutorial,
                0, 0, R.string.trendExplanationTitle, 0));
        // Optional steps are appended in this order, so each disabled flag shifts the later steps
        // down. For example, with only VitCWarningFirstStart on, the vitamin C step sits at index
        // 3.
        if (App.appState.isEnabled(ConfigKey.EnableNonActionableIcon) || App.appState.getInt(ConfigKey.MinimumActionableId) > 0) {
            STEPS.add(new TutorialStep(R.layout.gluecousereadingshelp_fragment, R.layout.gluecousereadingshelp_fragment,
                    R.drawable.treatment_decisions_graphic_mgdl, R.drawable.treatment_decisions_graphic_mmol, R.string.treatmentDecisions, R.string.check_bg_tutorial_msg));
        }
        if (App.appState.isEnabled(ConfigKey.SymptionsDontMatch)) {
            STEPS.add(new TutorialStep(R.layout.gluecousereadingshelp_fragment, R.layout.gluecousereadingshelp_fragment,
                    R.drawable.glucose_test_graphic, R.drawable.glucose_test_graphic, R.string.treatmentDecisions, R.string.treatmentDecisionsTest));
        }
        if (App.appState.isEnabled(ConfigKey.VitCWarningFirstStart)) {
            STEPS.add(new TutorialStep(R.layout.fragment_vitamin_c_warning, R.layout.fragment_vitamin_c_warning, 0, 0,
                    R.string.vitaminC_warning_title, R.string.vitaminC_warning_message)
            );
        }
    }

    /**
     * Index into STEPS. A value outside the list makes STEPS.get throw IndexOutOfBoundsException.
     */
    public int stepNumber;
    public GlucoseUnit glucoseUnit;
    public boolean showTitle;
    public ImageView imageView;
    public TextView titleView;
    public TextView textView;

    @Override
    public void bind(ComponentHolder appComponent) {
        // The holder is cast to AppComponent. glucoseUnit decides whether the mg or the mmol
        // resources are used.
        AppComponent app = (AppComponent) appComponent;
        presenter = app.preferenceProvider.get();
        glucoseUnit = app.getGlucoseUnit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        // A missing argument selects the first step.
        stepNumber = arguments.getInt("stepNumber", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        TutorialStep step = STEPS.get(stepNumber);
            return inflater.inflate(step.getLayoutRes(glucoseUnit), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TutorialStep step = STEPS.get(stepNumber);

        // With a null view the lookups are skipped, and the three fields keep whatever they held
        // before.
        if (view != null) {
            imageView = (ImageView) view.findViewById(com.facebook.stetho.R.id.image);
            titleView = (TextView) view.findViewById(com.facebook.stetho.R.id.title);
            textView = (TextView) view.findViewById(com.facebook.stetho.R.id.text);
        }

        // A step whose image for the current unit is 0 keeps the layout's own image.
        if (step.getImageRes(glucoseUnit) != 0) {
            if (imageView != null) {
                imageView.setImageResource(step.getImageRes(glucoseUnit));
                // Index 4 crops to fill and other steps fit inside the view. Indices 0 and 3 also
                // get top padding from navDrawerTitleHangingIndent. These are list positions, so
                // which step they reach depends on the flags above.
                imageView.setScaleType((stepNumber == 4) ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);

                int topPadding = (stepNumber == 0 || stepNumber == 3) ? (int) getResources().getDimension(R.dimen.navDrawerTitleHangingIndent) : 0;
                imageView.setPadding(0, topPadding, 0, 0);
            }
        }

        Logger.INSTANCE.v("Should show title? %s", showTitle);
        // The title text is set whether or not the view is shown, and GONE also drops it from
        // layout.
        if (titleView != null) {
            if (showTitle) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            titleView.setText(step.title);
        }

        // A text of 0 means the step has no text, and the layout's own text stays.
        if (step.text != 0 && textView != null) {
            // Step 0 highlights the parts of its text in parentheses in blue; other steps parse
            // their string as HTML.
            if (stepNumber == 0) {
                String myGlucoseString = getString(step.text);
                int highlightColor = androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.blue, null);
                textView.setText(MyGlucoseTutorialFragment.highlightParentheses(myGlucoseString, highlightColor));
            } else {
                textView.setText(Html.fromHtml(getString(step.text)));
            }
        }

        // This matches by text resource rather than index, so it still works wherever the vitamin
        // C step lands in the list.
        if (step.text == R.string.vitaminC_warning_message) {
            ((TextView)view.findViewById(R.id.vitaminC_warning_title)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resource ids for one step; an image or text of 0 means there is none.
     */
    private static class TutorialStep {
        public final int layoutMg;
        public final int layoutMmol;
        public final int imageMg;
        public final int imageMmol;
        public final int title;
        public final int text;

        public TutorialStep(int layoutMg, int layoutMmol, int imageMg, int imageMmol, int title, int text) {
            this.layoutMg = layoutMg;
            this.layoutMmol = layoutMmol;
            this.imageMg = imageMg;
            this.imageMmol = imageMmol;
            this.title = title;
            this.text = text;
        }

        /**
         * Any unit other than MG_PER_DECILITER, including null, selects the mmol resource;
         * getImageRes below does the same.
         */
        public int getLayoutRes(GlucoseUnit glucoseUnit) {
            return (glucoseUnit == GlucoseUnit.MG_PER_DECILITER) ? layoutMg : layoutMmol;
        }

        public int getImageRes(GlucoseUnit glucoseUnit) {
            return (glucoseUnit == GlucoseUnit.MG_PER_DECILITER) ? imageMg : imageMmol;
        }
    }
}
