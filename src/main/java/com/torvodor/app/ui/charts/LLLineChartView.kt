/*
 * A line chart view that draws from a ChartHolder and lets callers highlight entries in, or get
 * screen pixels for, the note, real-time and time-gap data sets of a ReadingsChart. setViewModel
 * is the entry point: it clears the chart, stores the holder, loads its chartData through setData
 * (which refuses any other data), and picks axis renderers by whether the holder has a model. The
 * highlight helpers find an entry and its data-set index in the current lineData, then call
 * highlightValue. highlightValue decides whether the highlight is drawn or only reported to the
 * selection listener.
 */
package com.torvodor.app.ui.charts

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.torvodor.app.database.NoteEntity
import org.joda.time.DateTime
import unnamed.ChartHolder
import unnamed.GlucoseReading2
import unnamed.GraphElementModel
import unnamed.Highlight
import unnamed.LLLineChartRenderer
import unnamed.LineChartData
import unnamed.PointD
import unnamed.NoteBalloonModel
import unnamed.ReadingMarkerModel
import unnamed.ReadingsChart
import unnamed.XAxisLineRenderer
import unnamed.XAxisRenderer
import unnamed.YAxis2
import unnamed.YAxisRenderer
import unnamed.YAxisUnitRenderer

class LLLineChartView : LineChart {

    /**
     * Read by highlightValue: when false, note balloon entries are reported to the listener but
     * not drawn as highlighted.
     */
    var highlightLineForNotes = true
    /**
     * Set through setViewModel, which also loads the data and axis renderers; setData compares its
     * argument against this field's chartData.
     */
    var graphViewModel: ChartHolder? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    // Highlights the note marker whose notes contain the given entity.
    // With resetLatestHighlight the last highlighted value is cleared afterwards.
    fun highlightNote(entity: NoteEntity?, resetLatestHighlight: Boolean = false) {
        // Each guard returns silently, so nothing happens unless the holder is a ReadingsChart
        // with a notes set, the entity is non-null and line data is loaded.
        val chart = graphViewModel as? ReadingsChart ?: return
        val notesSet = chart.notesDataSet ?: return
        val entityToFind = entity ?: return
        val lineData = this.lineData ?: return
        val matchingDataSet = notesSet
        for (entry in matchingDataSet.values) {
            val entryData = entry.data ?: continue
            val modelNotes = (entryData as? NoteBalloonModel)?.notes ?: continue
            // Matching is by noteId, so a balloon holding several notes is highlighted for any of
            // them; the loop stops at the first match.
            if (modelNotes.map { it.noteId }.contains(entityToFind.noteId)) {
                // The data set's position in lineData is the index highlightValue needs to find
                // the entry again.
                val entryDataSetIndex = lineData.dataSets.indexOf(matchingDataSet)
                this.highlightValue(entry.x, entry.y, entryDataSetIndex)
                if (resetLatestHighlight) {
                    setLastHighlighted(null)
                }
                break
            }
        }
    }

    // Highlights the first real-time entry whose reading equals the given one.
    fun highlightRealTimeReading(reading: GlucoseReading2<DateTime>?) {
        val chart = graphViewModel as? ReadingsChart ?: return
        val realTimeDataSet = chart.realTimeReadingsDataSet ?: return
        val readingToFind = reading ?: return
        val lineData = this.lineData ?: return
        val matchingEntry = realTimeDataSet.values
            .firstOrNull { (it.data as? GraphElementModel)?.reading == readingToFind }
        val indexOfDataSet = lineData.dataSets.indexOf(realTimeDataSet)
        if (matchingEntry != null) {
            this.highlightValue(matchingEntry.x, matchingEntry.y, indexOfDataSet)
        }
    }

