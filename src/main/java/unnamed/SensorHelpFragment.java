/*
 * Shows one step of a sensor help sequence. The fragment arguments choose the sequence by action
 * and the step by index. "scanSensor" selects the three scanning steps, and any other action the
 * ten applying steps. onViewCreated finds the views and fills them with the step's image, title,
 * HTML-rendered text and, if present, subtext.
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

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class SensorHelpFragment extends ReportFragment {

  /**
   * Holds the Android resource IDs for one help step.
   */
  public static class SensorStep {

    public final int imageResId;

    public final int titleResId;

    public final int textResId;

    /**
     * Zero means the step has no subtext.
     */
    public final int subTextResId;

    public SensorStep(
        final int imageResId,
        final int titleResId,
        final int textResId,
        final int subTextResId)
    {
      this.imageResId = imageResId;
      this.titleResId = titleResId;
      this.textResId = textResId;
      this.subTextResId = subTextResId;
    }
  }

  /**
   * Both lists are built once, when the holder class is first used, and getSteps returns these
   * same list objects to every caller.
   */
  private static class SensorStepLists {

    public final static List<SensorStep> applySensorSteps = new ArrayList<>();
    public final static List<SensorStep> scanSensorSteps = new ArrayList<>();

    static {
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step1, R.string.applySensorTitleStep1, R.string.applySensorTextStep1, R.string.applySensorSubTextStep1));
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step2, R.string.applySensorTitleStep2, R.string.applySensorTextStep2, 0));
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step3, R.string.applySensorTitleStep3, R.string.applySensorTextStep3, 0));
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step4, R.string.applySensorTitleStep4, R.string.applySensorTextStep4, 0));
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step5, R.string.applySensorTitleStep5, R.string.applySensorTextStep5, 0));
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step6, R.string.applySensorTitleStep6, R.string.applySensorTextStep6, 0));
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step7, R.string.applySensorTitleStep7, R.string.applySensorTextStep7, 0));
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step8, R.string.applySensorTitleStep8, R.string.applySensorTextStep8, 0));
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step9, R.string.applySensorTitleStep9, R.string.applySensorTextStep9, 0));
      applySensorSteps.add(new SensorStep(R.drawable.applysensor_step10, R.string.applySensorTitleStep10, R.string.applySensorTextStep10, 0));

      scanSensorSteps.add(new SensorStep(R.drawable.scanning_step1, R.string.scanSensorTitleStep1, R.string.androidScanInstruction1, 0));
      scanSensorSteps.add(new SensorStep(R.drawable.scanning_step2, R.string.scanSensorTitleStep2, R.string.androidScanInstruction2, 0));
      scanSensorSteps.add(new SensorStep(R.drawable.scanning_step3, R.string.scanSensorTitleStep3, R.string.scanSensorTextStep3, 0));
    }
  }

  /**
   * Unknown actions, including the empty string, fall back to the applying steps. A null action
   * makes the string switch throw NullPointerException.
   */
  public static List<SensorStep> getSteps(String action) {
    switch (action) {
      case "scanSensor":
        return SensorStepLists.scanSensorSteps;
      case "applySensor":
        return SensorStepLists.applySensorSteps;
      default:
        return SensorStepLists.applySensorSteps;
    }
  }

  public ImageView imageView;
  public TextView titleView;
  public TextView textView;
  public TextView subtextView;

  @Override
  public void bind(ComponentHolder holder) {
    AppComponent component = (AppComponent) holder;
    // The presenter comes from the component's preferenceProvider and is stored in the base class
    // field.
    presenter = component.preferenceProvider.get();
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState)
  {
    // The base class call runs for its side effects, and its return value is replaced by this
    // fragment's own layout.
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.sensorhelp_fragment, container, false);
  }

  @Override
  public void onViewCreated(
      View view,
      Bundle savedInstanceState)
  {
    Bundle args = arguments;
    // stepNumber must lie in 0..9 for the apply steps or 0..2 for the scan steps, or steps.get
    // throws IndexOutOfBoundsException. A missing action arrives here as an empty string.
    int stepNumber = args.getInt("stepNumber", 0);
    String action = args.getString("action", "");
    List<SensorStep> steps = getSteps(action);
    // For example, action "applySensor" with stepNumber 0 picks the first applying step, the only
    // one with a subtext.
    SensorStep step = steps.get(stepNumber);

    // The image, title and text IDs come from the com.facebook.stetho R class, while the subtext
    // ID comes from the app's own R class.
    if (view != null) {
      imageView = view.findViewById(com.facebook.stetho.R.id.image);
      titleView = view.findViewById(com.facebook.stetho.R.id.title);
      textView = view.findViewById(com.facebook.stetho.R.id.text);
      subtextView = view.findViewById(R.id.subtext);
    }

    imageView.setImageResource(step.imageResId);
    titleView.setText(step.titleResId);
    // The text string is parsed as HTML, so markup in the resource is rendered.
    textView.setText(Html.fromHtml(getString(step.textResId)));
    // Steps with subtext ID 0 leave the subtext view as the layout defines it.
    if (step.subTextResId > 0) {
      subtextView.setText(step.subTextResId);
    }
  }
}
