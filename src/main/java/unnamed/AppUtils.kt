/*
 * Stateless static helpers for a single Android app: resource string lookups, free storage, the
 * HTTP user agent, system settings, scanning other apps' NFC tech-list filters, clearing a
 * directory, finding an HTML entry file, configuration reads from App.appState, the
 * logout-and-restart flow, and logbook text formatting. No fields hold state except the compiled
 * pattern, so any helper can be called on its own. hasOtherNfcTechActivity runs hasNfcVTechList
 * for each activity from another APK. getStringPair builds on getStringOrNull. formatCarbs and
 * formatInsulinUnits share displayFormat.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.nfc.tech.NfcV
import android.os.Build
import android.os.StatFs
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import com.torvodor.app.R
import com.torvodor.app.core.App
import java.io.File
import java.io.IOException
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale
import java.util.regex.Pattern
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object AppUtils {

  @JvmField
  val VERSION_PATTERN: Pattern = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)$")

  @JvmStatic
  fun getStringOrNull(context: Context?, id: Int): String? {
    // Resource id 0 is never valid, so it gives null, as a null context does, instead of a lookup
    // that would throw.
    return if (id != 0 && context != null) context.getString(id) else null
  }

  @JvmStatic
  fun getFreeStorageBytes(context: Context): Long {
    val path = context.filesDir.absolutePath
    val stat = StatFs(path)
    val blockSize = stat.blockSizeLong
    val availableBlocks = stat.availableBlocksLong

    // The long getters keep the product from overflowing int, e.g. 4096-byte blocks × 1,000,000
    // available blocks = 4,096,000,000 bytes on the volume that holds filesDir.
    return blockSize * availableBlocks
  }

  @JvmStatic
  fun getUserAgent(context: Context?): String {
    // The capacity only sizes the builder at the start. The result is "Android/" + OS release +
    // "/" + one of two tokens + a fixed suffix, e.g. "Android/13/FSLL/…".
    return buildString(24) {
      append("Android/")
      append(Build.VERSION.RELEASE)
      append('/')
      // A null context always takes the second token.
      append(if (context != null && isLibre2App(context)) "FSL2" else "FSLL")
      append("/2.5.3.6373")
    }
  }

  @JvmStatic
  fun isLibre2App(context: Context): Boolean {
    val packageName = context.packageName
    // This is a case-sensitive substring test on the package name, and it logs its verdict at
    // verbose level on every call.
    val isLibre2 = packageName.contains("libre2")
    Logger.v("Package Name: $packageName; is Libre2: $isLibre2")
    return isLibre2
  }

  @JvmStatic
  fun isAutoTimeEnabled(context: Context): Boolean {
    return try {
      // Only a stored value of exactly 1 counts as enabled. A missing setting is logged and
      // treated as disabled.
      Settings.System.getInt(context.contentResolver, Settings.Global.AUTO_TIME) == 1
    } catch (e: Settings.SettingNotFoundException) {
      Logger.e(e, "No setting for Settings.Global.AUTO_TIME")
      false
    }
  }

  @JvmStatic
  fun hasOtherNfcTechActivity(context: Context): Boolean {
    val packageManager = context.packageManager
    val applicationInfo = context.applicationInfo

    // META_DATA is requested so each result's activityInfo.metaData can point at its tech-list
    // resource.
    val query = packageManager.queryIntentActivities(
        Intent(NfcAdapter.ACTION_TECH_DISCOVERED),
        PackageManager.GET_META_DATA or PackageManager.GET_RESOLVED_FILTER
    )

    for (info in query) {
      val activityInfo = info.activityInfo

      // Equal APK paths mean the activity belongs to this app, so it is skipped. The first foreign
      // activity with a matching tech-list returns true.
      if (applicationInfo.sourceDir != activityInfo.applicationInfo.sourceDir) {
        if (activityInfo.metaData != null && hasNfcVTechList(packageManager, activityInfo)) {
          return true
        }
      }
    }
    return false
  }

  @JvmStatic
  fun hasNfcVTechList(manager: PackageManager, info: ActivityInfo): Boolean {
    // The meta-data entry keyed by the action string holds the XML resource id of the tech-list. A
    // value of 0 means there is none, and the method returns false.
    val resId = info.metaData.getInt(NfcAdapter.ACTION_TECH_DISCOVERED, 0)

    if (resId != 0) {
      try {
        // The id belongs to the other package, so its resources must be loaded.
        // NameNotFoundException is caught below.
        val packageResources =
          manager.getResourcesForApplication(info.applicationInfo) // throws NameNotFound

        val xml = packageResources.getXml(resId)
        try {

        var eventType = xml.eventType
        var inTechList = false
        var inTech = false

        var foundNfcV = false
        var foundOther = false
        val expectedName = NfcV::class.java.canonicalName

        while (eventType != XmlPullParser.END_DOCUMENT) {
          when (eventType) {
            XmlPullParser.START_TAG -> {
              // Each tech-list resets the flags, so the verdict is made per list.
              if ("tech-list" == xml.name) {
                inTechList = true
                inTech = false
                foundNfcV = false
                foundOther = false
              } else if (inTechList && "tech" == xml.name) {
                inTech = true
              }
            }
            XmlPullParser.END_TAG -> {
              if ("tech-list" == xml.name) {
                inTechList = false
                // A list matches only if it names NfcV and nothing else: [NfcV] returns true,
                // while [NfcV, Ndef] and [Ndef] do not. The finally block closes the parser even
                // on this early return.
                if (foundNfcV && !foundOther) {
                  return true
                }
              } else if (inTechList && "tech" == xml.name) {
                inTech = false
              }
            }
            else -> {
              // Text only counts inside a tech element within a tech-list. Any text that is not
              // NfcV's canonical name disqualifies that list.
              if (inTechList && inTech) {
                if (eventType == XmlPullParser.TEXT) {
                  if (expectedName == xml.text) {
                    foundNfcV = true
                  } else {
                    foundOther = true
                  }
                }
              }
            }
          }
          eventType = xml.next()
        }
        } finally {
          xml.close()
        }
      } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
      } catch (e: XmlPullParserException) {
        e.printStackTrace()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
    return false
  }

  @JvmStatic
  fun dpToPx(context: Context?, dp: Float): Int {
    val metrics = context?.resources?.displayMetrics
    // The value is scaled by display density and then truncated by toInt, e.g. 10dp at density
    // 2.75 gives 27.5, which becomes 27.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
  }

  @JvmStatic
  fun getStringPair(
      context: Context?,
      titleRes: Int,
      messageRes: Int
  ): TitleMessage {
    return TitleMessage(
        getStringOrNull(context, titleRes),
        getStringOrNull(context, messageRes)
    )
  }

  @JvmStatic
  fun clearDirectory(directory: File) {
    val filePath = directory.absolutePath
    var result = true
    for (file in directory.walkBottomUp()) {
      // walkBottomUp deletes children before their parent, and the root last. A file that is
      // already gone counts as success. The result is only logged, never thrown.
      result = (file.delete() || !file.exists()) && result
    }
    Logger.i("Directory deleted? $result; Path: $filePath")

    // mkdirs returns false if the directory still exists, e.g. when a deletion failed, and that
    // case throws.
    if (!directory.mkdirs()) {
      throw IOException("Unable to create directory: ${directory.path}")
    }
  }

  @JvmStatic
  fun findHtmlFile(directory: File): String {
    try {
      // The search is breadth-first, one directory level at a time, starting with the given
      // directory itself.
      var dirList = arrayListOf(directory)

      while (dirList.isNotEmpty()) {
        // Within a level an exact "index.html" wins over any other .html file. A shallower .html
        // file still beats a deeper index.html: with root/a.html and root/sub/index.html, a.html
        // is returned.
        for (file in dirList) {
          if (file.name.lowercase(Locale.getDefault()) == "index.html") {
            Logger.d("Returning %s", file.path)
            return file.path
          }
        }
        val temp = ArrayList<File>()

        for (file in dirList) {
          if (file.name.lowercase(Locale.getDefault()).endsWith(".html")) {
            Logger.d("Returning %s", file.path)
            return file.path
          }

          if (file.isDirectory) {
            // A null listing throws here. The catch below then turns it into the final
            // RuntimeException.
            val dirs = file.listFiles()!!
            temp.addAll(listOf(*dirs))
          }
        }
        dirList = temp
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // The search ends here both when it finds no file and when any exception occurs.
    throw RuntimeException("No html files found in $directory")
  }

  @JvmStatic
  fun getUrlAppName(): String {
    // Only an empty value falls back to the fixed default, not a blank one.
    return App.appState.getString(ConfigKey.UrlAppName).ifEmpty {
      "FreeStyleTorvoDor"
    }
  }

  @JvmStatic
  fun isHipaaAuthEnabled(): Boolean {
    return App.appState.getBoolean(ConfigKey.HipaaAuth)
  }

  @JvmStatic
  fun hasCompatibleSensorUrl(): Boolean {
    return App.appState.getString(ConfigKey.CompatibleSensorUrl).isNotEmpty()
  }

  @JvmStatic
  fun logoutAndStartActivity(
      activity: Activity?,
      accountModel: AccountModel?,
      startActivity: Provider2<Intent>?
  ) {
    // If either accountModel or startActivity is null, nothing happens at all, not even logout.
    if (accountModel != null && startActivity != null) {
      accountModel.logout()
      // finish only schedules the close, so the activity can still start the intent below. With a
      // null activity, logout still runs but nothing is started.
      activity?.finish()

      val intent = startActivity.get()
      Logger.d("StartingActivity: %s", intent)
      // NEW_TASK with CLEAR_TASK makes the started activity the root of a fresh task, dropping the
      // old back stack.
      activity?.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
  }

  @JvmStatic
  fun bindScopeToView(
      scope: kotlinx.coroutines.CoroutineScope,
      view: View?
  ) {
    // The URL configuration is read at call time, so it decides the view's visibility at that
    // moment.
    if (hasCompatibleSensorUrl()) {
      ViewBinder.show(scope, view)
    } else {
      ViewBinder.hide(scope, view)
    }
  }

  /**
   * Mirrors an index within size, e.g. size 5, index 1 gives 3. Applying it twice returns the
   * input. There is no bounds check: index 5 with size 5 gives -1.
   */
  @JvmStatic
  fun flipIndex(index: Int, size: Int): Int = size - 1 - index

  /** The label of a meal type, as the notes screen's spinner and the logbook summary show it. */
  @JvmStatic
  fun getFoodTypeStringRes(mealType: MealType?): Int = when (mealType) {
    MealType.BREAKFAST -> R.string.meal_type_breakfast
    MealType.LUNCH -> R.string.meal_type_lunch
    MealType.DINNER -> R.string.meal_type_dinner
    MealType.SNACK -> R.string.meal_type_snack
    else -> R.string.meal_type_none
  }

  /**
   * A duration in whole hours and minutes with the abbreviated units, e.g. 135 minutes gives
   * "2 hrs 15 mins"; a part that is 0 is left out (so 45 minutes gives "45 mins"), and a duration
   * under a minute gives "0 mins".
   */
  @JvmStatic
  fun formatDuration(context: Context, duration: org.joda.time.Duration): String {
    // standardMinutes drops leftover seconds, e.g. 90 seconds counts as 1 minute.
    val totalMinutes = duration.standardMinutes
    val hours = (totalMinutes / 60).toInt()
    val minutes = (totalMinutes % 60).toInt()
    val res = context.resources
    val parts = ArrayList<String>(2)
    if (hours > 0) {
      parts.add(res.getQuantityString(R.plurals.abbrevDurationHrs, hours, hours))
    }
    if (minutes > 0 || hours == 0) {
      parts.add(res.getQuantityString(R.plurals.abbrevDurationMins, minutes, minutes))
    }
    return parts.joinToString(" ")
  }

  /**
   * A note's carb amount as the logbook shows it, in the locale's digits: servings to one decimal,
   * grams (and an unknown unit) whole; null gives "".
   */
  @JvmStatic
  fun formatCarbs(unit: CarbUnit?, amount: Double?): String =
    if (amount == null) "" else displayFormat(if (unit == CarbUnit.SERVINGS) 1 else 0).format(amount)

  /** An insulin dose as the logbook shows it, in the locale's digits, to one decimal. */
  @JvmStatic
  fun formatInsulinUnits(dose: Double): String = displayFormat(1).format(dose)

  private fun displayFormat(maxFractionDigits: Int): NumberFormat =
    NumberFormat.getNumberInstance().apply {
      // With grouping off, 1234.5 shows as "1234.5" rather than "1,234.5".
      isGroupingUsed = false
      maximumFractionDigits = maxFractionDigits
    }
}
