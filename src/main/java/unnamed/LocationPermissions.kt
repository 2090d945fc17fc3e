/*
 * Bundles the context, activity, connector and manager references, two nullable flags, an optional
 * callback and a screen id, all mutable, for location-permission handling.
 */
package unnamed

import android.app.Activity
import android.content.Context

data class LocationPermissions(
    var context: Context?,
    var activity: Activity?,
    var bleDude: BleSensorConnector?,
    var alarmsMan: AlarmsManager?,
    var shownDialog: Boolean?,
    var isComingFromAlarmsMenu: Boolean?,
    var showAlarmsUnavailableDialogAccordingToState: (() -> Unit)?,
    var source: ScreenId
) {
    /**
     * Compares all eight properties, matching the generated hashCode. Lambdas use reference
     * equality, so two instances whose callbacks are separately created lambdas are unequal even
     * when every other field matches.
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is LocationPermissions &&
                context == other.context &&
                activity == other.activity &&
                bleDude == other.bleDude &&
                alarmsMan == other.alarmsMan &&
                shownDialog == other.shownDialog &&
                isComingFromAlarmsMenu == other.isComingFromAlarmsMenu &&
                showAlarmsUnavailableDialogAccordingToState == other.showAlarmsUnavailableDialogAccordingToState &&
                source == other.source
    }
}
