/*
 * Builds and registers the app's Android notification channels: four alarm channels that share
 * configureAlarmChannel, and three status channels (errors, scheduled reminders, sensor status).
 * The status channels are set up the same way, except that they do not bypass Do Not Disturb.
 * Channels are registered either in bulk through createChannels, which builds the full list and
 * then removes the old "alarms" channel, or one id at a time through ensureChannelsExist, which
 * compares the expected ids with those already registered. Alarm channels are only built when
 * isAlarmsEnabled() holds, and the fixed-low channel also needs isFixedLowAlarmEnabled.
 * getChannelState and isInRingingMode read channel and ringer settings back into a
 * NotificationState.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Resources
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import com.freestylelibre2.app.ca.R

object AlarmChannels {
    /**
     * Vibration timing in milliseconds, shared by all seven channels: wait 0, vibrate 400, pause
     * 200, vibrate 400.
     */
    @JvmField
    val vibrationPattern = longArrayOf(0, 400, 200, 400)

    /**
     * Builds a new AudioAttributes on each call, and every channel pairs its sound with these
     * attributes.
     */
    @JvmStatic
    fun audioAttributes(): AudioAttributes {
        return AudioAttributes.Builder()
            .setContentType(4)
            .setUsage(5)
            .build()
    }

    /**
     * Below API 24 this returns true without asking the system.
     */
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= 24) NotificationSettings(context).notificationManager.areNotificationsEnabled() else true
    }

    /**
     * Alarm channel with importance 4 and the low-glucose sound; its id string must match the one
     * ensureChannelsExist lists and createChannelIfMissing dispatches on.
     */
    @JvmStatic
    fun lowGlucoseChannel(context: Context): NotificationChannel {
        val notificationChannel = NotificationChannel(
            "lowGlucoseAlarm",
            context.getString(R.string.alarm_low_glucose),
            4
        )
        configureAlarmChannel(
            notificationChannel,
            AlarmSounds.lowGlucoseAlarmSound(context.packageName)
        )
        return notificationChannel
    }

    /**
     * Same shape as the low channel, differing only in id, title and sound.
     */
    @JvmStatic
    fun highGlucoseChannel(context: Context): NotificationChannel {
        val notificationChannel = NotificationChannel(
            "highGlucoseAlarm",
            context.getString(R.string.alarm_high_glucose),
            4
        )
        configureAlarmChannel(
            notificationChannel,
            AlarmSounds.highGlucoseAlarmSound(context.packageName)
        )
        return notificationChannel
    }

    /**
     * Same shape as the low channel, differing only in id, title and sound.
     */
    @JvmStatic
    fun signalLossChannel(context: Context): NotificationChannel {
        val notificationChannel = NotificationChannel(
            "signalLossAlarm",
            context.getString(R.string.alarm_signal_loss),
            4
        )
        configureAlarmChannel(
            notificationChannel,
            AlarmSounds.signalLossAlarmSound(context.packageName)
        )
        return notificationChannel
    }

    /**
     * Built only when isFixedLowAlarmEnabled holds, both in buildChannels and in
     * createChannelIfMissing.
     */
    @JvmStatic
    fun fixedLowGlucoseChannel(context: Context): NotificationChannel {
        val notificationChannel = NotificationChannel(
            "fixedLowGlucoseAlarm",
            context.getString(R.string.alarm_serious_low_glucose),
            4
        )
        configureAlarmChannel(
            notificationChannel,
            AlarmSounds.fixedLowAlarmSound(context.packageName)
        )
        return notificationChannel
    }

    /**
     * True only when "fixedLowGlucoseAlarm" is already registered with the system notification
     * manager.
     */
    @JvmStatic
    fun hasFixedLowGlucoseChannel(context: Context): Boolean {
        return (context.getSystemService("notification") as NotificationManager).getNotificationChannel(
            "fixedLowGlucoseAlarm"
        ) != null
    }

    // Alarm channels may bypass Do Not Disturb.
    @JvmStatic
    fun configureAlarmChannel(channel: NotificationChannel, sound: Uri?) {
        // Applies the same settings as the three status channels, plus the Do Not Disturb bypass:
        // lights on, badges off, shared vibration and audio attributes, and lock-screen visibility
        // 1.
        channel.enableLights(true)
        channel.setShowBadge(false)
        channel.setSound(sound, audioAttributes())
        channel.setBypassDnd(true)
        channel.vibrationPattern = vibrationPattern
        // The light color is read from the system's resources, not the app's.
        channel.lightColor = Resources.getSystem().getColor(android.R.color.holo_red_light, null)
        channel.lockscreenVisibility = 1
    }

    /**
     * True only for ringer mode 1 or 2, and any other value gives false; the mode is read once for
     * the log line and again for the result.
     */
    @JvmStatic
    fun isInRingingMode(context: Context): Boolean {
        val audioManager = context.getSystemService("audio") as AudioManager
        Logger.tag("Alarms-Availability").v(
            "isDeviceInRingingMode -- audio.ringerMode = %s",
            audioManager.ringerMode
        )
        val ringerMode = audioManager.ringerMode
        return ringerMode != 0 && (ringerMode == 1 || ringerMode == 2)
    }

    @JvmStatic
    fun getChannelState(
        context: Context,
        manager: NotificationManager,
        channelId: String
    ): NotificationState? {
        // Ringer mode is read before the channel lookup, so it is queried even when the result
        // ends up null.
        val isInRingingMode = isInRingingMode(context)
        val channel = manager.getNotificationChannel(channelId)
        // Returns null when channelId is not registered with the manager.
        return if (channel != null) {
            val importance = channel.importance
            Logger.d("Channel ID: $channelId, Override DND? ${channel.canBypassDnd()}, policy granted? ${manager.isNotificationPolicyAccessGranted}")
            // Arguments are positional: enabled is importance other than 0, then sound present,
            // lock-screen visibility other than -1, ringer state, importance at least 4, and DND
            // bypass. Example: importance 3 gives true for the second argument and false for the
            // sixth.
            NotificationState(
                channelId,
                importance != 0,
                channel.sound != null,
                channel.lockscreenVisibility != -1,
                isInRingingMode,
                importance >= 4,
                channel.canBypassDnd()
            )
        } else null
    }

    /**
     * Appends to result only when it is non-null, so buildChannels collects the channel while
     * createChannelIfMissing passes null and registers the returned channel itself.
     */
    @JvmStatic
    fun sensorStatusChannel(
        result: MutableList<NotificationChannel>?,
        context: Context
    ): NotificationChannel {
        val notificationChannel = NotificationChannel(
            "sensorStatus",
            context.getString(R.string.android8_notification_setting2),
            4
        )
        notificationChannel.enableLights(true)
        notificationChannel.setShowBadge(false)
        notificationChannel.setSound(
            AlarmSounds.sensorStatusSound(context.packageName),
            audioAttributes()
        )
        notificationChannel.vibrationPattern = vibrationPattern
        notificationChannel.lightColor = Resources.getSystem().getColor(android.R.color.holo_red_light, null)
        notificationChannel.lockscreenVisibility = 1
        result?.add(notificationChannel)
        return notificationChannel
    }

    @JvmStatic
    fun scheduledRemindersChannel(
        result: MutableList<NotificationChannel>?,
        context: Context
    ): NotificationChannel {
        val notificationChannel = NotificationChannel(
            "scheduledReminders",
            context.getString(R.string.android8_notification_setting1),
            4
        )
        notificationChannel.enableLights(true)
        notificationChannel.setShowBadge(false)
        notificationChannel.setSound(
            AlarmSounds.scheduledRemindersSound(context.packageName),
            audioAttributes()
        )
        notificationChannel.vibrationPattern = vibrationPattern
        notificationChannel.lightColor = Resources.getSystem().getColor(android.R.color.holo_red_light, null)
        notificationChannel.lockscreenVisibility = 1
        result?.add(notificationChannel)
        return notificationChannel
    }

    @JvmStatic
    fun errorsChannel(
        result: MutableList<NotificationChannel>?,
        context: Context
    ): NotificationChannel {
        val notificationChannel = NotificationChannel(
            "errors",
            context.getString(R.string.android8_notification_setting3),
            4
        )
        notificationChannel.enableLights(true)
        notificationChannel.setShowBadge(false)
        notificationChannel.setSound(
            AlarmSounds.errorsSound(context.packageName),
            audioAttributes()
        )
        notificationChannel.vibrationPattern = vibrationPattern
        notificationChannel.lightColor = Resources.getSystem().getColor(android.R.color.holo_red_light, null)
        notificationChannel.lockscreenVisibility = 1
        result?.add(notificationChannel)
        return notificationChannel
    }

    /**
     * The safe call makes a null manager a no-op, and the channel is only deleted when it is
     * present.
     */
    @JvmStatic
    fun deleteLegacyAlarmChannel(manager: NotificationManager?) {
        if (manager?.getNotificationChannel("alarms") != null) {
            manager.deleteNotificationChannel("alarms")
        }
    }

    @JvmStatic
    fun ensureChannelsExist(context: Context?, manager: NotificationManager?) {
        // Notification channels exist only from API 26, as in createChannels.
        if (Build.VERSION.SDK_INT < 26) return
        // These must be the same id strings the channel factories use, since
        // createChannelIfMissing dispatches on them.
        val expectedNotificationChannels = listOf(
            "errors",
            "scheduledReminders",
            "sensorStatus",
            "fixedLowGlucoseAlarm",
            "lowGlucoseAlarm",
            "highGlucoseAlarm",
            "signalLossAlarm"
        )
        // With a null manager this is null, so each contains check below yields null. Every id
        // then takes the else branch, and manager!! is never reached.
        val currentChannels = manager?.notificationChannels?.map {
            it.id
        }
        Logger.v("Expected Channel IDs: $expectedNotificationChannels; Count = ${expectedNotificationChannels.count()}")
        Logger.v("Actual Channel IDs: $currentChannels; Count = ${currentChannels?.count()}")
        for (port in expectedNotificationChannels) {
            Logger.v("Current expected NC ID: $port")
            val condCurrentChannelExists = currentChannels?.contains(port)

            // Compared with false rather than negated, because the lookup result is a nullable
            // Boolean.
            if (condCurrentChannelExists == false) {
                Logger.v("Doesn't exist, creating.")
                createChannelIfMissing(port, context, manager!!)
                Logger.v("Create NC with ID $port")
            } else {
                Logger.v("NC exists, not creating again.")
            }
        }
    }

    @JvmStatic
    fun createChannels(context: Context, nm: NotificationManager) {
        // The full list is registered first, and then the old "alarms" channel is removed if
        // present.
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannels(buildChannels(context))
            deleteLegacyAlarmChannel(nm)
        }
    }

    @JvmStatic
    fun createChannelIfMissing(
        port: String,
        context: Context?,
        manager: NotificationManager
    ) {
        // A null context skips everything, so no channel is created.
        if (context != null) {
            val isAlarmsEnabled = isAlarmsEnabled()
            val isAlarmsTutorialCompleted = AppPrefs.isAlarmTutorialCompletedOnce(context)
            Logger.v("Notification Channel ID to create: $port")
            Logger.v("Are alarms enabled? $isAlarmsEnabled")
            Logger.v("Has the alarms tutorial been completed: $isAlarmsTutorialCompleted")
            // Alarm channels need alarms enabled and the alarm tutorial completed at least once,
            // while buildChannels checks only the first. Example: with alarms on but the tutorial
            // not done, port "lowGlucoseAlarm" creates nothing, while port "errors" still creates
            // its channel.
            if (isAlarmsEnabled && isAlarmsTutorialCompleted) {
                Logger.v("Potentially creating an alarms notification channel.")
                when {
                    port == "lowGlucoseAlarm" -> manager.createNotificationChannel(
                        lowGlucoseChannel(context)
                    )
                    port == "highGlucoseAlarm" -> manager.createNotificationChannel(
                        highGlucoseChannel(context)
                    )
                    port == "signalLossAlarm" -> manager.createNotificationChannel(
                        signalLossChannel(context)
                    )
                }
                // Fixed low needs its own flag on top of the two checks above. With it off,
                // "fixedLowGlucoseAlarm" is skipped even when the other alarm channels are
                // created.
                val warnings = isFixedLowAlarmEnabled(context)
                if (warnings) {
                    Logger.v("Fixed Low is enabled.")
                    when (port) {
                        "fixedLowGlucoseAlarm" -> {
                            manager.createNotificationChannel(
                                fixedLowGlucoseChannel(context)
                            )
                        }
                    }
                }
            }
            // The three status channels are created regardless of the alarm settings, each when
            // its own id matches.
            when (port) {
                "errors" -> manager.createNotificationChannel(
                    errorsChannel(
                        null,
                        context
                    )
                )
            }
            when (port) {
                "scheduledReminders" -> manager.createNotificationChannel(
                    scheduledRemindersChannel(null, context)
                )
            }
            when (port) {
                "sensorStatus" -> manager.createNotificationChannel(
                    sensorStatusChannel(null, context)
                )
            }
        }
    }

    @JvmStatic
    fun buildChannels(context: Context): MutableList<NotificationChannel> {
        // Order: the three status channels, then low, high and signal loss when alarms are
        // enabled, then fixed low if that flag also holds, so the list has 3, 6 or 7 entries.
        val result: MutableList<NotificationChannel> = ArrayList()
        errorsChannel(result, context)
        sensorStatusChannel(result, context)
        scheduledRemindersChannel(result, context)
        if (isAlarmsEnabled()) {
            result.addAll(
                listOf(
                    lowGlucoseChannel(context),
                    highGlucoseChannel(context),
                    signalLossChannel(context)
                )

            )
            if (isFixedLowAlarmEnabled(context)) {
                result.add(fixedLowGlucoseChannel(context))
            }
        }
        return result
    }
}
