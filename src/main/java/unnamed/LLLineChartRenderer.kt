/*
 * Renders line-chart data sets on a canvas. Each visible range becomes a cubic curve, optionally
 * filled down to a fill line, or, for DualValueList sets, closed into a band between the upper and
 * lower values. Circle markers, icons and a marker for the selected entry are drawn on top.
 * drawDataSet builds cubicPath in value coordinates and hands a copy to drawFilledPath for the
 * fill; only then does it transform the curve to pixels and draw it onto bitmapCanvas. Markers
 * come from bitmaps kept per data set in CircleBitmapCache, which uses the renderer's shared
 * paints and changes their color, width, path effect and style as a side effect.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.torvodor.app.ui.charts.LLLineChartView

/**
 * Extends the library LineChartRenderer and takes the chart view, the animator and the viewport
 * helper straight from the caller. The animator's phaseY scales every y value for animation, and
 * the viewport helper supplies contentRect for the highlight lines.
 */
class LLLineChartRenderer(view: LLLineChartView, animator: ChartAnimator, viewPortHandler: ZoomMatrixHelper) : LineChartRenderer(view, animator, viewPortHandler) {
    /**
     * Reusable path for the highlight triangle and lines; it is reset before each shape, so no
     * state carries over between shapes.
     */
    private val highlightPath = Path()

    /**
     * One circle bitmap cache per data set, keyed by the data set object itself. A set that is
     * replaced by a new object gets a fresh cache.
     */
    private val circleCaches = HashMap<Any, CircleBitmapCache>()

    /**
     * Two-element scratch buffer holding one x,y point that transformPointsInPlace turns from
     * value to pixel coordinates. It is shared by drawExtras and drawCircles.
     */
    private val pointBuffer = FloatArray(2)

    init {
        // Round caps on renderPaint give rounded line ends; drawDataSet also sets round joins on
        // its main path.
        renderPaint.strokeCap = Paint.Cap.ROUND
    }

    override fun drawFilled(canvas: Canvas, dataSet: EntryDataSetInterface, trans: PointTransformer, bounds: VisibleRange) {
        // entries are filled in chunks of this size
        val max = 128
        // Chunks overlap by one index so adjacent areas meet without a gap. For example, min=0 and
        // range=300 give chunks 0..128, 128..256 and 256..300; the fourth pass computes 384..300,
        // which is empty and ends the loop.
        var fillMax: Int
        val stopAt = bounds.min + bounds.range
        var fillMin: Int
        var iterations = 0
        canvas.save()
        val fillPath = this.filledPath

        do {
            // With range 0 and min 5, the first pass is 5..5 and only moves the path to the first
            // entry; the second pass starts at 133 and stops the loop.
            fillMin = iterations * max + bounds.min
            fillMax = fillMin + max
            if (fillMax > stopAt) {
                fillMax = stopAt
            }

            if (fillMin <= fillMax) {
                val set = dataSet as LineDataSet
                val filler = set.fillFormatter
                // The y value of the fill baseline, in value coordinates, comes from the set's
                // fill formatter and the chart.
                val fillMin2 = filler.getFillLinePosition(set, this.chart)
                val phase = this.mAnimator.phaseY
                // In stepped mode each point is reached by a horizontal move at the previous y,
                // followed by a vertical move.
                val isDrawSteppedEnabled = set.lineMode == LineDataSet.LineMode.STEPPED
                // The same filledPath object is reused for every chunk, so it must be reset before
                // each one.
                fillPath.reset()
                val data = dataSet as ChartDataSet
                val firstEntry = data.entries[fillMin]
                // The outline starts on the fill line below the first entry and rises to the
                // entry, so close() later returns to the baseline.
                fillPath.moveTo(firstEntry.x, fillMin2)
                fillPath.lineTo(firstEntry.x, firstEntry.y * phase)

                var currentEntry: Entry? = null
                var prev: Entry? = null

                // Walks the upper outline left to right; prev starts null, so the first segment
                // after firstEntry has no step.
                for (j in fillMin + 1..fillMax) {

                    currentEntry = data.getEntryForIndex(j)

                    if (isDrawSteppedEnabled && prev != null) {
                        fillPath.lineTo(currentEntry!!.x, prev.y * phase)
                    }

                    fillPath.lineTo(currentEntry!!.x, currentEntry.y * phase)

                    prev = currentEntry
                }

                // Dual-value sets close the area along their lower values instead of dropping to
                // the fill line.
                if (dataSet is DualValueList) {
                    // walk back along the lower values to close the area
                    prev = null
                    // Walks right to left from fillMax to fillMin, so the outline runs back under
                    // the upper line; missing lower values are skipped.
                    for (j in fillMax downTo fillMin step 1) {

                        val valueEntry = dataSet.getValueAt(j) ?: continue

                        if (isDrawSteppedEnabled && prev != null) {
                            fillPath.lineTo(valueEntry.x, prev.y * phase)
                        }
                        fillPath.lineTo(valueEntry.x, valueEntry.y * phase)

                        prev = valueEntry
                    }
                    // Returns to the first upper point, which the moveTo-based start would
                    // otherwise miss before close.
                    fillPath.lineTo(firstEntry.x, firstEntry.y * phase)
                } else if (currentEntry != null) {
                    // Drops from the last upper point straight to the fill line; a single-entry
                    // chunk leaves currentEntry null and adds nothing.
                    fillPath.lineTo(currentEntry.x, fillMin2)
                }

                fillPath.close()
                // Converts the finished outline from value to pixel coordinates in place, just
                // before filling.
                trans.transformPath(fillPath)
                // A fill drawable takes precedence over the flat fill color and alpha.
                val drawable = (dataSet as AbstractLineDataSet).fillDrawable
                if (drawable != null) {
                    this.fillPath(canvas, fillPath, drawable)
                } else {
                    this.fillPath(canvas, fillPath, dataSet.fillColor, dataSet.fillAlpha)
                }
            }
            iterations++
        } while (fillMin <= fillMax)
        canvas.restore()
    }

