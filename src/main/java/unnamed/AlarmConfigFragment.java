/*
 * Lets the user edit one alarm reminder (its label, time of day and repeat weekdays) and then save
 * or discard it. onCreate takes the alarm from the fragment arguments. onViewCreated finds the
 * widgets, fills them from that alarm and wires the listeners, so the alarm must be present before
 * the view is created. A time picker replaces the working alarmTime, onCheckedChanged keeps the
 * Repeat All box in step with the day boxes, and a text subscription enables Done only while the
 * label is non-blank. Done copies the widget state into the alarm, hands it to ReminderService and
 * finishes the activity with RESULT_OK, while Cancel finishes it with RESULT_CANCELED.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.AlarmEntity;
import com.torvodor.app.services.ReminderService;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

import org.joda.time.LocalTime;

/** configuration screen for alarm reminder */
public class AlarmConfigFragment extends ReportFragment
        implements CompoundButton.OnCheckedChangeListener, TimePickerDialog.OnTimeSetListener {

    public static final Pattern SPLIT_PATTERN = Pattern.compile("");

    public Button cancelButton;
    public Button doneButton;

    /**
     * Holds the name-field text subscription so that onDestroy can dispose it; it is set back to
     * null after disposal.
     */
    public Disposable subscription;

    public EditText nameField;
    public TextView timeText;
    public ScrollView scrollView;
    public SwitchCompat repeatSwitch;
    public LinearLayout repeatTable;
    public CheckBox repeatAllBox, mondayBox, tuesdayBox, wednesdayBox,
            thursdayBox, fridayBox, saturdayBox, sundayBox;

    /** alarm being edited */
    public AlarmEntity alarm;
    /**
     * Working copy of the chosen time. It is read from the alarm in onViewCreated, replaced by
     * onTimeSet, and written back to the alarm only when Done is pressed.
     */
    public LocalTime alarmTime;

    @Override public void bind(ComponentHolder component) {
        // onButtonClick later casts presenter to Analytics, so the object this provider returns
        // must implement it.
        presenter = ((AppComponent)component).preferenceProvider.get();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // The alarm is looked up under the "alarm" key; without arguments the field stays
            // null, and onViewCreated would then fail on its first alarm access.
            alarm = (AlarmEntity) getArguments().getParcelable("alarm");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.reminder_config_alarm, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {

        if(view != null) {
            nameField = view.findViewById(R.id.alarmName);
            timeText = view.findViewById(R.id.alarmTime);
            repeatSwitch = view.findViewById(R.id.alarmRepeatSwitch);
            repeatTable = view.findViewById(R.id.alarmRepeatTable);
            repeatAllBox = view.findViewById(R.id.alarmRepeatAll);
            mondayBox = view.findViewById(R.id.alarmRepeatMon);
            tuesdayBox = view.findViewById(R.id.alarmRepeatTues);
            wednesdayBox = view.findViewById(R.id.alarmRepeatWed);
            thursdayBox = view.findViewById(R.id.alarmRepeatThur);
            fridayBox = view.findViewById(R.id.alarmRepeatFri);
            saturdayBox = view.findViewById(R.id.alarmRepeatSat);
            sundayBox = view.findViewById(R.id.alarmRepeatSun);
            cancelButton = view.findViewById(R.id.alarmCancelButton);
            doneButton = view.findViewById(R.id.alarmDoneButton);
            scrollView = view.findViewById(R.id.scrollViewAlarmConfig);
        }

        // listen to taps on the time readout
        this.timeText.setOnClickListener(v -> {
            // alarmTime is read at tap time, so the picker opens at the latest chosen time rather
            // than the alarm's original one. It must be non-null here because its hour and minute
            // are read directly.
            final LocalTime time = alarmTime;
            final TimePickerDialog dialog = TimePickerDialog.newInstance(AlarmConfigFragment.this,
                    time.getHourOfDay(), time.getMinuteOfHour(),
                    DateFormat.is24HourFormat(getActivity()));
            dialog.dismissOnPause(true);
            final FragmentManager fm = getFragmentManager();
            // getFragmentManager returns null while the fragment is not attached; the tap is then
            // ignored.
            if (fm != null) { dialog.show(fm, "time_picker"); }
        });

        // buttons
        cancelButton.setOnClickListener(this::onButtonClick);
        doneButton.setOnClickListener(this::onButtonClick);

        //initialize our values
        nameField.append(alarm.getLabel());
        // Selecting the whole prefilled label lets the first keystroke replace it.
        nameField.selectAll();
        // Every text change is mapped to "not blank", and the result drives Done, so an empty or
        // whitespace-only label such as "  " disables it.
        subscription = RxExtensions.textChanges(nameField)
                .map(text -> !kotlin.text.StringsKt.isBlank(text))
                .subscribe((Consumer2<Boolean>) doneButton::setEnabled);

        alarmTime = alarm.getAlarmTime();
        showTime(alarmTime);

        repeatSwitch.setOnCheckedChangeListener(this);
        // setChecked fires the listener only when the state actually changes, so the next lines
        // set the table visibility and scrollbar fading directly for both the on and off cases.
        repeatSwitch.setChecked(alarm.isRepeating());
        final boolean repeat = alarm.isRepeating();
        repeatTable.setVisibility(repeat ? View.VISIBLE : View.GONE);
        scrollView.setScrollbarFadingEnabled(!repeat);

        // Listeners are attached before the day boxes are restored. Each restoring setChecked that
        // changes a box runs onCheckedChanged, so Repeat All ends up checked when all seven days
        // were saved as repeating.
        repeatAllBox.setOnCheckedChangeListener(this);
        mondayBox.setOnCheckedChangeListener(this);
        tuesdayBox.setOnCheckedChangeListener(this);
        wednesdayBox.setOnCheckedChangeListener(this);
        thursdayBox.setOnCheckedChangeListener(this);
        fridayBox.setOnCheckedChangeListener(this);
        saturdayBox.setOnCheckedChangeListener(this);
        sundayBox.setOnCheckedChangeListener(this);

        mondayBox.setChecked(alarm.isRepeatMonday());
        tuesdayBox.setChecked(alarm.isRepeatTuesday());
        wednesdayBox.setChecked(alarm.isRepeatWednesday());
        thursdayBox.setChecked(alarm.isRepeatThursday());
        fridayBox.setChecked(alarm.isRepeatFriday());
        saturdayBox.setChecked(alarm.isRepeatSaturday());
        sundayBox.setChecked(alarm.isRepeatSunday());
    }

    /**
     * True only when all seven day boxes are checked; one unchecked day makes it false.
     */
    public final boolean allDaysChecked() {
        return mondayBox.isChecked() && tuesdayBox.isChecked() &&
                wednesdayBox.isChecked() && thursdayBox.isChecked() &&
                fridayBox.isChecked() && saturdayBox.isChecked() &&
                sundayBox.isChecked();
    }

    // Done/cancel button click handler
    public final void onButtonClick(View view) {
        Activity activity = getActivity();

        if(activity != null) {

            // Only the Done id saves; any other view is handled as Cancel.
            if(view.getId() == R.id.alarmDoneButton) {

                ((FslEventBundle) ((Analytics)presenter).createEvent("didPress_alarm_create_done")).dispatch();

                alarm.setNextTriggerTime(null);
                alarm.setEnabled(true);
                alarm.setLabel(nameField.getText().toString());
                alarm.setAlarmTime(alarmTime);

                // Each day flag is ANDed with the switch. With repeat off, all seven flags are
                // stored false even if some day boxes are still checked; for example, a checked
                // Monday box with the switch off saves repeatMonday as false.
                boolean isRepeating = repeatSwitch.isChecked();
                alarm.setRepeatMonday(isRepeating && mondayBox.isChecked());
                alarm.setRepeatTuesday(isRepeating && tuesdayBox.isChecked());
                alarm.setRepeatWednesday(isRepeating && wednesdayBox.isChecked());
                alarm.setRepeatThursday(isRepeating && thursdayBox.isChecked());
                alarm.setRepeatFriday(isRepeating && fridayBox.isChecked());
                alarm.setRepeatSaturday(isRepeating && saturdayBox.isChecked());
                alarm.setRepeatSunday(isRepeating && sundayBox.isChecked());

                // The edited alarm travels as an intent extra with the set-alarm action; the
                // result is set and the activity finished without waiting for that work.
                ReminderService.enqueueWork(getActivity(),
                        ReminderService.newIntent(getActivity())
                                .setAction("com.freestylelibre2.app.ca.action.REMINDER_SET_ALARM")
                                .putExtra("com.freestylelibre2.app.ca.extras.REMINDER", alarm));
                activity.setResult(Activity.RESULT_OK);
            } else {
                ((FslEventBundle) ((Analytics)presenter).createEvent("didPress_alarm_create_cancel")).dispatch();
                activity.setResult(Activity.RESULT_CANCELED);
            }
            activity.finish();
        }

    }

    // Show the time with each part underlined
    public final void showTime(LocalTime localTime) {
        if(localTime != null) {
            int style = 1;
            String time = DateTimeHelper.formatPartial(getActivity(), localTime, style);

            // The builder holds the lowercased text while span offsets come from indexOf on the
            // original string, so the offsets line up as long as lowercasing keeps the length
            // unchanged.
            SpannableStringBuilder spannableText = new SpannableStringBuilder(time.toLowerCase());
            for (String titlePart : SPLIT_PATTERN.split(time)) {
                spannableText.setSpan(
                        new UnderlineSpan(),
                        time.indexOf(titlePart),
                        time.indexOf(titlePart) + titlePart.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // SPANNABLE keeps the underline spans in the stored text.
            this.timeText.setText(spannableText, TextView.BufferType.SPANNABLE);
        }
    }

    @Override public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The picker's seconds are dropped; the alarm keeps only hour and minute.
        alarmTime = new LocalTime(hourOfDay, minute);
        showTime(alarmTime);
    }

    // Repeat switch or a day box toggled
    @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Any id not listed below goes to default, which in this fragment means the repeat switch.
        // It shows or hides the day table and turns scrollbar fading off while the table is shown.
        switch (buttonView.getId()) {
            default:
                repeatTable.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                scrollView.setScrollbarFadingEnabled(!isChecked);
                break;
            // Repeat All pushes its state to every day box. Each setChecked that changes a box
            // re-enters this method through that box's listener.
            case R.id.alarmRepeatAll:
                mondayBox.setChecked(isChecked);
                tuesdayBox.setChecked(isChecked);
                wednesdayBox.setChecked(isChecked);
                thursdayBox.setChecked(isChecked);
                fridayBox.setChecked(isChecked);
                fridayBox.setChecked(isChecked);
                saturdayBox.setChecked(isChecked);
                sundayBox.setChecked(isChecked);
                break;
            // Each day box already holds isChecked when its case runs, so this setChecked changes
            // nothing and does not fire the listener again.
            case R.id.alarmRepeatMon:
                mondayBox.setChecked(isChecked);
                break;
            case R.id.alarmRepeatTues:
                tuesdayBox.setChecked(isChecked);
                break;
            case R.id.alarmRepeatWed:
                wednesdayBox.setChecked(isChecked);
                break;
            case R.id.alarmRepeatThur:
                thursdayBox.setChecked(isChecked);
                break;
            case R.id.alarmRepeatFri:
                fridayBox.setChecked(isChecked);
                break;
            case R.id.alarmRepeatSat:
                saturdayBox.setChecked(isChecked);
                break;
            case R.id.alarmRepeatSun:
                sundayBox.setChecked(isChecked);
                break;
        }

        // we handle all repeat clicks, we also need to update the REPEAT ALL box
        if (!repeatAllBox.isChecked() && allDaysChecked()) {
            // The listener is removed while Repeat All is corrected. Otherwise its own case would
            // run and push the new state to every day box.
            repeatAllBox.setOnCheckedChangeListener(null);
            repeatAllBox.setChecked(true);
            repeatAllBox.setOnCheckedChangeListener(this);
        }
        else if (repeatAllBox.isChecked() && !allDaysChecked()) {
            // Example: with all days checked, unchecking Monday must clear only Repeat All.
            // Without detaching, the alarmRepeatAll case would uncheck the other six days as well.
            repeatAllBox.setOnCheckedChangeListener(null);
            repeatAllBox.setChecked(false);
            repeatAllBox.setOnCheckedChangeListener(this);
        }
    }

    @Override public void onDestroy() {
        // Disposing stops the text subscription from calling setEnabled on the Done button once
        // the fragment is destroyed.
        if(subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        super.onDestroy();
    }
}
