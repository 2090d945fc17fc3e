/*
 * Setters that each get an editor from PreferenceEditorProvider, put one value under a fixed key
 * and apply it at once. JvmStatic lets Java code call them directly on the object's class. If
 * getEditor returns null, the let block is skipped and nothing is written, with no error reported.
 */
package unnamed

import android.content.Context

object PreferenceWriter {

    // Write "activation_in_progress_serial"
    @JvmStatic
    fun setActivationInProgressSerial(context: Context?, serial: String) {
        // The context may be null here; whether an editor still comes back is decided by
        // getEditor.
        PreferenceEditorProvider.getEditor(context, false)?.let {
            // Write value
            it.putString("activation_in_progress_serial", serial)
            // Apply changes
            it.apply()
        }
    }

    // Write "KEY_LAST_VERSION_THAT_COMPLETED_UPLOAD"
    @JvmStatic
    fun setLastCompletedUploadVersion(context: Context, version: String?) {
        PreferenceEditorProvider.getEditor(context, false)?.let {
            // version may be null and is passed to putString unchanged.
            it.putString("KEY_LAST_VERSION_THAT_COMPLETED_UPLOAD", version)
            it.apply()
        }
    }

    // Write "KEY_USER_TOKEN"
    @JvmStatic
    fun setUserToken(context: Context, userToken: String?) {
        // The only setter that passes true to getEditor; the other five pass false.
        PreferenceEditorProvider.getEditor(context, true)?.let {
            it.putString("KEY_USER_TOKEN", userToken)
            it.apply()
        }
    }

    // Write "alarm_tutorial_completed_once"
    @JvmStatic
    fun setAlarmTutorialCompleted(context: Context?, completed: Boolean) {
        PreferenceEditorProvider.getEditor(context, false)?.let {
            it.putBoolean("alarm_tutorial_completed_once", completed)
            it.apply()
        }
    }

    // Write "did_user_accept_hipaa"
    @JvmStatic
    fun setHipaaAccepted(context: Context?, accepted: Boolean) {
        PreferenceEditorProvider.getEditor(context, false)?.let {
            it.putBoolean("did_user_accept_hipaa", accepted)
            it.apply()
        }
    }

    // Write "should_show_request_location_permission_rationale"
    @JvmStatic
    fun setLocationRationaleShown(context: Context?, shown: Boolean) {
        PreferenceEditorProvider.getEditor(context, false)?.let {
            it.putBoolean("should_show_request_location_permission_rationale", shown)
            it.apply()
        }
    }

}