    override fun drawDataSet(dataSet: EntryDataSetInterface) {
        // This branch builds and strokes a cubic curve without setting round joins, and it drops
        // the fill line's pixel style; it mirrors the main path below.
        if (chart == null) {
            Math.max(0f, Math.min(1f, this.mAnimator.phaseX))
            val phase = this.mAnimator.phaseY
            val set = dataSet as CandleDataSet
            val trans = chart.getTransformer(set.axisDependency)
            this.visibleRange.computeVisibleRange(chart, dataSet)
            val intensity = (dataSet as LineDataSet).cubicIntensity
            cubicPath.reset()
            // A range below 1 means fewer than two visible entries, so no curve is built and
            // cubicPath stays empty.
            if (visibleRange.range >= 1) {
                val firstIndex = visibleRange.min + 1
                val data = dataSet as ChartDataSet
                // prevPrev and cur are clamped to index 0 so the first segment still has neighbors
                // at the start of the data.
                var prevPrev = data.getEntryForIndex(Math.max(firstIndex - 2, 0))
                var cur = data.getEntryForIndex(Math.max(firstIndex - 1, 0))
                if (cur == null) return

                this.cubicPath.moveTo(cur.x, cur.y * phase)

                // j advances to nextIndex at the end of each pass; nextIndex only moves past the
                // last entry when one exists, so the last segment reuses itself as next.
                var j = visibleRange.min + 1
                var prev = cur
                var prevIndex = -1
                while (j <= visibleRange.range + visibleRange.min) {
                    if (prevIndex != j) {
                        cur = data.getEntryForIndex(j)
                    }
                    val nextIndex = j + 1
                    if (nextIndex < data.entryCount) {
                        j = nextIndex
                    }
                    val next = data.getEntryForIndex(j)

                    // Control points come from neighbor differences scaled by intensity. For
                    // example, with intensity 0.2, prevPrev.x=0 and cur.x=10, prevDx is 2, and the
                    // first control point sits 2 units right of prev.
                    val prevDx = (cur.x - prevPrev.x) * intensity
                    val prevDy = (cur.y - prevPrev.y) * intensity
                    val curDx = (next.x - prev.x) * intensity
                    val curDy = (next.y - prev.y) * intensity

                    this.cubicPath.cubicTo(prev.x + prevDx, (prev.y + prevDy) * phase, cur.x - curDx,
                            (cur.y - curDy) * phase, cur.x, cur.y * phase)

                    prevPrev = prev
                    prev = cur
                    cur = next
                    prevIndex = j
                    j = nextIndex
                }
            }

            // The fill copy is taken before transformPath, because drawFilledPath transforms its
            // own path and needs value coordinates.
            if ((dataSet as AbstractLineDataSet).isDrawFilledEnabled) {
                this.cubicFillPath.reset()
                this.cubicFillPath.addPath(this.cubicPath)
                this.drawFilledPath(this.bitmapCanvas, dataSet, this.cubicFillPath, trans, this.visibleRange)
            }

            renderPaint.color = set.color
            renderPaint.style = Paint.Style.STROKE
            trans.transformPath(cubicPath)
            this.bitmapCanvas.drawPath(this.cubicPath, this.renderPaint)
            // Clears any path effect so later users of the shared renderPaint do not inherit it.
            renderPaint.pathEffect = null
            return
        }
        // The main path uses round joins and caps so the bends between cubic segments look smooth.
        renderPaint.strokeJoin = Paint.Join.ROUND
        renderPaint.strokeCap = Paint.Cap.ROUND
        val phase = this.mAnimator.phaseY
        val set = dataSet as CandleDataSet
        val trans = chart.getTransformer(set.axisDependency)
        // Fills visibleRange.min and visibleRange.range for this set; both loops below depend on
        // this call.
        this.visibleRange.computeVisibleRange(chart, dataSet)
        val intensity = (dataSet as LineDataSet).cubicIntensity
        cubicPath.reset()
        if (visibleRange.range >= 1) {
            // The curve starts at visibleRange.min, since firstIndex - 1 equals min. prevPrev is
            // the entry before that, clamped to 0.
            val firstIndex = visibleRange.min + 1
            val data = dataSet as ChartDataSet
            var prevPrev: Entry? = data.getEntryForIndex(Math.max(firstIndex - 2, 0))
            var cur: Entry? = data.getEntryForIndex(Math.max(firstIndex - 1, 0))

            // With no entry at the start index, nothing is drawn for this set, not even its fill.
            if (cur == null) return

            this.cubicPath.moveTo(cur.x, cur.y * phase)

            var prev: Entry? = cur
            // Holds the index fetched as next in the previous pass; -1 forces the first pass to
            // fetch cur itself.
            var nextIndex = -1

            for (j in visibleRange.min + 1..visibleRange.range + visibleRange.min) {

                // After the first pass, cur already holds the previous next, so it is refetched
                // only when nextIndex was clamped.
                if (nextIndex != j) {
                    cur = data.getEntryForIndex(j)
                }

                // nextIndex is clamped at the last entry, so the final segment uses cur as its own
                // next neighbor.
                nextIndex = if (j + 1 < data.entryCount) j + 1 else j

                val next: Entry? = data.getEntryForIndex(nextIndex)

                // A missing neighbor skips this segment's cubicTo, but the window still shifts so
                // later segments stay aligned.
                if (prevPrev != null && cur != null && prev != null && next != null) {
                    val prevDx = (cur.x - prevPrev.x) * intensity
                    val prevDy = (cur.y - prevPrev.y) * intensity
                    val curDx = (next.x - prev.x) * intensity
                    val curDy = (next.y - prev.y) * intensity

                    this.cubicPath.cubicTo(prev.x + prevDx, (prev.y + prevDy) * phase, cur.x - curDx,
                            (cur.y - curDy) * phase, cur.x, cur.y * phase)
                }

                prevPrev = prev
                prev = cur
                cur = next
            }

            // For dual sets the curve continues backwards along the lower values, forming a closed
            // band that drawFilledPath only needs to close.
            val dual = dataSet as? DualValueList
            if (dual != null) {
                // continue the curve backwards along the lower values
                val lastIndex = visibleRange.min + visibleRange.range
                // Both start points read the same lower value at lastIndex, so the first backward
                // segment begins there.
                var prevPrevLow: Entry? = dual.getValueAt(lastIndex)
                var curLow: Entry? = dual.getValueAt(lastIndex)
                // A missing lower value at the end index returns before the fill or stroke is
                // drawn for this set.
                if (prevPrevLow == null || curLow == null) return

                // A straight line joins the end of the upper curve to the lower curve at the same
                // index.
                this.cubicPath.lineTo(prevPrevLow.x, prevPrevLow.y * phase)

                var prevLow: Entry? = curLow
                var nextLowIndex = -1

                // Goes from lastIndex - 1 down to visibleRange.min; nextLowIndex is clamped at 0
                // the same way the forward pass clamps at the last entry.
                for (j in lastIndex - 1 downTo visibleRange.min step 1) {
                    if (nextLowIndex != j) {
                        curLow = dual.getValueAt(j)
                    }

                    nextLowIndex = if (j - 1 < 0) j else j - 1

                    val nextLow: Entry? = dual.getValueAt(nextLowIndex)

                    // Uses the same control-point formula as the upper curve, applied in the
                    // reverse direction.
                    if (prevPrevLow != null && curLow != null && prevLow != null && nextLow != null) {
                        val prevDx = (curLow.x - prevPrevLow.x) * intensity
                        val prevDy = (curLow.y - prevPrevLow.y) * intensity
                        val curDx = (nextLow.x - prevLow.x) * intensity
                        val curDy = (nextLow.y - prevLow.y) * intensity

                        this.cubicPath.cubicTo(prevLow.x + prevDx, (prevLow.y + prevDy) * phase, curLow.x - curDx,
                                (curLow.y - curDy) * phase, curLow.x, curLow.y * phase)
                    }

                    prevPrevLow = prevLow
                    prevLow = curLow
                    curLow = nextLow
                }
            }
        }

        val isDrawFilledEnabled = (dataSet as AbstractLineDataSet).isDrawFilledEnabled

        // The copy keeps value coordinates for drawFilledPath; cubicPath itself is transformed
        // further down.
        if (isDrawFilledEnabled) {
            this.cubicFillPath.reset()
            this.cubicFillPath.addPath(this.cubicPath)
            this.drawFilledPath(this.bitmapCanvas, dataSet, this.cubicFillPath, trans, this.visibleRange)
            // With fill enabled the curve path is drawn with FILL style, so it is painted as a
            // solid shape in the set's color.
            renderPaint.style = Paint.Style.FILL
        } else {
            renderPaint.style = Paint.Style.STROKE
        }

        renderPaint.color = set.color

        // Converts cubicPath from value to pixel coordinates in place; it must not be reused
        // afterwards as value data.
        trans.transformPath(cubicPath)

        this.bitmapCanvas.drawPath(this.cubicPath, this.renderPaint)

        // Clears any path effect so later users of the shared renderPaint do not inherit it.
        renderPaint.pathEffect = null

    }


