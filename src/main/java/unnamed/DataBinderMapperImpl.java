/*
 * Maps layout resource ids to their generated binding classes for data binding. LAYOUT_IDS turns
 * each registered layout into a case number from 1 to 11. getDataBinder uses that number to check
 * the root view's tag and build the matching binding. getLayoutId goes the other way, from a root
 * tag to a layout id, through LAYOUT_NAMES. collectDependencies adds the library's base adapters
 * mapper.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.freestylelibre2.app.ca.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are layout resource ids and values are case numbers; a value both selects a switch case
     * in getDataBinder and, minus one, indexes LAYOUT_NAMES.
     */
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(11);

    static {
        // The order of these puts fixes each layout's number. A new layout needs the next number,
        // a matching case in getDataBinder and its name at index number minus one in LAYOUT_NAMES.
        LAYOUT_IDS.put(R.layout.fragment_alarm_tutorial, 1);
        LAYOUT_IDS.put(R.layout.logbook_list_item, 2);
        LAYOUT_IDS.put(R.layout.logbook_tzchange_item, 3);
        LAYOUT_IDS.put(R.layout.reminder_list_alarm, 4);
        LAYOUT_IDS.put(R.layout.reminder_list_header, 5);
        LAYOUT_IDS.put(R.layout.reminder_list_timer, 6);
        LAYOUT_IDS.put(R.layout.row_alarm_settings_list_item, 7);
        LAYOUT_IDS.put(R.layout.row_event_log, 8);
        LAYOUT_IDS.put(R.layout.setup_sound_list_item, 9);
        LAYOUT_IDS.put(R.layout.timezone_change_item, 10);
        LAYOUT_IDS.put(R.layout.trashcan, 11);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // SparseIntArray.get returns 0 for a key it does not hold, so an unregistered layout gets
        // a null binding.
        int i2 = LAYOUT_IDS.get(i);
        if (i2 <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A root view with no tag cannot be matched to a layout variant, so it ends in the
        // RuntimeException below rather than a null result.
        if (tag != null) {
            switch (i2) {
                case 1:
                    // Each case accepts only the "_0" tag of its layout and throws on any other
                    // tag. For example, a trashcan view tagged "layout/trashcan_0" reaches case 11
                    // and gets a ReminderItemBinding.
                    if ("layout/fragment_alarm_tutorial_0".equals(tag)) {
                        return new FragmentAlarmTutorialBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for fragment_alarm_tutorial is invalid. Received: ", tag));
                case 2:
                    if ("layout/logbook_list_item_0".equals(tag)) {
                        return new LogbookListItemBinding2(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for logbook_list_item is invalid. Received: ", tag));
                case 3:
                    if ("layout/logbook_tzchange_item_0".equals(tag)) {
                        return new LogbookTzchangeItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for logbook_tzchange_item is invalid. Received: ", tag));
                case 4:
                    if ("layout/reminder_list_alarm_0".equals(tag)) {
                        return new ReminderListAlarmBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for reminder_list_alarm is invalid. Received: ", tag));
                case 5:
                    if ("layout/reminder_list_header_0".equals(tag)) {
                        return new ReminderListHeaderBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for reminder_list_header is invalid. Received: ", tag));
                case 6:
                    if ("layout/reminder_list_timer_0".equals(tag)) {
                        return new ReminderListTimerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for reminder_list_timer is invalid. Received: ", tag));
                case 7:
                    if ("layout/row_alarm_settings_list_item_0".equals(tag)) {
                        return new RowAlarmSettingsListItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for row_alarm_settings_list_item is invalid. Received: ", tag));
                case 8:
                    if ("layout/row_event_log_0".equals(tag)) {
                        return new RowEventLogBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for row_event_log is invalid. Received: ", tag));
                case 9:
                    if ("layout/setup_sound_list_item_0".equals(tag)) {
                        return new SoundRadioBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for setup_sound_list_item is invalid. Received: ", tag));
                case 10:
                    if ("layout/timezone_change_item_0".equals(tag)) {
                        return new TimezoneChangeItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for timezone_change_item is invalid. Received: ", tag));
                case 11:
                    if ("layout/trashcan_0".equals(tag)) {
                        return new ReminderItemBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(Strings.concatValue("The tag for trashcan is invalid. Received: ", tag));
            }
            // Reached only for a number with no case; none of the eleven registered values leads
            // here.
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // This multi-root form returns null whenever it does not throw. It throws only when the
        // array has views, the layout is registered and the first view has no tag. A null or empty
        // array short-circuits before viewArr[0] is read.
        if (!(viewArr == null || viewArr.length == 0 || LAYOUT_IDS.get(i) <= 0 || viewArr[0].getTag() != null)) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    /** The layouts' names in case order, for their root tags "layout/<name>_0". */
    private static final String[] LAYOUT_NAMES = {"fragment_alarm_tutorial", "logbook_list_item",
            "logbook_tzchange_item", "reminder_list_alarm", "reminder_list_header", "reminder_list_timer",
            "row_alarm_settings_list_item", "row_event_log", "setup_sound_list_item", "timezone_change_item",
            "trashcan"};

    /** The layout of a root tag (0 when none): DataBindingUtil.bind(view) asks it. */
    @Override
    public int getLayoutId(String tag) {
        for (int k = 0; k < LAYOUT_IDS.size(); k++) {
            // Rebuilds each registered layout's tag from its case number. For example, value 11
            // picks LAYOUT_NAMES[10], "trashcan", which gives "layout/trashcan_0" and returns the
            // trashcan resource id.
            if (("layout/" + LAYOUT_NAMES[LAYOUT_IDS.valueAt(k) - 1] + "_0").equals(tag)) {
                return LAYOUT_IDS.keyAt(k);
            }
        }
        // No registered tag matched, which also covers a null tag.
        return 0;
    }

    /** The app's binding variables carry no names here (the ids are bare numbers). */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1, since exactly one dependent mapper is added.
        List<DataBinderMapper> arrayList = new ArrayList<>(1);
        // The base adapters mapper from the data binding library is returned as this mapper's only
        // dependency.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