    // Reading markers, and note balloons while note highlighting is off, only notify
    // the listener without drawing a highlight.
    override fun highlightValue(highlight: Highlight?, callListener: Boolean) {
        // With no highlight or no data, the listener gets onNothingSelected when callListener is
        // true.
        if (highlight == null || lineData == null) {
            if (callListener) mSelectionListener?.onNothingSelected()
            return
        }

        val entry = lineData.getEntryForHighlight(highlight)
        // A highlight that maps to no entry draws nothing and does not notify the listener.
        if (entry != null) {
            if (entry.data is ReadingMarkerModel) {
                if (callListener) mSelectionListener?.onValueSelected(entry, highlight)
            } else if (entry.data is NoteBalloonModel && !this.highlightLineForNotes) {
                if (callListener) mSelectionListener?.onValueSelected(entry, highlight)
            } else {
                // Only this branch records the highlight for drawing.
                highlightValues(arrayOf(highlight))
                if (callListener) mSelectionListener?.onValueSelected(entry, highlight)
            }
        }
    }

    override fun init() {
        super.init()
        // Replaces the renderer set up by super.init().
        mRenderer = LLLineChartRenderer(this, mAnimator, mViewPortHandler)
        setNoDataText("");
    }

    fun setViewModel(graphViewModel: ChartHolder?) {
        // Clearing first drops the previous holder's data before the new holder is stored.
        this.clear()
        this.graphViewModel = graphViewModel

        // The field is assigned before this call so setData's equality check passes; a null holder
        // or null chartData loads null data.
        this.setData(graphViewModel?.chartData ?: null)

        val rmv = this.graphViewModel?.model
        // With a model, the axes use its unit and fixed axis values; without one, default
        // renderers are used. Both branches use the left-axis transformer.
        if (rmv != null) {
            mAxisRendererLeft = YAxisUnitRenderer(
                    context,
                    mViewPortHandler,
                    mAxisLeft,
                    mLeftAxisTransformer,
                    rmv.UOM,
                    rmv.yAxis.values)
            mXAxisRenderer = XAxisLineRenderer(rmv.xAxis.values, mViewPortHandler, mXAxis, mLeftAxisTransformer)
        } else {
            mAxisRendererLeft = YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer)
            mXAxisRenderer = XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer)
        }

        // Recalculates the chart for the new data and renderers.
        this.notifyDataSetChanged()
    }

    // Only the chart data of the current graphViewModel may be set.
    override fun setData(mData: LineChartData?) {
        // Null is accepted only while the holder or its chartData is null.
        if (graphViewModel?.chartData != mData) {
            throw Exception("Do not set data. Set the graphViewModel instead")
        }
        this.mData = mData
    }

    /**
     * Converts the i-th real-time entry's x and y to pixel coordinates on the left axis; any i
     * outside 0 to size minus one, such as i equal to size, returns null.
     */
    fun realtimePoint(i: Int): PointD? {
        val chart = graphViewModel as? ReadingsChart ?: return null
        val realTimeDataSet = chart.realTimeReadingsDataSet ?: return null
        return if (i < 0 || i >= realTimeDataSet.values.size) {
            null
        } else {
            val realPoint = realTimeDataSet.values[i]
            var pixel = this.getPixelForValues(realPoint.x, realPoint.y, YAxis2.AxisDependency.LEFT)
            pixel
        }
    }

    /**
     * Same lookup as realtimePoint, over the time-gap data set.
     */
    fun timeChangePoint(i: Int): PointD? {
        val chart = graphViewModel as? ReadingsChart ?: return null
        val timeGapDataSet = chart.timeGapDataSet ?: return null
        return if (i < 0 || i >= timeGapDataSet.values.size) {
            null
        } else {
            val realPoint = timeGapDataSet.values[i]
            var pixel = this.getPixelForValues(realPoint.x, realPoint.y, YAxis2.AxisDependency.LEFT)
            pixel
        }
    }

    /**
     * Same lookup as realtimePoint, over the notes data set.
     */
    fun notePoint(i: Int): PointD? {
        val chart = graphViewModel as? ReadingsChart ?: return null
        val notes = chart.notesDataSet ?: return null
        return if (i < 0 || i >= notes.values.size) {
            null
        } else {
            val realPoint = notes.values[i]
            var pixel = this.getPixelForValues(realPoint.x, realPoint.y, YAxis2.AxisDependency.LEFT)
            pixel
        }
    }
}