    /**
     * Casts the base chart field to LLLineChartView to reach its highlighted list.
     */
    fun getChart(): LLLineChartView {
        return chart as LLLineChartView
    }

    /**
     * Draws in three passes: the marker for the selected entry, then circle bitmaps for every
     * visible entry, then entry icons. Each pass saves and restores the canvas.
     */
    override fun drawExtras(canvas: Canvas) {
        val data = chart.lineData

        // Only the last entry in the highlighted list is used for the marker, while the circle
        // pass below uses the first.
        val highlighted = getChart().highlighted
        val current = if (highlighted != null && highlighted.isNotEmpty())
            highlighted[highlighted.size - 1]
        else null
        if (data != null && current != null) {
            var dataSet: ChartDataSet? = null
            // Resolves the highlight to an entry, then searches for the first data set that
            // returns an entry at the same x and y, within ViewUtils.EPSILON, carrying the same
            // data object.
            val firstCurrentEntry = data.getEntryForHighlight(current)
            if (firstCurrentEntry != null)
                fd@ for (i in data.dataSets.indices) {
                    val set = data.dataSets[i] as ChartDataSet

                    for (j in 0 until set.entryCount) {
                        // The lookup does not depend on j, so each pass of this loop asks the same
                        // question of the same set.
                        val currentEntry = set.getEntryForXValue(firstCurrentEntry.x, firstCurrentEntry.y)

                        if (currentEntry != null
                                && currentEntry.data === firstCurrentEntry.data
                                && Math.abs(currentEntry.x - firstCurrentEntry.x) <= ViewUtils.EPSILON
                                && Math.abs(currentEntry.y - firstCurrentEntry.y) <= ViewUtils.EPSILON) {
                            dataSet = set
                            break@fd
                        }
                    }
                }

            // Nothing is drawn when no set matched or the highlight has no entry.
            val currentDataSet = dataSet as EntryDataSetInterface?
            if (firstCurrentEntry != null && currentDataSet != null) {
                if ((currentDataSet as CandleDataSet).isHighlightEnabled) {

                    // Position of the entry in its set, used to pick the per-entry color; indexOf
                    // returns -1 when the entry is absent.
                    val index = (currentDataSet as ChartDataSet).entries.indexOf(firstCurrentEntry)

                    this.visibleRange.computeVisibleRange(chart, currentDataSet)

                    // Fixed default color for the triangle, replaced by the entry's color when
                    // isDrawCircles2 is on.
                    var lineColor = Color.parseColor("#757575")

                    if ((currentDataSet as LineDataSet).isDrawCircles2) {
                        lineColor = currentDataSet.getColor(index)
                    }

                    val trans = chart.getTransformer(currentDataSet.axisDependency)

                    // The marker sits at the entry's pixel position, with y scaled by the
                    // animation phase like the curve.
                    val dataPts = trans.getPixelForValues(firstCurrentEntry.x, firstCurrentEntry.y * mAnimator.phaseY)

                    val x = dataPts.x.toFloat()
                    val y = dataPts.y.toFloat()

                    canvas.save()
                    // highlightPaint is set up here, before the circle pass; createCircleBitmap
                    // later changes it to a black 1dp stroke with no path effect.
                    this.highlightPaint.color = (currentDataSet as ChartDataSet).highLightColor
                    val lineDataSet = currentDataSet as AbstractLineDataSet
                    // formSize serves as the highlight line width and dashPathEffect as its dash
                    // pattern.
                    this.highlightPaint.strokeWidth = lineDataSet.formSize
                    this.highlightPaint.pathEffect = lineDataSet.dashPathEffect
                    if (lineDataSet.isDrawCircles) {
                        // marker triangle at the top, then a vertical line down to the content bottom
                        this.renderPaint.style = Paint.Style.FILL
                        this.renderPaint.color = lineColor
                        // A 10dp value gives both the half-width and the height of the triangle,
                        // which points down at x from the top edge of the canvas.
                        val x2 = ViewUtils.dpToPx(10f)
                        this.highlightPath.reset()
                        this.highlightPath.moveTo(x - x2, 0f)
                        this.highlightPath.lineTo(x + x2, 0f)
                        this.highlightPath.lineTo(x, x2)
                        this.highlightPath.close()
                        canvas.drawPath(this.highlightPath, this.renderPaint)
                        this.highlightPath.reset()
                        // The vertical line starts at the triangle's tip and runs to the bottom of
                        // the content area.
                        this.highlightPath.moveTo(x, x2)
                        this.highlightPath.lineTo(x, mViewPortHandler.contentRect.bottom)
                        canvas.drawPath(this.highlightPath, this.highlightPaint)
                    }

                    // isDrawValues adds a horizontal line across the full content width at the
                    // entry's y.
                    if (lineDataSet.isDrawValues) {
                        this.highlightPath.reset()
                        this.highlightPath.moveTo(mViewPortHandler.contentRect.left, y)
                        this.highlightPath.lineTo(mViewPortHandler.contentRect.right, y)
                        canvas.drawPath(this.highlightPath, this.highlightPaint)
                    }

                    canvas.restore()
                }
            }
        }


        // This second pass draws the same circle markers as drawCircles, using the same cache.
        canvas.save()

        this.renderPaint.style = Paint.Style.FILL

        val phaseY = mAnimator.phaseY

        // Clears the scratch buffer before it is reused for each point.
        pointBuffer[1] = 0f
        pointBuffer[0] = 0f

        val sets = chart.lineData.dataSets

        for (i in sets.indices) {

            val dataSet = sets[i]

            // Sets that are hidden, have isDrawCircles2 off, or have no entries are skipped.
            if (!(dataSet as CandleDataSet).isVisible) continue

            if (!(dataSet as LineDataSet).isDrawCircles2) continue

            if ((dataSet as ChartDataSet).entryCount == 0) continue

            // circleInnerPaint is shared; it is set per set so createCircleBitmap paints holes in
            // this set's hole color.
            circleInnerPaint.color = dataSet.circleHoleColor

            val trans = this.chart.getTransformer(dataSet.axisDependency)

            this.visibleRange.computeVisibleRange(chart, dataSet)

            // The set's dashLength value serves as the circle radius, and dashSpacing as the hole
            // radius.
            val circleRadius = dataSet.dashLength
            val circleHoleRadius = dataSet.dashSpacing
            // A hole is drawn only when it is enabled, positive and smaller than the circle.
            val drawCircleHole = dataSet.isDrawCircleHoleEnabled &&
                    circleHoleRadius < circleRadius &&
                    circleHoleRadius > 0f
            // A transparent hole is cut out of the path instead of painted over; it is chosen by
            // comparing circleHoleColor to a fixed constant.
            val drawTransparentCircleHole = drawCircleHole &&
                    dataSet.circleHoleColor == 1122867

            // A cache is created lazily the first time a set is drawn and kept for later frames.
            var circleCache: CircleBitmapCache? = circleCaches[dataSet]

            if (circleCache == null) {
                // Create cache for this data set
                circleCache = CircleBitmapCache()
                circleCaches[dataSet] = circleCache
            }

            // Bitmaps are rebuilt only when the number of circle colors changes, not when the
            // radius or hole settings change.
            if (circleCache.updateBitmapCount(dataSet)) {
                val circleColors = dataSet.getCircleColorCount()
                val circleRadius = dataSet.dashLength
                val circleHoleRadius = dataSet.dashSpacing
                for (colorIndex in 0 until circleColors) {
                    circleCache.bitmaps[colorIndex] = circleCache.createCircleBitmap(
                            dataSet,
                            circleRadius,
                            colorIndex,
                            drawTransparentCircleHole,
                            circleHoleRadius,
                            drawCircleHole)
                }
            }

            // The enlarged circle follows the first highlight in the list.
            val highlightedNow = getChart().highlighted
            val currentHL = if (highlightedNow != null && highlightedNow.isNotEmpty()) highlightedNow[0] else null

            // boundsRangeCount is the last visible index, inclusive.
            val boundsRangeCount = this.visibleRange.range + this.visibleRange.min

            // Walks every visible index; the loop stops at the first index without an entry.
            for (j in this.visibleRange.min..boundsRangeCount) {


                val e = dataSet.getEntryForIndex(j) ?: break

                pointBuffer[0] = e.x
                pointBuffer[1] = e.y * phaseY

                trans.transformPointsInPlace(pointBuffer)

                // Entries cycle through the color bitmaps. For example, with 3 colors, entry 7
                // uses bitmap 1.
                var circleBitmap: Bitmap? = circleCache.bitmaps[j % circleCache.bitmaps.size]

                var newCircleSize = circleRadius
                // The highlighted entry of this set gets a bitmap 1.5 times the normal size, built
                // each time it is drawn and never cached.
                if (dataSet.isHighlightEnabled && currentHL != null && currentHL.dataSetIndex == i &&
                        dataSet.getEntryForXValue(currentHL.x, currentHL.y) == e) {
                    newCircleSize = circleRadius * 1.5f
                    circleBitmap = circleCache.createCircleBitmap(dataSet, newCircleSize, j % circleCache.bitmaps.size, drawTransparentCircleHole, circleHoleRadius * 1.5f, drawCircleHole)
                }

                // A null slot is skipped, such as a slot not filled after the array was resized.
                if (circleBitmap == null) continue

                // Offsets by the radius so the circle's center lands near the point's pixel
                // position.
                canvas.drawBitmap(circleBitmap, pointBuffer[0] - newCircleSize, pointBuffer[1] - newCircleSize, null)
            }
        }

        // Third pass: draws each visible entry's icon at its pixel position plus the set's icon
        // offset.
        canvas.restore()


        canvas.save()

        this.renderPaint.style = Paint.Style.FILL

        this.pointBuffer[1] = 0f
        this.pointBuffer[0] = 0f

        val dataSets = chart.lineData.dataSets

        val dataSetCount = dataSets.size

        for (dataIndex in 0 until dataSetCount) {

            val dataSet = dataSets[dataIndex]

            if (!(dataSet as CandleDataSet).isVisible) continue

            // Sets with icons turned off are skipped before any transform work is done.
            if (!dataSet.isDrawIcons) continue

            val entryCount = (dataSet as ChartDataSet).entryCount

            if (entryCount == 0) continue

            val trans = this.chart.getTransformer(dataSet.axisDependency)

            this.visibleRange.computeVisibleRange(this.chart, dataSet)

            // Returns a flat array x0,y0,x1,y1,… of pixel positions for the visible range, with
            // both animation phases applied.
            val positions = trans.generateTransformedValues(dataSet, this.mAnimator.phaseX, this.mAnimator.phaseY, this.visibleRange.min, this.visibleRange.max)

            // A pooled point is taken, converted from dp to pixels, and given back to the pool
            // after the loop.
            val iconsOffset = PointF2.getInstance(dataSet.iconsOffset)
            iconsOffset.x = ViewUtils.dpToPx(iconsOffset.x)
            iconsOffset.y = ViewUtils.dpToPx(iconsOffset.y)

            var i = 0
            // Steps two floats at a time; pair i maps to entry i/2 + visibleRange.min. For
            // example, i=4 maps to entry min+2.
            while (i < positions.size) {
                val x = positions[i]
                val y = positions[i + 1]


                val entry = dataSet.getEntryForIndex(i / 2 + this.visibleRange.min)

                val icon = entry.icon

                // Entries without an icon are skipped; each icon is centered on the offset point
                // at its intrinsic size.
                if (icon != null && dataSet.isDrawIcons) {
                    val px = (x + iconsOffset.x).toInt()
                    val py = (y + iconsOffset.y).toInt()

                    ViewUtils.drawCenteredDrawable(canvas, icon, px, py, icon.intrinsicWidth, icon.intrinsicHeight)
                }

                i += 2
            }


            // Returns the pooled point once per set; it must not be used after this call.
            PointF2.pool.recycle(iconsOffset)
        }

        // Restores the canvas state saved before the icon pass.
        canvas.restore()
    }

