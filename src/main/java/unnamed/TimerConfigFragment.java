/*
 * Screen for configuring a reminder timer passed in the fragment arguments. onCreate reads the
 * timer, and onViewCreated fills the name field and a duration spinner whose choices depend on the
 * timer type. The start button writes the chosen name and duration back to the timer and hands it
 * to ReminderService; cancel only reports its event. bind must run before any click, since both
 * handlers use presenter and onDoneClicked uses clock. Both buttons finish the hosting activity,
 * and only the start path sets RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.TimerEntity;
import com.torvodor.app.services.ReminderService;

import org.joda.time.Duration;
import org.joda.time.ReadableDuration;

public class TimerConfigFragment extends ReportFragment {

  /**
   * Choices for the timer type whose ordinal is 1.
   */
  public static final Duration[] shortMinuteDurations = new Duration[]{
            Duration.standardMinutes(15), Duration.standardMinutes(30)
  };

  /**
   * Choices for the timer type whose ordinal is 2.
   */
  public static final Duration[] oneToFourHourDurations = new Duration[]{
          Duration.standardHours(1), Duration.standardHours(2), Duration.standardHours(3), Duration.standardHours(4)
  };

  /**
   * Choices for every other ordinal, including 0.
   */
  public static final Duration[] oneToTwelveHourDurations = new Duration[]{
          Duration.standardHours(1), Duration.standardHours(2), Duration.standardHours(3),
          Duration.standardHours(4), Duration.standardHours(5), Duration.standardHours(6),
          Duration.standardHours(7), Duration.standardHours(8), Duration.standardHours(9),
          Duration.standardHours(10), Duration.standardHours(11), Duration.standardHours(12)
  };

  /**
   * Set in bind and read only in onDoneClicked to compute the next trigger time.
   */
  public TimeSource clock;

  /**
   * Comes from the "timer" argument; onDoneClicked edits it in place before sending it.
   */
  public TimerEntity timer;
  public TextView headerView;
  public EditText nameInput;
  public Spinner durationSpinner;
  public Button timerStartButton;
  public Button timerCancelButton;

  @Override
  public void bind(ComponentHolder component) {
    // component must be an AppComponent. presenter must also be an Analytics, because the click
    // handlers cast it.
    presenter = ((AppComponent) component).preferenceProvider.get();
    // The handlers depend on both values, so bind has to run before the view can be used.
    clock = ((AppComponent) component).timeFunctionsProvider.get();
  }

  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent's view, if any, is discarded; this layout is returned unattached because the
    // fragment system adds it to container itself.
    super.onCreateView(inflater, container, savedInstanceState);
    return inflater.inflate(R.layout.reminder_config_timer, container, false);
}

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    headerView = (TextView) view.findViewById(R.id.timerHeader);
    nameInput = (EditText) view.findViewById(R.id.timerName);
    durationSpinner = (Spinner) view.findViewById(R.id.timerDuration);
    timerStartButton = (Button) view.findViewById(R.id.timerStartButton);
    timerCancelButton = (Button) view.findViewById(R.id.timerCancelButton);

    // Both handlers are method references bound to this fragment instance.
    timerStartButton.setOnClickListener(this::onDoneClicked);
    timerCancelButton.setOnClickListener(this::onCancelClicked);

    // Set first so that the automatic case below can overwrite it.
    nameInput.setText(timer.getLabel());

    // Automatic timers use a fixed, non-editable name and no header
    if (timer.getType() == TimerType.AUTOMATIC) {
      headerView.setVisibility(View.GONE);
      // Disabling the field blocks edits, but onDoneClicked still saves this fixed text as the
      // label.
      nameInput.setText(R.string.scanSensor);
      nameInput.setEnabled(false);
    }

    // Hide Reminder title for low-glucose and high-glucose timer types
    if (timer.getType() == TimerType.LOW_GLUCOSE || timer.getType() == TimerType.HIGH_GLUCOSE) {
      // Only the field is hidden; its text still becomes the label when done is pressed.
      nameInput.setVisibility(View.GONE);
    }

    // Pick the duration choices by the timer type's position in its enum
    final Duration[] durationOptions;
    // Depends on the declaration order of the timer type enum, so reordering its constants changes
    // which list each type shows.
    switch (timer.getType().ordinal()) {
      case 1: durationOptions = shortMinuteDurations; break;
      case 2: durationOptions = oneToFourHourDurations; break;
      default: durationOptions = oneToTwelveHourDurations;
    }
    ArrayAdapterBase adapt = new DurationAdapter(getActivity(), durationOptions);
    durationSpinner.setAdapter(adapt);

    // Preselects the timer's stored duration so that the spinner opens on its current value.
    int currentDuration = ArrayUtils.indexOf(durationOptions, timer.getDuration());
    durationSpinner.setSelection(currentDuration);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arguments = this.getArguments();
    if (arguments != null) {
      // With no arguments, timer stays null and onViewCreated fails on it, so callers must supply
      // a "timer" parcelable.
      timer = arguments.getParcelable("timer");
    }
  }

  public void onDoneClicked(View v) {
    ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_timer_create_done")).dispatch();

    // Update the timer details (duration, endTime = now + duration)
    timer.setLabel(nameInput.getText().toString());
    // Spinner returns the adapter's getItem for the selection, which is always one of the Duration
    // options.
    Duration timerDuration = (Duration) durationSpinner.getSelectedItem();
    timer.setDuration(timerDuration);
    // For example, pressing done at 10:00 with 2 hours selected sets the next trigger to 12:00.
    timer.setNextTriggerTime(Preconditions.currentTime(clock).plus(timerDuration));
    timer.setEnabled(true);

    // Schedule the reminder alarm; return to previous screen
    Activity activity = getActivity();
    // If detached, the timer is updated in memory but is neither scheduled nor closed.
    if (activity != null) {
      Context context = getActivity();
      TimerEntity timer = this.timer;
      // The updated timer travels as the REMINDER extra, and the action string tells
      // ReminderService to set it.
      Intent intent = ReminderService.newIntent(context)
              .setAction("com.freestylelibre2.app.ca.action.REMINDER_SET_TIMER")
              .putExtra("com.freestylelibre2.app.ca.extras.REMINDER", timer);
      ReminderService.enqueueWork(activity, intent);

      // RESULT_OK tells the caller that a timer was set.
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
  }

  public void onCancelClicked(View v) {
    ((FslEventBundle) ((Analytics) presenter).createEvent("didPress_timer_create_cancel")).dispatch();

    Activity activity = getActivity();
    if (activity != null) {
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
    }
  }

  /**
   * Adapter over a fixed Duration array, using context and inflater fields inherited from
   * ArrayAdapterBase.
   */
  private static class DurationAdapter extends ArrayAdapterBase {

    public final Duration[] durations;

    public DurationAdapter(Context context, Duration[] durations) {
      super(context);
      this.durations = durations;
    }

    @Override
    public Object getItem (int index) {
      return durations[index];
    }

    @Override
    public long getItemId (int position) {
      // Every row shares id 0, so selection relies on positions, not ids.
      return 0;
    }

    @Override
    public int getCount () {
      return durations.length;
    }

    @Override
    public View newView (LayoutInflater inflater, int position, ViewGroup parent) {
      return inflater.inflate(R.layout.spinneritem_large, parent, false);
    }

    @Override
    public View newDropDownView (int position, ViewGroup parent) {
      // Uses the inherited inflater field, since this overload receives none.
      return inflater.inflate(R.layout.spinneritem_large, parent, false);
    }

    @Override
    public void bindView (Object item, int position, View view) {
      ReadableDuration duration = (Duration) item;

      TextView text = view.findViewById(android.R.id.text1);
      Resources res = context.getResources();

      Duration dur = duration.toDuration();
      // Each unit is a truncated total, and the text uses the largest nonzero one; 30 minutes
      // gives hrs 0 and min 30, so the minutes plural is used.
      int hrs = (int) dur.getStandardHours();
      int min = (int) dur.getStandardMinutes();
      int sec = (int) dur.getStandardSeconds();

      // Set spinner item text differently depending on quantity
      String timeFormat;
      if (hrs != 0) {
        // The quantity picks the plural form, and the same number fills its format argument.
        timeFormat = res.getQuantityString(R.plurals.abbrevDurationHrs, hrs, hrs);
      } else if (min != 0) {
        timeFormat = res.getQuantityString(R.plurals.abbrevDurationMins, min, min);
      } else {
        timeFormat = res.getQuantityString(R.plurals.abbrevDurationSecs, sec, sec);
      }

      text.setText(timeFormat);
    }

  }
}
