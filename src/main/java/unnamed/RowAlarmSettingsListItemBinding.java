package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torvodor.app.R;

/**
 * The binding DataBinderMapperImpl makes for a row_alarm_settings_list_item view (root tagged
 * "layout/row_alarm_settings_list_item_0"): one alarm of the alarm settings menu: its title, state and threshold.
 */
public class RowAlarmSettingsListItemBinding extends AlarmSettingsListItemBinding {

    /** The untagged views found by id (0 is the root). */
    public static final SparseIntArray viewsIndex = new SparseIntArray();

    static {
        viewsIndex.put(R.id.textGlucoseAlarm, 1);
        viewsIndex.put(R.id.textMenuName, 2);
        viewsIndex.put(R.id.textState, 3);
    }

    /** Bit 1: alarm settings changed; 2: full rebind. */
    private long dirtyFlags = -1L;

    public RowAlarmSettingsListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewsIndex));
    }

    private RowAlarmSettingsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, null, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (value == null || value instanceof NotificationChannelData) {
            setAlarmSettings((NotificationChannelData) value);
            return true;
        }
        return false;
    }

    @Override
    public void setAlarmSettings(NotificationChannelData alarmSettings) {
        this.alarmSettings = alarmSettings;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if (flags != 0) {
            // AlarmsSettingsActivity puts the alarm's title in channelId, its on/off state in name
            // and its threshold text in soundUri.
            NotificationChannelData item = alarmSettings;
            textMenuName.setText(item != null ? item.channelId : null);
            textState.setText(item != null ? item.name : null);
            textGlucoseAlarm.setText(item != null ? item.soundUri : null);
        }
    }
}