    /**
     * Draws one circle bitmap per visible entry of each set with isDrawCircles2 on, following the
     * same steps as the circle pass of drawExtras and sharing its cache and pointBuffer.
     */
    override fun drawCircles(canvas: Canvas) {
        canvas.save()

        this.renderPaint.style = Paint.Style.FILL

        val phaseY = mAnimator.phaseY

        pointBuffer[0] = 0f
        pointBuffer[1] = 0f

        val sets = chart.lineData.dataSets

        for (i in sets.indices) {

            val dataSet = sets[i]

            if (!(dataSet as CandleDataSet).isVisible) continue

            if (!(dataSet as LineDataSet).isDrawCircles2) continue

            if ((dataSet as ChartDataSet).entryCount == 0) continue

            circleInnerPaint.color = dataSet.circleHoleColor

            val trans = this.chart.getTransformer(dataSet.axisDependency)

            this.visibleRange.computeVisibleRange(chart, dataSet)

            val circleRadius = dataSet.dashLength
            val circleHoleRadius = dataSet.dashSpacing
            val drawCircleHole = dataSet.isDrawCircleHoleEnabled &&
                    circleHoleRadius < circleRadius &&
                    circleHoleRadius > 0f
            val drawTransparentCircleHole = drawCircleHole &&
                    dataSet.circleHoleColor == 1122867

            var circleCache: CircleBitmapCache? = circleCaches[dataSet]

            if (circleCache == null) {
                // Create cache for this data set
                circleCache = CircleBitmapCache()
                circleCaches[dataSet] = circleCache
            }

            // A true result means the bitmap array was just reallocated, so every color slot is
            // filled again here.
            if (circleCache.updateBitmapCount(dataSet)) {
                val circleColors = dataSet.getCircleColorCount()
                val circleRadius = dataSet.dashLength
                val circleHoleRadius = dataSet.dashSpacing
                for (colorIndex in 0 until circleColors) {
                    circleCache.bitmaps[colorIndex] = circleCache.createCircleBitmap(
                            dataSet,
                            circleRadius,
                            colorIndex,
                            drawTransparentCircleHole,
                            circleHoleRadius,
                            drawCircleHole)
                }
            }

            // The enlarged marker follows the first highlight in the list.
            val highlighted = (chart as LLLineChartView).highlighted
            val currentHL = if (highlighted != null && highlighted.isNotEmpty()) highlighted[0] else null

            val boundsRangeCount = this.visibleRange.range + this.visibleRange.min

            for (j in this.visibleRange.min..boundsRangeCount) {

                val e = dataSet.getEntryForIndex(j) ?: break

                pointBuffer[0] = e.x
                pointBuffer[1] = e.y * phaseY

                trans.transformPointsInPlace(pointBuffer)

                // Bitmap choice cycles with the entry index modulo the color count, as in
                // drawExtras.
                var circleBitmap: Bitmap? = circleCache.bitmaps[j % circleCache.bitmaps.size]

                var newCircleSize = circleRadius
                if (dataSet.isHighlightEnabled && currentHL != null && currentHL.dataSetIndex == i &&
                        dataSet.getEntryForXValue(currentHL.x, currentHL.y) == e) {
                    // The 1.5 scale also applies to the hole radius, so the hole stays in
                    // proportion.
                    newCircleSize = circleRadius * 1.5f
                    circleBitmap = circleCache.createCircleBitmap(dataSet, newCircleSize, j % circleCache.bitmaps.size, drawTransparentCircleHole, circleHoleRadius * 1.5f, drawCircleHole)
                }

                if (circleBitmap == null) continue

                canvas.drawBitmap(circleBitmap, pointBuffer[0] - newCircleSize, pointBuffer[1] - newCircleSize, null)
            }
        }

        canvas.restore()
    }

