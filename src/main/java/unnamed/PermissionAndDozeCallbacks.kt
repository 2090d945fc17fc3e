/*
 * Handles activity and permission results by request code, reading its state from the
 * LocationPermissions holder passed in. Both entry points log their inputs, then do nothing more
 * when the holder has no activity. An activity result can show the Do Not Disturb tutorial, check
 * location permissions and services again, or show the alarms-unavailable dialog or the doze
 * dialog; which ones depends on the code, the result and the source screen. A permission result
 * refreshes the alarms or shows the doze dialog, depending on the source screen.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

/**
 * Handles the results of the location permission request and of the screens
 * opened for the doze and location settings.
 * */
object PermissionAndDozeCallbacks {
  /**
   * Handles the result of an activity that was started for the doze or
   * location settings.
   */
  @JvmStatic
  fun onActivityResult2(
      locationPermissions: LocationPermissions,
      requestCode: Int,
      resultCode: Int,
      intent: Intent?) {
    Logger.v("Beginning Callbacks#onActivityResult()")
    // Kotlin's toString on a null intent gives the text "null", so this log line works without an
    // intent.
    Logger.v("Request Code: %s; Result Code: %s; Intent: %s", requestCode, resultCode, intent.toString())
    Logger.v("Correct Codes: DOZE_CODE=" + 13579 + "; REQUEST_CHECK_SETTINGS=" + 105)

    val activity = locationPermissions.activity
    // With no activity every branch is skipped, including the closing log, so the result is only
    // logged.
    if (activity == null) {
      Logger.v("Activity is null; not performing location permissions checks")
    } else {
      Logger.v("Activity is not null; checking against request code")
      if (requestCode == 13579) {
        Logger.v("Request code matches DOZE_CODE; continuing")
        // The result code only picks the log message; the tutorial follow-up below runs whatever
        // the user chose.
        when (resultCode) {
          Activity.RESULT_OK ->
            Logger.d("Changed Doze Settings. User clicked \"Yes\". Request Code: " +
                requestCode + " ; Result Code: " + resultCode + " ; Data: " + intent)
          Activity.RESULT_CANCELED ->
            Logger.d("Changed Doze Settings. User clicked \"No\". Request Code: " + requestCode + " ; Result Code: " + resultCode + " ; Data: " + intent)
          Activity.RESULT_FIRST_USER ->
            Logger.d("Changed Doze Settings. Other action performed. Request Code: " + requestCode + " ; Result Code: " + resultCode + " ; Data: " + intent)
          else ->
            Logger.d("Changed Doze Settings. Else condition reached. Request Code: " + requestCode + " ; Result Code: " + resultCode + " ; Data: " + intent)
        }

        // If we are showing doze in the context of a tutorial; try the Do
        // Not Disturb tutorial next
        val source = locationPermissions.source
        if (source == ScreenId.ALARM_TUTORIAL_ACTIVITY) {
          Logger.v("Source is AlarmTutorialActivity; showing DND tutorial")
          BatteryOptimizationChecker.showDndTutorial(activity)
        }
      }

      // These are separate ifs, but the codes 13579, 105, 2468 and 106 differ, so each call enters
      // at most one branch.
      if (requestCode == 105) {
        Logger.v("Request code matches REQUEST_CHECK_SETTINGS; continuing")

        when (resultCode) {
          Activity.RESULT_OK -> {
            Logger.v("User clicked Yes; checking if location permissions are granted and location services are on")
            // Only an OK result leads to the check of permissions and services, made with the
            // holder's bleDude and alarmsMan.
            LocationChecker.checkPermissionsAndServices(
                locationPermissions.bleDude,
                locationPermissions.alarmsMan)
          }

          Activity.RESULT_CANCELED -> {
            Logger.v("User clicked No; showing alarms unavailable dialog according to state if necessary")
            // A missing flag counts as false, so the dialog callback runs only when the holder
            // says the user came from the alarms menu and the dialog has not been shown yet.
            val isFromMenu: Boolean = locationPermissions.isComingFromAlarmsMenu ?: false
            val dialogShown: Boolean = locationPermissions.shownDialog ?: false
            if (isFromMenu && !dialogShown) {
              locationPermissions.showAlarmsUnavailableDialogAccordingToState?.invoke()
            }
          }
          else -> Logger.v("Other condition; doing nothing")
        }

        // The doze dialog follows every result for this code: OK, cancelled or any other.
        BatteryOptimizationChecker.showDozeDialog(activity)
      }

      if (requestCode == 2468) {
        Logger.d("User came from app's settings after checking for location permissions. Now showing AU dialog.")
        val episodeState = locationPermissions.alarmsMan?.getEpisodeState()
        val availability = episodeState?.availability
        // A null alarmsMan or episode state gives a null availability, which is not
        // LOCATION_PERMISSION_DISABLED, so the dialog callback still runs in that case.
        if (availability != AlarmAvailability.LOCATION_PERMISSION_DISABLED) {
          locationPermissions.showAlarmsUnavailableDialogAccordingToState?.invoke()
        }
      }

      if (requestCode == 106) {
        Logger.d("Presented dialog to enable system's location services, doing nothing now once the dialog has closed.")
      }

      Logger.v("Checks complete, continuing")
    }
  }


  /**
   *  Handles the result of the location permission request.
   */
  @JvmStatic
  fun onRequestPermissionsResult2(
      locationPermissions: LocationPermissions,
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray) {
    Logger.v("Beginning Callbacks#onRequestPermissionsResult()")
    // Each entry gets a trailing comma, so ["a", "b"] is logged as "[a, b, ]" and an empty array
    // as "[]".
    val permissionsText = StringBuilder("[")
    for (permission in permissions) {
      permissionsText.append(permission + ", ")
    }
    val grantResultsText = StringBuilder("[")
    for (grantResult in grantResults) {
      grantResultsText.append(grantResult.toString() + ", ")
    }
    Logger.v("Request Code: %s; Permissions: %s; Grant Results: %s", requestCode, permissionsText.append("]").toString(), grantResultsText.append("]").toString())
    Logger.v("Correct Codes: LOCATION_PERMISSION_REQUEST_CODE=" + 101 + "; PERMISSION_GRANTED=" + PackageManager.PERMISSION_GRANTED)

    val activity = locationPermissions.activity
    if (activity == null) {
      Logger.v("Activity is null; not performing location permissions checks")
    } else {
      Logger.v("Activity is not null; checking against request code")
      if (requestCode == 101) {
        Logger.v("Request code matches LOCATION_PERMISSION_REQUEST_CODE; continuing")

        // Only exactly one result, and that one granted, counts as granted. An empty array counts
        // as denied. Either way the outcome is only logged, and the source handling below runs
        // anyway.
        if (
            grantResults.size == 1 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Logger.d("Location Permissions have been granted")
        } else {
          Logger.d("Location Permissions have not been granted")
        }

        val source = locationPermissions.source
        // Any other source screen gets no follow-up here.
        if (source == ScreenId.ALARMS_SETTINGS_ACTIVITY) {
          locationPermissions.alarmsMan?.refresh()
        } else if (source == ScreenId.ALARM_TUTORIAL_ACTIVITY) {
          Logger.v("Source is AlarmTutorialActivity; showing the Doze dialog during the tutorial")
          BatteryOptimizationChecker.showDozeDialog(activity)
        }

        Logger.v("Checks complete, continuing")
      }
    }
  }
}
