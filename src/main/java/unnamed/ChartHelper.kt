/*
 * Sets up and fills the glucose line chart. configureChart applies the axes, offsets and touch
 * rules to an LLLineChartView, driven by the feature set of the model's graph type, then binds the
 * ChartHolder. createChartData turns a TrendGraphData into a ReadingsChart in one fixed order:
 * day-label dots, the target band, glucose segments, clock-change icons, note icons and realtime
 * points. The order of addition is the order inside LineChartData. The notes, realtime and
 * clock-change sets are also handed to ReadingsChart directly, whether or not they were added to
 * the chart.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.freestylelibre2.app.ca.R
import com.torvodor.app.ui.charts.LLLineChartView
import java.util.ArrayList
import java.util.LinkedHashMap
import org.joda.time.DateTime

class ChartHelper {

	/**
	 * Holds no state: every method works only on the context, view and model passed in.
	 */
	object Configurator {

		/**
		 * Fixes the left axis to the model's y range and restyles it. It then rebuilds the limit
		 * lines: dashed alarm lines for a TrendGraphData with SHOWS_ALARM_THRESHOLD, and solid
		 * target lines for PATTERNS. With a null context the text colour is left as it was and no
		 * limit line is added.
		 */
		fun configureYAxis(context: Context?, view: LLLineChartView,
		                   graphModel: GraphModel2, uom: GlucoseUnit) {
			val yAxis = graphModel.yAxis

			view.axisLeft.apply {
				labelPosition = YAxis2.LabelPosition.OUTSIDE_CHART
				drawAxisLine = true

				//set the maximum to override dynamic chart padding
				axisMaximum = yAxis.max.toFloat()

				//set the minimum to override dynamic chart padding
				axisMinimum = yAxis.min.toFloat()

				// With granularity off, label spacing is not held to any minimum step.
				isGranularityEnabled = false
				granularity = 0f

				if (context != null) {
					textColor = ContextColors.getColor(context, R.color.graphLabelAxisColor)
				}

				textSize = 12f

				setDrawGridLines(true)

				// The formatter gets the position of the first y-axis value, or 0 when that list
				// is empty.
				valueFormatter = GlucoseAxisFormatter(uom, yAxis.values.firstOrNull()?.position ?: 0L)

				//clear existing limit lines, that may be configured differently
				limitLines.clear()

				//add a line for the alarm thresholds
				if (graphModel.graphType.features.contains(GraphFeature.SHOWS_ALARM_THRESHOLD)) {
					// Alarm lines need a TrendGraphData and a non-null context. A null threshold
					// adds no line.
					if (graphModel is TrendGraphData) {
						graphModel.highAlarmThreshold?.let { alarmThreshold ->
							if (context != null) {
								val line: LimitLine = createLimitLine(alarmThreshold.toFloat(),
										ContextColors.getColor(context, R.color.highAlarmThresholdColor))
								limitLines.add(line)
								limitLines.size
							}
						}

						graphModel.lowAlarmThreshold?.let { alarmThreshold ->
							if (context != null) {
								val limitLine: LimitLine = createLimitLine(alarmThreshold.toFloat(),
										ContextColors.getColor(context, R.color.lowAlarmThresholdColor))
								limitLines.add(limitLine)
								limitLines.size
							}
						}
					}
				}

				// PATTERNS graphs mark the target range with two solid lines, at the model's
				// minValue and maxValue.
				if (graphModel.graphType == GraphMode.PATTERNS) {
					if (context != null) {
						val topLimitLine: LimitLine = createTargetLine(context, graphModel.maxValue.toFloat())
						limitLines.add(topLimitLine)
						limitLines.size

						val bottomLimitLine: LimitLine = createTargetLine(context, graphModel.minValue.toFloat())
						limitLines.add(bottomLimitLine)
						limitLines.size
					}
				}

				// After the assignments above, this logs the model's yAxis min and max as floats.
				Logger.i("Setup yAxis %f to %f", axisMinimum, axisMaximum)
			}
		}

		/**
		 * Dash pattern of 8 on and 4 off, starting 4 into the pattern, at width 1.
		 */
		fun createLimitLine(limitAt: Float, lineColor: Int): LimitLine {
			return LimitLine(limitAt).apply {
				this.lineWidth = 1f
				this.dashPathEffect = DashPathEffect(floatArrayOf(8f, 4f), 4f)
				this.lineColor = lineColor
			}
		}

		/**
		 * No dash effect is set, so target lines are solid, unlike the alarm lines.
		 */
		fun createTargetLine(context: Context, thresholdValue: Float): LimitLine {
			return LimitLine(thresholdValue).apply {
				this.lineWidth = 1f
				this.lineColor = ContextColors.getColor(context, R.color.graphTargetRangeBorderColor)
			}
		}

		/**
		 * A null view does nothing at all. A null viewModel clears the view and skips all setup.
		 * The axes are configured before the offsets and before setViewModel.
		 */
		@JvmStatic
		fun configureChart(context: Context?, view: LLLineChartView?, viewModel: ChartHolder?) {
			if (view != null) {
				// Empty text means a chart without data shows a blank area.
				view.setNoDataText("")


				if (viewModel == null) {
					view.clear();
					return;
				}
				val graphModel = viewModel.model

				//setup the yAxis
				configureYAxis(context, view, graphModel, graphModel.UOM)

				//setup the xAxis
				configureXAxis(context, view, graphModel.xAxis, graphModel.graphTime)

				//setup the rYAxis
				view.axisRight.enabled = false

				//setup the legend
				view.legend.enabled = false

				view.minOffset = 0f

				val features = viewModel.model.graphType.features

				//determine which paddings are required
				val paddingTop = if (graphModel.yAxis.hasTopPadding) 36 else 0
				val paddingRealtime = if (features.contains(GraphFeature.HIGHLIGHT_LINE_FOR_REALTIME)) 10 else 0
				// The top offset is at least 35. With top padding and the realtime line it is
				// 10+9+4+36 = 59. With only top padding it is 49. With only the realtime line, 23
				// is raised to 35.
				view.setExtraTopOffset(Math.max(35f, (paddingRealtime + 9 + 4 + paddingTop).toFloat()))

				view.setExtraLeftOffset(15f)
				view.setExtraBottomOffset(30f)
				view.setExtraRightOffset(20f)

				view.clipValuesToContent = true

				view.setViewModel(viewModel)
				view.description = null
				view.setPinchZoom(false)
				view.setDoubleTapToZoomEnabled(false)
				view.setScaleXEnabled(false)
				view.setScaleYEnabled(false)
				view.isHighlightPerDragEnabled = false

				view.setTouchEnabled(true)
				// Touch stays on so dragging can work, but tap highlighting needs TOUCH_SUPPORT.
				view.isHighlightPerTapEnabled = features.contains(GraphFeature.TOUCH_SUPPORT)
				view.highlightLineForNotes = features.contains(GraphFeature.HIGHLIGHT_LINE_FOR_NOTES)

				//configure this to set buffer amount of labels
				view.setMaxVisibleValueCount(viewModel.chartData.getEntryCount() + 20)

				//Enable dragging for the realtime chart
				val draggingEnabled = features.contains(GraphFeature.SHOWS_ALL_REALTIME)
				view.isDragEnabled = draggingEnabled
				view.isDragXEnabled = draggingEnabled
				view.isDragYEnabled = false

				// This replaces the false set earlier: highlighting while dragging follows the
				// same SHOWS_ALL_REALTIME flag as dragging itself.
				view.isHighlightPerDragEnabled = draggingEnabled

				// Limits how far from an entry a touch may land and still highlight it.
				view.setMaxHighlightDistance(50f)
			}
		}

		/**
		 * If the view has no xAxis or the context is null, the axis is left untouched, range
		 * included. Labels are formatted in the time zone of graphTime, not the device zone.
		 */
		fun configureXAxis(context: Context?, view: LLLineChartView, model: XAxis, graphTime: DateTime) {
			view.xAxis?.let { xAxis ->
				if (context != null) {
					xAxis.position = XAxis2.Position.BOTTOM
					xAxis.drawAxisLine = false


					//set the maximum to override dynamic chart padding
					xAxis.axisMaximum = model.max.toFloat()

					//set the minimum to override dynamic chart padding
					xAxis.axisMinimum = model.min.toFloat()

					val graphZone = graphTime.zone

					xAxis.valueFormatter = HourAxisFormatter(context, graphZone)

					// Reads the float bounds back as millisecond instants; DateTime(long) prints
					// them in the default zone.
					Logger.i("Setup xAxis %s to %s",
							DateTime(xAxis.axisMinimum.toLong()).toString(),
							DateTime(xAxis.axisMaximum.toLong()).toString())

					xAxis.granularity = 1f

					xAxis.axisLineColor = ContextColors.getColor(context, R.color.graphAxisColor)
					xAxis.textColor = ContextColors.getColor(context, R.color.graphLabelAxisColor)

					xAxis.textSize = 12f
				}
			}
		}

		/**
		 * Builds a filled band between the high and low lists. Both lines have width 0, so only
		 * the fill shows, at alpha 0x99 of 0xFF. The band never takes a highlight.
		 */
		fun createRangeDataSet(context: Context, highValues: List<Entry>,
		                       lowValues: List<Entry>,
		                       colorRes: Int): DualValueList {
			val rangeValues: DualValueList = DualValueList(highValues, lowValues, null)
			rangeValues.lineMode = LineDataSet.LineMode.CUBIC_BEZIER
			rangeValues.lineWidth = 0f
			rangeValues.circleColors = listOf(Color.TRANSPARENT)
			rangeValues.setDrawCircleHole(false)
			rangeValues.fillColor = ContextColors.getColor(context, colorRes)
			rangeValues.fillDrawable = null
			rangeValues.setFillAlpha(0x99)
			rangeValues.setDrawFilled(true)
			rangeValues.setDrawFilled2(false)
			rangeValues.setDrawCircles2(false)
			rangeValues.isHighlightEnabled = false
			return rangeValues
		}

		/**
		 * Returns null for a null model. Sets with no entries are skipped, except the target band
		 * and the per-group glucose sets, which are always added.
		 */
		@JvmStatic
		fun createChartData(context: Context, graphModel: TrendGraphData?): ReadingsChart? {
			if (graphModel == null) {
				return null
			}

			val dataSets: ArrayList<LineDataSet> = arrayListOf()

			val features = graphModel.graphType.features
			val graphZone = graphModel.graphTime.zone

			val formatter: DayLabelFormatter = DayLabelFormatter(context, graphZone)


			run {
				// One entry per x grid line, placed 5 y units above the axis minimum. The
				// transparent line means only the circles and the DayLabelFormatter text show.
				val readingsDataSet: LineDataSet = LineDataSet(graphModel.xGridLines.map { microTime ->
					Entry(
							microTime.toFloat(), graphModel.yAxis.min + 5f
					)
				}, null)

				readingsDataSet.lineWidth = 0f
				readingsDataSet.color = Color.TRANSPARENT
				readingsDataSet.setDrawCircleHole(true)
				readingsDataSet.setCircleColor(ContextColors.getColor(context, R.color.graphLabelAxisColor))
				readingsDataSet.valueTextSize = 12f
				readingsDataSet.setDrawFilled2(false)
				readingsDataSet.valueFormatter = formatter
				readingsDataSet.isHighlightEnabled = false


				// Added only when there is at least one grid line.
				if (readingsDataSet.entryCount > 0) {
					dataSets.add(readingsDataSet)
				}
			}


			run {
				// Two horizontal two-point lines span the whole x range at minValue and maxValue.
				// Their fill, at alpha 0x88, draws the target band.
				val minValues: List<Entry> = listOf(Entry(graphModel.xAxis.min.toFloat(), graphModel.minValue.toFloat()),
						Entry(graphModel.xAxis.max.toFloat(), graphModel.minValue.toFloat()))

				val maxValues: List<Entry> = listOf(Entry(graphModel.xAxis.min.toFloat(), graphModel.maxValue.toFloat()),
						Entry(graphModel.xAxis.max.toFloat(), graphModel.maxValue.toFloat()))

				val targetRange: DualValueList = DualValueList(minValues, maxValues, null)
				targetRange.lineMode = LineDataSet.LineMode.LINEAR
				targetRange.lineWidth = 0f
				targetRange.circleColors = listOf(Color.TRANSPARENT)
				targetRange.setDrawCircleHole(false)
				targetRange.fillColor = ContextColors.getColor(context, R.color.graphTargetRangeColor)
				targetRange.fillDrawable = null
				targetRange.setFillAlpha(0x88)
				targetRange.setDrawFilled(true)
				targetRange.setDrawFilled2(false)
				targetRange.setDrawCircles2(false)
				targetRange.isHighlightEnabled = false

				dataSets.add(targetRange)
			}


			val valueSets = arrayListOf<LineDataSet>()

			//One line data set per group of values
			for (valuesEntry in graphModel.glucosePoints) {
				val values = valuesEntry

				val valueDataSet: LineDataSet = LineDataSet(values.map { graphValues ->
					Entry(
							graphValues.x.toFloat(),
							graphValues.y.toFloat(),
							graphValues
					)
				}, null)

				valueDataSet.lineMode = LineDataSet.LineMode.LINEAR
				val lastEntry: GraphElementModel? = values.lastOrNull()
				// The circle colour comes from the last element of the group: VERY_LOW maps to the
				// theme low colour and GOOD to the line colour. An empty group falls back to blue.
				val color: Int = if (lastEntry != null) when (lastEntry.color) {
					GlucoseColor.VERY_LOW -> ContextColors.getColor(context, R.color.theme_glucose_low)
					GlucoseColor.GOOD -> ContextColors.getColor(context, R.color.graphLineColor)
				} else {
					Color.BLUE
				}

				valueDataSet.circleColors = listOf(color)
				valueDataSet.setDrawCircleHole(false)
				valueDataSet.setCircleColor(color)
				valueDataSet.lineWidth = 4f
				// dpToPx converts the 6 dp dash length to pixels before it is set.
				valueDataSet.dashLength = ViewUtils.dpToPx(6f)
				valueDataSet.setDrawCircles2(false)

				// Each point gets its own segment colour, taken from its model's
				// resolveHighlightColor.
				valueDataSet.colors = values.map { model -> model.resolveHighlightColor(context) }

				valueDataSet.isHighlightEnabled = false

				valueSets.add(valueDataSet)
			}


			//Sort the value sets by whether all of their entries are at or below 70
			val sortMap: LinkedHashMap<LineDataSet, Boolean> = LinkedHashMap()

			for (iLineDataSet in valueSets) {
				val lineDataSet = iLineDataSet

				// A set counts as low when none of its y values is above 70, so an empty set is
				// low too. For example, y values 65 and 70 give true, while 65 and 71 give false.
				val isLow = !lineDataSet.entries.any { entry: Entry -> !(entry.y <= 70) }
				sortMap[iLineDataSet] = isLow
			}

			// Reorders the sets by their low flag, looked up per data set instance in sortMap.
			valueSets.sortWith(BooleanMapComparator(sortMap))


			dataSets.addAll(valueSets)


			val timeLabelDataSet: LineDataSet
			run {
				// One entry per clock change, at y 0, carrying the timezone_button icon and the
				// change itself as data. Values and circles are hidden, so only the icon shows.
				val timeEntries: List<Entry> = graphModel.clockChanges.map { pair ->
					Entry(
							pair.x.toFloat(), 0f,
							ContextColors.getDrawable(context, R.drawable.timezone_button), pair
					)
				}

				timeLabelDataSet = LineDataSet(timeEntries, null)

				timeLabelDataSet.lineMode = LineDataSet.LineMode.LINEAR
				timeLabelDataSet.circleColors = listOf(Color.TRANSPARENT)
				timeLabelDataSet.setDrawCircleHole(false)
				timeLabelDataSet.setDrawIcons(true)

				timeLabelDataSet.setDrawFilled2(false)
				timeLabelDataSet.setDrawCircles2(false)
				timeLabelDataSet.setTextColor(Color.TRANSPARENT)
				timeLabelDataSet.setDrawValues(false)
				timeLabelDataSet.setDrawCircles(false)
				val offset: PointF2 = PointF2.of(0f,

						//offset for the icon position
						-18f)

				// The data set's own offset object is changed in place. The PointF2 built above
				// only supplies the numbers.
				val iconOffset: PointF2 = timeLabelDataSet.iconsOffset
				iconOffset.x = offset.x
				iconOffset.y = offset.y


				// An empty set is kept off the chart but is still passed to ReadingsChart.
				if (timeLabelDataSet.entryCount > 0) {
					dataSets.add(timeLabelDataSet)
				}
			}


			val notesSet: LineDataSet
			run {
				val notes = graphModel.notesGraphElementModels

				// Note icons sit at the y-axis maximum less the pixel value of 2 dp, subtracted in
				// chart value units.
				val notesYValue = graphModel.yAxis.max - ViewUtils.dpToPx(2f)
				val annotate = features.contains(GraphFeature.HIGHLIGHT_LINE_FOR_NOTES)


				// The notes list must not contain null: the !! throws on a null element.
				val noteEntries: List<Pair<NoteBalloonModel?, Entry>> = notes.map { balloon: NoteBalloonModel? ->
					val drawable: Drawable?

					val notesSortedSet = NoteSorting.sortNotes(balloon!!.notes)

					val foodCount = notesSortedSet.count { noteEntity -> noteEntity.hasFood() }
					val insulinCount = notesSortedSet.count { noteEntity -> noteEntity.hasFastInsulin() }
					val insulinLongCount = notesSortedSet.count { noteEntity -> noteEntity.hasSlowInsulin() }
					val exerciseCount = notesSortedSet.count { noteEntity -> noteEntity.hasExercise() }
					val commentCount = notesSortedSet.count { noteEntity -> noteEntity.hasComment() }

					// Builds a category mask: food 0x08, any insulin 0x04, exercise 0x02, comment
					// 0x01. For example, food with a comment gives 0x09.
					val items = 0 + (if (foodCount > 0) 0x08 else 0) +
							(if (insulinCount + insulinLongCount > 0) 0x04 else 0) +
							(if (exerciseCount > 0) 0x02 else 0) +
							(if (commentCount > 0) 0x01 else 0)


					// Specific icons exist only for food alone, insulin alone, food with insulin,
					// and exercise alone. A mask of 0 gives resource 0. Every other mix, such as
					// 0x09 or 0x03, uses ic_note.
					val resId = when (items) {
						0 -> 0
						0x08 -> R.drawable.ic_food
						0x04 -> R.drawable.ic_insulin
						0x08 + 0x04 -> R.drawable.ic_food_insulin
						0x02 -> R.drawable.ic_exercise
						else -> R.drawable.ic_note
					}

					// When no drawable is returned, the entry falls back to ic_note_default below.
					val infoDrawable = ContextColors.getDrawable(context, resId)

					if (infoDrawable != null) {
						// Sums category hits over all notes, so one note with both food and
						// insulin adds 2.
						val scaleCount = foodCount + insulinCount + insulinLongCount + exerciseCount + commentCount

						// A food-and-insulin icon with a count of exactly 2 is shown with no
						// badge. That count comes from either one note holding both or two notes
						// with one each. By contrast, two food-only notes give ic_food with a
						// badge of 2.
						val finalCount = when {
							resId == R.drawable.ic_food_insulin && scaleCount == 2 -> 1
							else -> scaleCount
						}

						// 24 by 36 dp, converted to pixels. The bitmap uses only the width; the
						// height only shapes the badge.
						val size = PointF2.of(24f, 36f).apply {
							x = ViewUtils.dpToPx(x)
							y = ViewUtils.dpToPx(y)
						}

						val iconWidth = size.x.toInt()
						val iconHeight = size.y.toInt()

						//the icon bitmap is square, sized by the icon width
						val bitmap = Bitmap.createBitmap(iconWidth, iconWidth, Bitmap.Config.ARGB_8888)
						val canvas = Canvas(bitmap)
						infoDrawable.setBounds(0, 0, iconWidth, iconWidth)
						infoDrawable.draw(canvas)

						// A badge is drawn only when more than one item is counted.
						if (finalCount > 1) {
							val countWidth: Float = iconWidth / 2f
							val countHeight = iconHeight / 3f

							val destRect = RectF(0f, 0f, countWidth, countHeight)

							val circlePaint = Paint()
							circlePaint.style = Paint.Style.FILL
							circlePaint.strokeWidth = 1f
							circlePaint.color = Color.WHITE
							// Text size is a quarter of the icon width, for example 12 px on a 48
							// px icon.
							circlePaint.textSize = iconWidth / 4f
							circlePaint.isAntiAlias = true
							circlePaint.typeface = Typeface.MONOSPACE
							circlePaint.textAlign = Paint.Align.CENTER

							// offsetX always works out to 0, and offsetY to a third of iconHeight.
							// At density 2 the icon is 48 by 72, so countWidth is 24, countHeight
							// is 24 and offsetY is 24. The oval then covers x 24 to 48 and y 24 to
							// 48 of the 48-pixel bitmap.
							val offsetX = iconWidth - 2 * countWidth
							val offsetY = iconHeight - 2 * countHeight
							canvas.translate(countWidth + offsetX, offsetY)

							canvas.drawOval(destRect, circlePaint)

							//paint border
							circlePaint.color = Color.BLACK
							circlePaint.style = Paint.Style.STROKE
							canvas.drawOval(destRect, circlePaint)

							// The colour stays black from the outline, so the count is drawn in
							// black.
							circlePaint.style = Paint.Style.FILL

							val text = finalCount.toString()


							val textSize: Rect = Rect()
							circlePaint.getTextBounds(text, 0, text.length, textSize)

							val xVal: Float = countWidth / 2 + offsetX
							// Because offsetY equals countHeight, the baseline is (countHeight +
							// textHeight) / 2 in the shifted canvas. For a text height of 9 that
							// is 16.5, which centres the digits in the 0 to 24 oval. Center
							// alignment places x at half the badge width.
							val yVal: Float = offsetY - (countHeight - textSize.height()) / 2f

							canvas.drawText(text, xVal, yVal, circlePaint)
						}

						drawable = BitmapDrawable(context.resources, bitmap)
					} else {
						drawable = null
					}

					// Used when the mask drawable could not be loaded.
					val chartDrawable = drawable ?: ContextColors.getDrawable(context,
							R.drawable.ic_note_default)

					// The pair keeps the balloon alongside its entry, but only the entry is used
					// below.
					Pair(balloon, Entry(balloon.timestamp.toFloat(), notesYValue, chartDrawable, balloon)
					)
				}

				notesSet = LineDataSet(noteEntries.map(Pair<NoteBalloonModel?, Entry>::second), null)

				notesSet.lineMode = LineDataSet.LineMode.LINEAR
				notesSet.circleColors = listOf(Color.TRANSPARENT)
				notesSet.setDrawCircleHole(false)
				notesSet.setDrawIcons(true)
				notesSet.setDrawCircles2(false)


				// The note icon is raised by 5 dp in pixels plus a further 22.5.
				val offset = PointF2.of(0f, -(

						//offset for the icon position
						ViewUtils.dpToPx(5f) + 22.5f))

				val iconOffset = notesSet.iconsOffset
				iconOffset.x = offset.x
				iconOffset.y = offset.y

				notesSet.setDrawFilled2(false)
				notesSet.setTextColor(Color.TRANSPARENT)
				// Notes take highlights, drawn as a dark grey dashed line. Circles show only when
				// HIGHLIGHT_LINE_FOR_NOTES is set.
				notesSet.isHighlightEnabled = true

				notesSet.highLightColor = Color.DKGRAY
				notesSet.formSize = ViewUtils.dpToPx(1f)
				notesSet.dashPathEffect = DashPathEffect(floatArrayOf(8f, 4f), 4f)

				notesSet.setDrawValues(false)

				notesSet.setDrawCircles(annotate)

				if (notesSet.entryCount > 0) {
					dataSets.add(notesSet)
				}
			}

			val liveDataSet: LineDataSet
			run {
				// Realtime points have a zero-width line and transparent circles. They exist to be
				// highlighted and carry their models as entry data.
				val realtimeModels = graphModel.realtimePoints
				val annotate = features.contains(GraphFeature.HIGHLIGHT_LINE_FOR_REALTIME)

				liveDataSet = LineDataSet(realtimeModels.map { models ->
					Entry(
							models.x.toFloat(),
							models.y.toFloat(),
							models
					)
				}, null)

				liveDataSet.lineMode = LineDataSet.LineMode.LINEAR

				liveDataSet.circleColors = listOf(Color.TRANSPARENT)
				liveDataSet.setDrawCircleHole(false)
				liveDataSet.setCircleColor(Color.TRANSPARENT)
				liveDataSet.lineWidth = 0f
				liveDataSet.dashLength = ViewUtils.dpToPx(6f)
				liveDataSet.setDrawCircles2(false)

				liveDataSet.colors = realtimeModels.map { graphValues -> graphValues.resolveHighlightColor(context) }

				liveDataSet.isHighlightEnabled = true
				liveDataSet.formSize = ViewUtils.dpToPx(1f)
				liveDataSet.highLightColor = Color.DKGRAY
				liveDataSet.dashPathEffect = DashPathEffect(floatArrayOf(8f, 4f), 4f)
				liveDataSet.setDrawCircles(true)

				liveDataSet.setDrawValues(true)

				liveDataSet.setDrawValues(false)

				// The last calls decide the result. Values end up off, and circles follow
				// HIGHLIGHT_LINE_FOR_REALTIME, replacing the earlier true.
				liveDataSet.setDrawCircles(annotate)

				if (liveDataSet.entryCount > 0) {
					dataSets.add(liveDataSet)
				}
			}


			val readingsData = LineChartData(dataSets)


			// The notes, realtime and clock-change sets are passed here even when they were empty
			// and left off the chart.
			return ReadingsChart(readingsData, graphModel, notesSet, liveDataSet, timeLabelDataSet)
		}
	}
}
