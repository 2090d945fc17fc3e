/*
 * Shows a single-date calendar picker inside an AlertDialog and reports the chosen date to its
 * target fragment or, failing that, its activity. newInstance sets the range and selection.
 * setHighlightedDates can be called before or after the view exists, because updateCalendar only
 * pushes state into a calendar view that is already present. The range, selection and highlighted
 * dates survive recreation: onSaveInstanceState stores them under four keys and onCreate reads
 * them back. Picking a date dismisses the dialog before the DateSetEvent is delivered.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.freestylelibre2.app.ca.R;
import com.squareup.timessquare.CalendarPickerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.LocalDate;

public class CalendarPickerDialog extends BaseDialogFragment implements CalendarPickerView.OnDateSelectedListener {

    public TextView titleView;
    public CalendarPickerView calendarView;

    /**
     * The defaults span one year either side of today with today selected; newInstance replaces
     * all three.
     */
    public LocalDate minDate = new LocalDate().minusYears(1);
    public LocalDate maxDate = new LocalDate().plusYears(1);
    public LocalDate selectedDate = new LocalDate();
    public List<LocalDate> highlightedDates = new ArrayList<>();

    public static CalendarPickerDialog newInstance(
        LocalDate minDate,
        LocalDate maxDate,
        LocalDate selectedDate
    ) {
        CalendarPickerDialog dialog = new CalendarPickerDialog();
        dialog.minDate = minDate;
        dialog.maxDate = maxDate;
        dialog.selectedDate = selectedDate;
        return dialog;
    }

    /**
     * Before onCreateView has found the view this does nothing, so dates stored earlier are
     * applied by the call in onCreateView.
     */
    public final void updateCalendar() {
        CalendarPickerView calendarView = this.calendarView;
        if (calendarView != null) {
            CalendarPickerView.FluentInitializer selector = calendarView.init(this.minDate.toDate(), this.maxDate.toDate());
            // Single selection mode is set on the view itself, then the view is revalidated
            selector.inMode(CalendarPickerView.SelectionMode.SINGLE);
            selector.withSelectedDate(this.selectedDate.toDate());
            List<Date> highlightedDates = this.highlightedDates.stream()
                .map(LocalDate::toDate)
                .collect(Collectors.toList());
            calendarView.highlightDates(highlightedDates);
        }
    }

    public void setHighlightedDates(Collection<LocalDate> dates) {
        this.highlightedDates.clear();
        this.highlightedDates.addAll(dates);
        updateCalendar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.minDate = (LocalDate) savedInstanceState.getSerializable("minDate");
            this.maxDate = (LocalDate) savedInstanceState.getSerializable("maxDate");
            this.selectedDate = (LocalDate) savedInstanceState.getSerializable("selectedDate");
            this.highlightedDates = (List<LocalDate>) savedInstanceState.getSerializable("highlightedDates");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is installed as the dialog's content, while the method returns
        // whatever the base class builds.
        View v = inflater.inflate(R.layout.calendarpicker, container, false);
        ((AlertDialog) dialog).setView(v);

        if (v != null) {
            this.titleView = v.findViewById(R.id.calendarpicker_title);
            this.calendarView = v.findViewById(R.id.calendarpicker_picker);
        }

        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setText(DateTimeHelper.formatPartial(v.getContext(), this.selectedDate, 20));
        }

        calendarView.setOnDateSelectedListener(this);
        calendarView.setSmoothScrollbarEnabled(true);
        // The empty listener makes taps on dates outside the range do nothing.
        calendarView.setOnInvalidDateSelectedListener((date) -> {});

        Typeface regularFont = ResourcesCompat.getFont(getContext(), R.font.source_sans_pro_regular);
        Typeface semiboldFont = ResourcesCompat.getFont(getContext(), R.font.source_sans_pro_semibold);
        Typeface lightFont = ResourcesCompat.getFont(getContext(), R.font.source_sans_pro_light);
        calendarView.setTitleTypeface(semiboldFont);
        // Highlighted cells get semibold, other selectable cells regular, and unselectable cells
        // light.
        calendarView.setDecorators(Collections.singletonList((cellView, date) -> {
            if (ArrayUtils.contains(cellView.getDrawableState(), R.attr.tsquare_state_highlighted)) {
                cellView.getDayOfMonthTextView().setTypeface(semiboldFont);
            } else if (cellView.isSelectable()) {
                cellView.getDayOfMonthTextView().setTypeface(regularFont);
            } else {
                cellView.getDayOfMonthTextView().setTypeface(lightFont);
            }
        }));

        updateCalendar();

        // This runs after updateCalendar, so the selection and the scroll to it happen in a view
        // already set up for the current range.
        this.calendarView.selectDate(this.selectedDate.toDate(), true);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDateSelected(Date date) {
        this.selectedDate = new LocalDate(date);
        // The dialog is dismissed first, so listeners see it closed when onDateSet runs.
        dismissInternal(false, false);
        DateSetEvent event = new DateSetEvent(this.selectedDate);
        Fragment fragment = getTargetFragment();
        if (fragment instanceof DateSetListener) {
            ((DateSetListener)fragment).onDateSet(event);
        } else if (getActivity() instanceof DateSetListener) {
            ((DateSetListener)getActivity()).onDateSet(event);
        } else {
            // Reached when neither the target fragment nor the activity implements
            // DateSetListener.
            throw new IllegalStateException("Could not find listener for Date set event");
        }
    }

    @Override
    public void onDateUnselected(Date date) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("minDate", this.minDate);
        outState.putSerializable("maxDate", this.maxDate);
        outState.putSerializable("selectedDate", this.selectedDate);
        outState.putSerializable("highlightedDates", (Serializable) this.highlightedDates);
    }

    public interface DateSetListener {
        void onDateSet(DateSetEvent event);
    }

    public static class DateSetEvent {
        public final LocalDate date;

        public DateSetEvent(LocalDate date) {
            this.date = date;
        }
    }
}
