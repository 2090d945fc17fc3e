/*
 * Abstract data-binding holder for one alarm settings list row. inflate loads the row layout
 * through the data-binding framework with its default component and casts the result to this type.
 * A concrete subclass implements setAlarmSettings to receive a NotificationChannelData.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.freestylelibre2.app.ca.R;

public abstract class AlarmSettingsListItemBinding extends ViewDataBinding {

    public final TextView textGlucoseAlarm;
    public final TextView textMenuName;
    public final TextView textState;
    public NotificationChannelData alarmSettings;

    public AlarmSettingsListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageProfile, TextView textGlucoseAlarm, TextView textMenuName, TextView textState) {
        super(_bindingComponent, _root, _localFieldCount);

        this.textGlucoseAlarm = textGlucoseAlarm;
        this.textMenuName = textMenuName;
        this.textState = textState;
    }

    /**
     * The cast holds only when the generated binding for this layout extends this class.
     * attachToParent is passed through unchanged; when it is true, the inflated row is added to
     * parent at once.
     */
    public static AlarmSettingsListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (AlarmSettingsListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_alarm_settings_list_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setAlarmSettings(NotificationChannelData alarmSettings);

}