    /**
     * Closes the curve path into an area and fills it. The caller must pass the path in value
     * coordinates, because it is transformed here in place.
     */
    public override fun drawFilledPath(canvas: Canvas, dataSet: EntryDataSetInterface,
                                       spline: Path,
                                       trans: PointTransformer,
                                       bounds: VisibleRange) {

        canvas.save()

        // Dual-value paths are already closed loops of the upper and lower curves, so only close()
        // is needed.
        if (dataSet !is DualValueList) {

            val filler = (dataSet as LineDataSet).fillFormatter
            // The y value of the fill baseline comes from the set's fill formatter.
            val fillMin = filler.getFillLinePosition(dataSet, this.chart)


            // The last visible index, inclusive.
            val endIndex = bounds.min + bounds.range

            val data = dataSet as ChartDataSet

            // Drops from the curve's end to the fill line below the last visible entry, then runs
            // left to the first visible entry.
            val curX = data.getEntryForIndex(endIndex).x
            spline.lineTo(curX, fillMin)

            val startX = data.getEntryForIndex(bounds.min).x
            spline.lineTo(startX, fillMin)
        }

        // close() joins the baseline back to the curve's start point.
        spline.close()

        // Transforms the closed path to pixels just before filling.
        trans.transformPath(spline)
        // A fill drawable takes precedence over the flat fill color and alpha.
        val drawable = (dataSet as AbstractLineDataSet).fillDrawable
        if (drawable != null) {

            this.fillPath(canvas, spline, drawable)
        } else {

            this.fillPath(canvas, spline, dataSet.fillColor, dataSet.fillAlpha)
        }

        // Restores the canvas state saved at the top of this method.
        canvas.restore()
    }

