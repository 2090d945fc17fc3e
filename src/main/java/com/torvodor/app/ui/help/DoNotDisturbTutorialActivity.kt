/*
 * Shows a Do Not Disturb explanation screen whose Next button opens a confirmation dialog, and
 * confirming it opens the system screen for Do Not Disturb access. The alarm-tutorial-completed
 * flag is cleared when the screen is created and set again only once that system screen returns to
 * onActivityResult. On that return, alarm channels are created and the user is sent on to Home or
 * to alarm settings, whichever applies, and this screen finishes. The three nested classes each
 * hold the activity and call back into it, for the button click, the dialog action and the
 * deferred message text.
 */
package com.torvodor.app.ui.help

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat

import com.freestylelibre2.app.ca.R
import com.torvodor.app.ui.HomeActivity
import com.torvodor.app.ui.alarm.AlarmsSettingsActivity

import unnamed.AlarmChannels
import unnamed.AlertDialogHelper
import unnamed.BaseToolbarActivity
import unnamed.Logger
import unnamed.NavigationAction
import unnamed.PreferenceWriter
import unnamed.ToolbarConfig
import unnamed.ViewBinder
import unnamed.AppPrefs
import unnamed.areAllDefaultAlarmsEnabled

class DoNotDisturbTutorialActivity : BaseToolbarActivity() {
    private var nextButton: Button? = null
    private var messageView: TextView? = null

    /**
     * Kept so onDestroy can dismiss a dialog that is still showing and its window does not outlive
     * the activity.
     */
    private var permissionDialog: AlertDialogHelper.GenericDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_do_not_disturb_tutorial)

        nextButton = findViewById(R.id.dnd_tutorial_button_next)
        messageView = findViewById(R.id.dnd_tutorial_message)

        // The two strings are joined as HTML with two line breaks between them, which is why
        // SetTextRunnable parses the text with HtmlCompat instead of setting it directly.
        val dndMessage = "${getString(R.string.dnd_message_android)}" + "<br><br>${getString(R.string.dnd_message_change_setting_later)}"

        // messageView has to be assigned above first; otherwise the runnable's safe call leaves
        // the text empty.
        runOnUiThread(SetTextRunnable(this, dndMessage))

        ViewBinder.bind(ToolbarConfig(
                activity = this,
                context = this,
                toolbarId = R.id.toolbar_actionbar,
                textId = R.string.cgm_alarms,
                onBackPressed = NavigationAction(this)
        ))

        nextButton?.setOnClickListener(NextButtonListener(this))

        // Cleared on every creation, so the flag reads true only after the user has come back from
        // the system settings screen.
        PreferenceWriter.setAlarmTutorialCompleted(this, false)

        Logger.d("Alarm Preference: ${AppPrefs.isAlarmTutorialCompletedOnce(this)}")
    }

    /**
     * Both up-navigation paths behave exactly like the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionDialog?.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.d("item: $item")
        Logger.d("item id: ${item.itemId}")
        Logger.d("home id: ${android.R.id.home}")
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    // Opens the system screen where Do Not Disturb access can be granted
    private fun openNotificationPolicySettings() {
        val intent = Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
        Logger.d("StartingActvity: %s", intent)
        startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_LISTENER_SETTINGS)
    }

    /**
     * The result code only picks a log message; the granted check is also only logged, and
     * everything below runs the same way for either answer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (requestCode == REQUEST_CODE_NOTIFICATION_LISTENER_SETTINGS) {

            Logger.d("Notification Policy Result Code: $resultCode")

            val isNotificationPolicyAccessGranted = notificationManager.isNotificationPolicyAccessGranted
            Logger.d("Is Notification Policy Granted? $isNotificationPolicyAccessGranted")

            val isNotificationManagementOverrideEnabled = resultCode == Activity.RESULT_OK

            if (isNotificationManagementOverrideEnabled) {
                Logger.d("User clicked Yes to Notification Policy. Creating All Channels.")
            } else {
                Logger.d("User clicked No to Notification Policy. Creating All Channels.")
            }

            // Set whether or not access was granted, so leaving the settings screen in any way
            // counts as finishing the tutorial.
            PreferenceWriter.setAlarmTutorialCompleted(this, true)

            Logger.d("Alarm Preference: ${AppPrefs.isAlarmTutorialCompletedOnce(this)}")

            AlarmChannels.createChannels(this, notificationManager)

            // The target class is kept next to the factory intent so the notification branch can
            // build a plain explicit intent to the same screen.
            val classTarget: Class<*>

            val intent = if (areAllDefaultAlarmsEnabled()) {
                classTarget = HomeActivity::class.java
                HomeActivity.IntentFactory.createIntent(this)
            } else {
                classTarget = AlarmsSettingsActivity::class.java
                AlarmsSettingsActivity.createIntent(this)
            }

            val extras = getIntent().extras

            // When launched from a notification, the notification type is forwarded and this
            // screen finishes. Otherwise the target is started and this screen also finishes.
            if (extras != null && extras.containsKey(EXTRA_NOTIFICATION_TYPE)) {
                // Carries only the notification type; 0 is the value used when the stored extra
                // cannot be read as an int.
                val targetActivity = Intent(this, classTarget)
                targetActivity.putExtra(EXTRA_NOTIFICATION_TYPE, getIntent().getIntExtra(EXTRA_NOTIFICATION_TYPE, 0))
                Logger.d("StartingActvity: %s", targetActivity)
                startActivity(targetActivity)
                finish()
            } else {
                Logger.d("StartingActvity: %s", intent)
                startActivity(intent)
                finish()
            }
        }
    }

    private fun showOverridePermissionDialog() {
        val dialogTitle = getString(R.string.dnd_override_permissions_title)
        val dialogMessage = getString(R.string.dnd_override_permissions_message)
        // Confirming the dialog calls PolicySettingsAction, which opens the notification policy
        // settings for a result.
        permissionDialog = AlertDialogHelper.showNextDialog(
            activity = this,
            title = dialogTitle,
            message = dialogMessage,
            isHipaaDialog = false,
            nextAction = PolicySettingsAction(this)::onClick
        )
        permissionDialog?.show()
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the return from the notification policy
         * settings.
         */
        private const val REQUEST_CODE_NOTIFICATION_LISTENER_SETTINGS = 45429

        private const val EXTRA_NOTIFICATION_TYPE = "com.freestylelibre2.app.ca.extras.NOTIFICATION_TYPE"

        /** The screen's message view, or null without a screen or before it is created. */
        fun getMessageView(activity: DoNotDisturbTutorialActivity?): TextView? = activity?.messageView
    }

    /**
     * Click listener for the Next button that shows the permission dialog.
     */
    class NextButtonListener(private val activity: DoNotDisturbTutorialActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity.showOverridePermissionDialog()
        }
    }

    /**
     * Dialog action that opens the policy settings screen.
     */
    class PolicySettingsAction(private val activity: DoNotDisturbTutorialActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            activity.openNotificationPolicySettings()
        }
    }

    /**
     * Deferred text setter; a null message leaves the view unchanged, and flag 0 is HtmlCompat's
     * legacy parsing mode.
     */
    class SetTextRunnable(private val activity: DoNotDisturbTutorialActivity, private val dndMessage: String?) : Runnable {
        override fun run() {
            if (dndMessage != null) {
                activity.messageView?.setText(HtmlCompat.fromHtml(dndMessage, 0))
            }
        }
    }
}
