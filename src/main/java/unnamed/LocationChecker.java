package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.location.LocationManagerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.Task;

/**
 * The location step of the alarm setup: Bluetooth scans for the sensor need the location
 * permission and the phone's location turned on. It asks for what is missing (answers come back
 * to PermissionAndDozeCallbacks under the request codes below) and, once both are there, lets
 * the sensor connection and the alarms pick the change up.
 */
public final class LocationChecker {
    /** Location permission request. */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = BatteryOptimizationChecker.LOCATION_PERMISSION_REQUEST_CODE;
    /** The Play services dialog that turns location on. */
    public static final int REQUEST_CHECK_SETTINGS = 105;
    /** The system location settings screen. */
    public static final int REQUEST_LOCATION_SOURCE_SETTINGS = 106;

    private LocationChecker() {
    }

    /** Asks for the location permission, then for location to be on, as far as they are missing. */
    public static void check(LocationPermissions permissions) {
        Activity activity = permissions.getActivity();
        if (activity == null) {
            Logger.v("LocationChecker: no activity, nothing to ask");
            return;
        }
        if (BatteryOptimizationChecker.isLocationPermissionMissing(activity)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        if (isLocationEnabled(activity)) {
            // As after the location settings dialog: the battery step comes next.
            checkPermissionsAndServices(permissions.getBleDude(), permissions.getAlarmsMan());
            BatteryOptimizationChecker.showDozeDialog(activity);
            return;
        }
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            LocationRequest request = LocationRequest.create().setPriority(Priority.PRIORITY_HIGH_ACCURACY);
            LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(request)
                    .setAlwaysShow(true)
                    .build();
            LocationServices.getSettingsClient(activity)
                    .checkLocationSettings(settingsRequest)
                    .addOnCompleteListener(new TaskCompleteListener<LocationSettingsResponse>(permissions));
        } else {
            openLocationSettings(activity);
        }
    }

    /** The location settings check went through: location is on. */
    public static void handleResult(Task<LocationSettingsResponse> task, LocationPermissions permissions) throws ApiException {
        task.getResult(ApiException.class);
        checkPermissionsAndServices(permissions.getBleDude(), permissions.getAlarmsMan());
    }

    /**
     * The location settings check failed: Play services can turn location on from a dialog of its
     * own, otherwise the system location settings open.
     */
    public static void handleError(ApiException error, LocationPermissions permissions) {
        Activity activity = permissions.getActivity();
        if (activity == null) {
            return;
        }
        if (error.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED
                && error instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) error).startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                return;
            } catch (IntentSender.SendIntentException e) {
                Logger.e(e, "Location settings dialog could not be shown");
            }
        }
        openLocationSettings(activity);
    }

    /**
     * Permission and location are in place: the sensor connection tries again (it checks both
     * itself) and the alarms work out again whether location is still needed.
     */
    public static void checkPermissionsAndServices(BleSensorConnector sensorConnection, AlarmsManager alarms) {
        if (sensorConnection != null) {
            sensorConnection.reconnect(0L);
        }
        if (alarms != null) {
            alarms.updateLocationPermissionRequired();
            alarms.refresh();
        }
    }

    /** True when the phone's location is turned on. */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    private static void openLocationSettings(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_LOCATION_SOURCE_SETTINGS);
        } catch (ActivityNotFoundException e) {
            Logger.e(e, "No location settings screen");
        }
    }
}