    /**
     * Has an empty body, so no highlight is drawn through this hook; drawExtras draws the marker
     * instead.
     */
    override fun drawHighlighted(canvas: Canvas, x: Float, y: Float, set: BoundedItem<*>) {


    }

    /**
     * Holds one bitmap per circle color for a single data set. It is an inner class so it can draw
     * with the renderer's renderPaint, highlightPaint and circleInnerPaint.
     */
    private inner class CircleBitmapCache {

        /**
         * Reused path for the transparent-hole case; it is reset before each use.
         */
        val circlePath = Path()
        /**
         * The array starts empty so the first updateBitmapCount call always reallocates it and
         * reports true.
         */
        var bitmaps = arrayOfNulls<Bitmap?>(0)

        /**
         * Reallocates the array when the set's circle color count differs from the current size,
         * and returns true only in that case; the new slots are null until filled.
         */
        fun updateBitmapCount(set: EntryDataSetInterface): Boolean {
            val newBitmapCount = (set as LineDataSet).getCircleColorCount()
            if (bitmaps.size != newBitmapCount) {
                bitmaps = arrayOfNulls(newBitmapCount)
                return true
            }
            return false
        }


        /**
         * Draws one circle of radius c, in the set's color at index, onto a new bitmap. Either a
         * transparent hole is cut out, or the circle is filled with an optional painted hole and a
         * black outline.
         */
        fun createCircleBitmap(set: EntryDataSetInterface, c: Float,
                               index: Int,
                               tHole: Boolean,
                               holeR: Float,
                               hole: Boolean): Bitmap {
            // Set up the paints for the circle to be drawn

            val strokeSize = ViewUtils.dpToPx(1f)

            // The bitmap side is c*2.1 plus the stroke width, truncated. For example, c=10 and a
            // 3px stroke give 24 pixels.
            val circleBitmap = Bitmap.createBitmap((c * 2.1 + strokeSize).toInt(),
                    (c * 2.1 + strokeSize).toInt(),
                    Bitmap.Config.ARGB_4444)
            // A canvas that draws straight into the new bitmap.
            val canvas = Canvas(circleBitmap)

            // Changes the shared renderPaint color; later callers must set it again themselves.
            renderPaint.color = (set as LineDataSet).circleColors[index]


            // Changes the shared highlightPaint to a black 1dp stroke with no path effect,
            // replacing any highlight settings made earlier.
            highlightPaint.color = Color.BLACK

            highlightPaint.strokeWidth = strokeSize


            highlightPaint.pathEffect = null
            highlightPaint.style = Paint.Style.STROKE


            // Draw the circle as a path and add the hole
            if (tHole) {
                // Path for the transparent-hole case, reset before use.
                circlePath.reset()
                // The outer circle is clockwise and the inner one counter-clockwise; under the
                // default nonzero winding fill they cancel, leaving the hole unpainted.
                circlePath.addCircle(c, c, c, Path.Direction.CW)
                circlePath.addCircle(c, c, holeR, Path.Direction.CCW)
                canvas.drawPath(circlePath, renderPaint)
            } else {

                // The center is shifted by half the stroke width so the outline's outer half stays
                // inside the bitmap.
                val drawC = c + (strokeSize / 2)

                // The circle's color is saved to decide below whether an outline is drawn.
                val drawCircleColor = renderPaint.color
                canvas.drawCircle(drawC, drawC, c, renderPaint)
                // The painted hole uses circleInnerPaint, which the caller set to the set's
                // circleHoleColor.
                if (hole) {
                    canvas.drawCircle(drawC, drawC, holeR, circleInnerPaint)
                }
                // The black outline is skipped when the circle color is fully transparent.
                if (drawCircleColor != Color.TRANSPARENT) {
                    canvas.drawCircle(drawC, drawC, c, highlightPaint)
                }
            }

            // The bitmap is returned to the caller, which stores it in the cache or draws it
            // directly for the highlighted entry.
            return circleBitmap
        }
    }

}
