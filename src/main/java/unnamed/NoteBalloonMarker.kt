/*
 * Supplies a chart balloon for a group of notes. showBalloon fills the balloon's scroll view with
 * one inflated row per note, and getX and getY place the balloon relative to the highlighted chart
 * point. Each row gets a listener for clicks and touches, a formatted time and an HTML summary of
 * the note. The chart, context and alarm store are set at construction and used by every call.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.freestylelibre2.app.ca.R
import com.torvodor.app.ui.charts.LLLineChartView

class NoteBalloonMarker(@JvmField val noteGroup: NoteBalloonModel, private val highlight: Highlight, val chart: LLLineChartView, val context: Context, private val analytics: AlarmStore) : BalloonSource {
    /**
     * Does nothing; all content is built in showBalloon.
     */
    override fun update() {}

    override fun showBalloon(balloonScroll: ScrollView) {
        // Throws if the scroll view has no balloon_contents container.
        val layout: LinearLayout = balloonScroll.findViewById<LinearLayout>(R.id.balloon_contents)!!

        val entries = noteGroup.notes

        val mInflater = LayoutInflater.from(context)
        for (entry in entries) {
            // Inflated against the container but not attached to it, so addView below adds each
            // row exactly once.
            val newView = mInflater.inflate(R.layout.noteballoon_content, layout, false)

            val noteButton = newView.findViewById<View>(R.id.noteButton) as ImageButton

            val readTime = entry.realTimeGlucose
            val onClickListener = NoteClickListener(entry, readTime, context, analytics)

            noteButton.setOnClickListener(onClickListener)
            // The same listener object handles both clicks and raw touch events.
            noteButton.setOnTouchListener(onClickListener)
            noteButton.isEnabled = true

            val noteTime = newView.findViewById<View>(R.id.timeView) as TextView
            noteTime.text = DateTimeHelper.formatInstant(context, entry.dateTime, 1)

            val contentView = newView.findViewById<View>(R.id.note_contents) as TextView
            val paragraph = NoteSummaryFormatter.summarizeNote(context, entry, R.string.noteBalloonSeparator)
            // API 24 and later use the flagged fromHtml; older releases only have the
            // single-argument form.
            contentView.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(paragraph, Html.FROM_HTML_MODE_LEGACY)
            }
            else {
                Html.fromHtml(paragraph)
            }

            layout.addView(newView)
            newView.invalidate()
        }
        Logger.d("Show Note Balloon")
        balloonScroll.visibility = View.VISIBLE
        layout.visibility = View.VISIBLE
        layout.invalidate()
    }

    override fun getChartView(): LLLineChartView {
        return chart
    }

    override fun getX(): Float {
        // Converts the highlight's data coordinates to pixels on the left axis, then shifts left
        // by 6dp; for example, if dpToPx(6f) returns 12, a pixel x of 300 gives 288.
        val mvw = chart.getPixelForValues(highlight.x, highlight.y, chart.getAxisLeft().axisDependency)
        return mvw.x.toFloat() - ViewUtils.dpToPx(6.0f)
    }

    override fun getY(): Float {
        val mvw = chart.getPixelForValues(highlight.x, highlight.y, chart.getAxisLeft().axisDependency)
        // Places the anchor 50dp above the point's pixel y.
        return mvw.y.toFloat() - ViewUtils.dpToPx(50.0f)
    }

    override fun getModel(): Any {
        return noteGroup
    }
}
