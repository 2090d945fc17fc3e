/*
 * Displays one glucose reading as a value, a units label carrying a trend arrow, and an icon shown
 * for non-actionable readings, all inflated from a layout chosen by a styled attribute. Callers
 * feed it through setManualBg or either setSensorGlucose overload, which store the value, range
 * state, trend and actionable flag in public properties and then call refreshDrawableState. That
 * override is the one place that writes the child views. It takes the range from glucoseState when
 * one is set, or else compares the value against configured limits. A value of -1.0 means nothing
 * has been set.
 */
package com.torvodor.app.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.renrorix.flashglucose.sensorabstractionservice.TrendArrow
import com.freestylelibre2.app.ca.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torvodor.app.core.App
import com.torvodor.app.database.ManualBgEntity

import java.text.DecimalFormatSymbols

import org.json.JSONException
import org.json.JSONObject

import unnamed.ConfigKey
import unnamed.ContextColors
import unnamed.GlucoseFormat
import unnamed.GlucoseRangeClassifier
import unnamed.GlucoseReading
import unnamed.GlucoseReading2
import unnamed.GlucoseUnit
import unnamed.Logger
import unnamed.ProviderHolder2
import unnamed.refreshStyle

@SuppressLint("Recycle")
class GlucoseTrendView @JvmOverloads constructor(
        context: Context? = null,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * -1.0 marks "no reading"; while it holds, refreshDrawableState leaves the value text as it
     * was.
     */
    var glucoseValue: Double = -1.0
    var glucoseUnit: GlucoseUnit = GlucoseUnit.MG_PER_DECILITER
        set(value) {
            field = value
            refreshDrawableState()
        }
    /**
     * When non-null, this range decides whether low or high is shown; when null,
     * refreshDrawableState compares glucoseValue against the configured minimum and maximum
     * instead.
     */
    var glucoseState: GlucoseRangeClassifier? = null
    var trendArrow: TrendArrow = TrendArrow.NOT_DETERMINED
    var isNonActionable = false
    /**
     * True only when the inflated layout is the small one; it selects 16dp arrows and plain value
     * text without a smaller decimal part.
     */
    val isSmallLayout: Boolean

    private var layoutResId: Int = 0
    private var valueView: TextView? = null
    private var unitsView: TextView? = null
    private var nonActionableIcon: FloatingActionButton? = null

    init {
        // Attribute index 0 is the layout to inflate and defaults to the small layout; without a
        // context no attributes are read and the resource id stays 0.
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.GlucoseTrendView, defStyleAttr, 0)
        layoutResId = if (typedArray == null) 0 else {
            val nLayoutResId = typedArray.getResourceId(0, R.layout.glucose_trend_small)
            typedArray.recycle()
            nLayoutResId
        }
        inflate(context, layoutResId, this)

        valueView = findViewById(R.id.value)
        unitsView = findViewById(R.id.units)
        nonActionableIcon = findViewById(R.id.nonactionable_icon)

        // Layout previews get a sample rising, non-actionable reading so every child has something
        // to show.
        if (isInEditMode) {
            glucoseValue = 101.0
            trendArrow = TrendArrow.RISING
            isNonActionable = true
        }

        isSmallLayout = layoutResId == R.layout.glucose_trend_small
    }

    private fun getTrendArrowContentDescription(): String =
            when (trendArrow) {
                TrendArrow.RISING_QUICKLY -> "Rising Quickly"
                TrendArrow.RISING -> "Rising"
                TrendArrow.STABLE -> "Stable"
                TrendArrow.FALLING -> "Falling"
                TrendArrow.FALLING_QUICKLY -> "Falling Quickly"
                TrendArrow.NOT_DETERMINED -> "Not Determined"
                else -> "Trend Arrow not Set"
            }

    @SuppressLint("GetContentDescriptionOverride")
    override fun getContentDescription(): CharSequence {
        // Builds a JSON string of the form {"GlucoseTrendView": {...}} holding the formatted
        // value, unit label, trend text and actionable flag; root is filled only by the last put,
        // so any failure is logged and "{}" is returned.
        val root = JSONObject()
        val jsonObject = JSONObject()

        try {
            jsonObject.put("glucoseValue", GlucoseFormat.formatValue(glucoseValue,glucoseUnit))
            jsonObject.put("glucoseUnits", resources.getString(GlucoseFormat.unitLabelRes(glucoseUnit)))
            jsonObject.put("arrow", getTrendArrowContentDescription())
            jsonObject.put("isNonActionable", isNonActionable.toString())
            root.put(javaClass.simpleName,jsonObject)

        } catch (e: JSONException) {
            Logger.instance.logException(e)
        }

        return root.toString()
    }

    private fun getTrendDrawable(): Drawable? {
        val smallLayout = isSmallLayout
        // Arrow size follows the layout: 16dp icons for the small layout and 40dp otherwise.
        // NOT_DETERMINED and any other value map to 0, which means no arrow.
        val resId = when (trendArrow) {
            TrendArrow.RISING_QUICKLY -> if (smallLayout) R.drawable.ic_trace_arrow_high_black_16dp else R.drawable.ic_trace_arrow_high_black_40dp
            TrendArrow.RISING -> if (smallLayout) R.drawable.ic_trace_arrow_going_high_black_16dp else R.drawable.ic_trace_arrow_going_high_black_40dp
            TrendArrow.STABLE -> if (smallLayout) R.drawable.ic_trace_arrow_stable_black_16dp else R.drawable.ic_trace_arrow_stable_black_40dp
            TrendArrow.FALLING -> if (smallLayout) R.drawable.ic_trace_arrow_going_low_black_16dp else R.drawable.ic_trace_arrow_going_low_black_40dp
            TrendArrow.FALLING_QUICKLY -> if (smallLayout) R.drawable.ic_trace_arrow_low_black_16dp else R.drawable.ic_trace_arrow_low_black_40dp
            else -> 0
        }

        return if (resId > 0) {
            val drawable = ContextColors.getDrawable(context, resId)
            // The arrow is tinted with the units text colour so it matches the label it is drawn
            // above; without a units view no drawable is returned.
            if (drawable != null && unitsView != null) {
                drawable.setTint(unitsView!!.currentTextColor)
                drawable
            } else {
                null
            }
        } else {
            null
        }
    }

    override fun refreshDrawableState() {
        super.refreshDrawableState()
        // Does nothing until both child views have been found.
        val valueView = this.valueView ?: return
        val unitsView = this.unitsView ?: return

        // Units start hidden and become visible only when an in-range number is shown.
        unitsView.visibility = View.GONE

        if (glucoseState != null) {
            nonActionableIcon?.let {
                it.visibility = View.GONE
            }

            // LOW and HIGH replace the number with a word and keep the units hidden; any other
            // state shows the formatted number with units.
            val (formatted, visibility) =
                    when (glucoseState) {
                        GlucoseRangeClassifier.LOW -> Pair(resources.getString(R.string.low), View.GONE)
                        GlucoseRangeClassifier.HIGH -> Pair(resources.getString(R.string.high), View.GONE)
                        else -> {
                            val scanValueString = GlucoseFormat.formatValue(glucoseValue, glucoseUnit)
                            var result: CharSequence = scanValueString
                            if (!isSmallLayout) {
                                // Show the decimal part in a smaller font
                                val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator
                                // The separator comes from the default locale. For "5.6" with '.',
                                // the markup becomes "5<small>.6</small>"; a value with no
                                // separator stays plain text.
                                val separatorIndex = scanValueString.indexOf(decimalSeparator)
                                if (separatorIndex >= 0) {
                                    result = Html.fromHtml(String.format("%s<small>%s</small>",
                                            scanValueString.substring(0, separatorIndex),
                                            scanValueString.substring(separatorIndex)), 0)
                                }
                            }
                            Pair(result, View.VISIBLE)
                        }
                    }

            // An unset value leaves the previous text in place and only hides the units.
            if (glucoseValue == -1.0) {
                unitsView.visibility = View.GONE
            } else {
                valueView.text = formatted
                unitsView.setText(GlucoseFormat.unitLabelRes(glucoseUnit))
                unitsView.setCompoundDrawablesWithIntrinsicBounds(null, getTrendDrawable(), null, null)
                unitsView.visibility = visibility
            }
        } else {
            if (glucoseValue != -1.0) {
                val appState = App.appState
                // Without app state the limits fall back to 40 and 400. For example, 35 shows the
                // low text and 420 the high text, each with units and arrow hidden.
                val (minValue, maxValue) = if (appState == null) {
                    Pair(40, 400)
                } else {
                    Pair(appState.getInt(ConfigKey.GlucoseMin), appState.getInt(ConfigKey.GlucoseMax))
                }
                when {
                    glucoseValue < minValue -> {
                        valueView.setText(R.string.low)
                    }
                    glucoseValue > maxValue -> {
                        valueView.setText(R.string.high)
                    }
                    else -> {
                        valueView.text = GlucoseFormat.formatValue(glucoseValue, glucoseUnit)
                        unitsView.setText(GlucoseFormat.unitLabelRes(glucoseUnit))
                        unitsView.setCompoundDrawablesWithIntrinsicBounds(null, getTrendDrawable(), null, null)
                        unitsView.visibility = View.VISIBLE
                    }
                }
            }
        }

        // Runs after both branches, so the icon hidden earlier for range-classified readings
        // reappears when isNonActionable is set.
        nonActionableIcon?.let {
            it.visibility = if (isNonActionable) View.VISIBLE else View.GONE
        }
        valueView.refreshStyle(warn = false)
        unitsView.refreshStyle(warn = false)
    }

    /**
     * A manual entry has no trend and is never flagged. Clearing glucoseState makes the view judge
     * it against the configured limits. Null leaves the display unchanged.
     */
    fun setManualBg(manualBg: ManualBgEntity?) {
        if (manualBg != null) {
            glucoseValue = manualBg.value.toDouble()
            glucoseState = null
            trendArrow = TrendArrow.NOT_DETERMINED
            isNonActionable = false

            refreshDrawableState()
        }
    }

    fun setSensorGlucose(sensorGlucose: GlucoseReading<*>?) {
        if (sensorGlucose != null) {
            // Only GlucoseReading2 carries a trend and an actionable flag; other readings get no
            // arrow and count as actionable. Null is ignored.
            glucoseValue = sensorGlucose.getGlucoseValue()
            if (sensorGlucose is GlucoseReading2) {
                trendArrow = sensorGlucose.trendArrow
                isNonActionable = !sensorGlucose.isActionable
            } else {
                trendArrow = TrendArrow.NOT_DETERMINED
                isNonActionable = false
            }

            refreshDrawableState()
        }
    }

    fun setSensorGlucose(sensorGlucose: GlucoseReading<*>?, userProfile: ProviderHolder2?) {
        // The display can refresh up to three times here: in the call below, when the unit setter
        // runs, and at the end after classification.
        this.setSensorGlucose(sensorGlucose)
        userProfile?.let {
            glucoseUnit = it.getProvider()
            val minValueProvider = it.minValueProvider
            val maxValueProvider = it.maxValueProvider
            // Classification runs only when both providers exist; otherwise glucoseState keeps its
            // earlier value. Null limits fall back to 40 and 400 and are passed with the profile's
            // unit.
            if (minValueProvider != null && maxValueProvider != null) {
                val minValue = minValueProvider.get()
                val maxValue = maxValueProvider.get()
                glucoseState = GlucoseRangeClassifier.classify(glucoseValue, minValue?.toDouble() ?: 40.0,
                        maxValue?.toDouble() ?: 400.0, glucoseUnit)
            }
        }

        refreshDrawableState()
    }
}
