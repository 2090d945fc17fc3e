/*
 * Draws a text label and an optional icon beside the end of each bar, for every data set that b
 * accepts, at the bar's vertical centre. Bar geometry comes from lYa[i].buffer, four floats per
 * bar. A label's x starts from the float at offset 2, and its y is the midpoint of offsets 1 and
 * 3. When cg() is false the buffer is walked slot by slot. Otherwise entries are walked, and an
 * entry with a dXa array gets one label per stacked value, at cumulative positions passed through
 * the data set's transformer.
 */
package unnamed

import android.graphics.Canvas

class HorizontalBarValueRenderer(
        chart: PC,
        animator: hB,
        viewPortHandler: aE)
    : AD(chart, animator, viewPortHandler) {

    /**
     * Returns true for any data set, including null, without looking at it.
     */
    override fun a(dataSet: TC?): Boolean {
        return true
    }

    override fun q(canvas: Canvas) {

        val barData = tl.barData

        val dataSets = barData.oXa

        val valueOffset = _D.M(5f)
        val drawValueAboveBar = tl.Ca()

        // The count comes from barData.gw(), but the loop indexes both oXa and lYa with i, so all
        // three must agree in size.
        val dataSetCount = tl.barData.gw()

        for (i in 0 until dataSetCount) {

            val dataSet = dataSets[i] as XC

            // A rejected data set is skipped before its icon offset is taken, so nothing is handed
            // to WD.pool.a for it.
            if (!b(dataSet)) {
                continue
            }

            val dataSet2 = dataSet as fC

            val inverted = tl.isInverted(dataSet2.KVa)

            // apply the text-styling defined by the DataSet
            a(dataSet)

            // Half of what _D.a returns for the sample "10" with paint iYa. It is computed once
            // per data set and added to every label's y.
            val textHeight = _D.a(iYa, "10").toFloat() / 2f

            val formatter = dataSet2.Sv()

            var fArr = lYa[i].buffer
            val phaseX = mAnimator.nUa
            var j: Int
            var shadowBodyTop: Float
            val iconsOffset = WD.a(dataSet2.zWa)
            iconsOffset.x = _D.M(iconsOffset.x)
            iconsOffset.y = _D.M(iconsOffset.y)

            // When cg() is false, each four-float slot is one bar and entry j3/4 is read for it.
            // Otherwise the loop walks entries and keeps a separate bufferIndex, because an entry
            // with a dXa array fills one slot per value.
            if (!(dataSet as bC).cg()) {
                var j3 = 0
                // Stops after the fraction oUa of the buffer. With 40 floats (10 bars) and oUa
                // 0.5, j3 takes 0, 4, 8, 12 and 16, so five bars get labels.
                while (j3.toFloat() < fArr.size.toFloat() * mAnimator.oUa) {

                    // Midpoint of the slot's offsets 1 and 3. It is used as the label's base y and
                    // the icon's base y.
                    shadowBodyTop = (fArr[j3 + 1] + fArr[j3 + 3]) / 2f

                    // stop once the bars are past the top of the viewport
                    if (!mViewPortHandler.R(fArr[j3 + 1])) {
                        break
                    }

                    // Don't draw the bar if it's not in the viewport
                    if (!mViewPortHandler.O(fArr[j3 + 1])) {
                        j3 += 4
                        continue
                    }

                    val e = (dataSet as nC).Pd(j3 / 4) as cC
                    val value = e.y
                    val formattedValue = formatter.a(value, e, i, mViewPortHandler)
                    val valueTextWidth = _D.c(iYa, formattedValue).toFloat()

                    var posOffset: Float
                    var negOffset: Float

                    // posOffset applies to values of 0 or more and negOffset to negative ones.
                    // With valueOffset 5 and text width 20, drawing above the bar gives 5 and -25:
                    // a positive label starts 5 past the bar end, and a negative one ends 5 before
                    // it. Otherwise the two values swap.
                    if (drawValueAboveBar) {
                        posOffset = valueOffset
                        negOffset = -(valueTextWidth + valueOffset)
                    } else {
                        posOffset = -(valueTextWidth + valueOffset)
                        negOffset = valueOffset
                    }

                    // Mirrors both offsets, so 5 and -25 become -25 and 5 and the label moves to
                    // the other side of the bar end.
                    if (inverted) {
                        posOffset = -posOffset - valueTextWidth
                        negOffset = -negOffset - valueTextWidth
                    }

                    // xWa gates the text and yWa gates the icon independently, so either can be
                    // drawn without the other.
                    if (dataSet2.xWa) {
                        val x = fArr[j3 + 2] + if (value >= 0) posOffset else negOffset
                        val y = shadowBodyTop + textHeight
                        // The colour is taken per bar from Nd(j3 / 4) and set on the shared paint
                        // iYa before each drawText.
                        iYa.color = dataSet2.Nd(j3 / 4)
                        canvas.drawText(formattedValue, x, y, iYa)
                    }

                    val icon = e.ZD
                    if (icon != null && dataSet2.yWa) {

                        val px = fArr[j3 + 2] + if (value >= 0) posOffset else negOffset

                        var py = shadowBodyTop

                        // Only the icon is shifted by iconsOffset; the text keeps the unshifted
                        // position.
                        py += iconsOffset.y

                        _D.a(
                                canvas,
                                icon,
                                (px + iconsOffset.x).toInt(),
                                py.toInt(),
                                icon.intrinsicWidth,
                                icon.intrinsicHeight)
                    }
                    j3 += 4
                }
            } else {
                val trans = tl.getTransformer(dataSet2.KVa)
                j = 0
                var bufferIndex = 0
                // Here the fraction oUa applies to entryCount rather than to buffer length. With
                // 10 entries and oUa 0.5, entries 0 to 4 are labelled.
                while (j.toFloat() < (dataSet as nC).entryCount.toFloat() * mAnimator.oUa) {
                    val entry = (dataSet as nC).Pd(j) as cC
                    val color = dataSet2.Nd(j)

                    val vals = entry.dXa

                    if (vals == null) {
                        if (!mViewPortHandler.R(fArr[bufferIndex + 1])) {
                            break
                        }
                        // Unlike the first path, this also checks the slot's offset-0 coordinate
                        // with S. The continue bypasses the advance at the loop's end, so
                        // bufferIndex and j are both stepped here.
                        if (!mViewPortHandler.S(fArr[bufferIndex]) || !mViewPortHandler.O(fArr[bufferIndex + 1])) {
                            bufferIndex += 4
                            j++
                            continue
                        }

                        val value = entry.y
                        val formattedValue = formatter.a(value, entry, i, mViewPortHandler)
                        val valueTextWidth = _D.c(iYa, formattedValue).toFloat()

                        var posOffset: Float
                        var negOffset: Float

                        if (drawValueAboveBar) {
                            posOffset = valueOffset
                            negOffset = -(valueTextWidth + valueOffset)
                        } else {
                            posOffset = -(valueTextWidth + valueOffset)
                            negOffset = valueOffset
                        }

                        if (inverted) {
                            posOffset = -posOffset - valueTextWidth
                            negOffset = -negOffset - valueTextWidth
                        }

                        if (dataSet2.xWa) {
                            val x = fArr[bufferIndex + 2] + if (entry.y >= 0) posOffset else negOffset
                            val y = fArr[bufferIndex + 1] + textHeight
                            iYa.color = color
                            canvas.drawText(formattedValue, x, y, iYa)
                        }

                        val icon = entry.ZD
                        if (icon != null && dataSet2.yWa) {

                            val px = fArr[bufferIndex + 2] + if (entry.y >= 0) posOffset else negOffset
                            var py = fArr[bufferIndex + 1]

                            py += iconsOffset.y

                            _D.a(
                                    canvas,
                                    icon,
                                    (px + iconsOffset.x).toInt(),
                                    py.toInt(),
                                    icon.intrinsicWidth,
                                    icon.intrinsicHeight)
                        }

                    } else {
                        val vals2 = vals
                        // Only the even slots receive values and the odd slots stay 0. After
                        // trans.c, the even slots are read back as each segment's x.
                        val valuePoints = FloatArray(vals2.size * 2)
                        // rangeStart tracks the negative stack, rangeEnd the positive one
                        var rangeStart = -entry.fXa
                        // Worked trace, supposing fXa is 5 and vals are [3, -2, 4]. 3 gives point
                        // 3 and rangeEnd 3. -2 gives point -5 and rangeStart -3. 4 gives point 7
                        // and rangeEnd 7.
                        var rangeEnd = 0f
                        var j4 = 0
                        var k = 0
                        while (j4 < valuePoints.size) {
                            var value = vals2[k]
                            // A zero value while either running total is still 0 stays at 0 and
                            // changes neither total. Any other zero is stacked as a non-negative
                            // value at the current rangeEnd.
                            val sub = value == 0.0f && (rangeEnd == 0.0f || rangeStart == 0.0f)
                            if (!sub) {
                                if (value >= 0.0f) {
                                    value = rangeEnd + value
                                    rangeEnd = value
                                } else {
                                    val previous = rangeStart
                                    rangeStart -= value
                                    value = previous
                                }
                            }
                            // phaseX scales only these stacked points; for example, 7 at phaseX
                            // 0.5 becomes 3.5. The plain paths use buffer positions unscaled.
                            valuePoints[j4] = value * phaseX
                            j4 += 2
                            k++
                        }
                        trans.c(valuePoints)
                        var k2 = 0
                        while (k2 < valuePoints.size) {

                            // The label shows the raw segment value from vals, not the cumulative
                            // point, so [3, -2, 4] is labelled 3, -2 and 4.
                            val value = vals[k2 / 2]

                            val formattedValue = formatter.a(value, entry, i, mViewPortHandler)

                            val valueTextWidth = _D.c(iYa, formattedValue).toFloat()

                            var posOffset: Float
                            var negOffset: Float

                            if (drawValueAboveBar) {
                                posOffset = valueOffset
                                negOffset = -(valueTextWidth + valueOffset)
                            } else {
                                posOffset = -(valueTextWidth + valueOffset)
                                negOffset = valueOffset
                            }

                            if (inverted) {
                                posOffset = -posOffset - valueTextWidth
                                negOffset = -negOffset - valueTextWidth
                            }

                            // Uses the final totals from the loop above. A zero value therefore
                            // counts as negative only when rangeStart finished at 0 and rangeEnd
                            // finished above 0.
                            val isNegative = value == 0.0f && rangeStart == 0.0f && rangeEnd > 0.0f || value < 0.0f

                            var x = valuePoints[k2]

                            if (isNegative) {
                                x += negOffset
                            } else {
                                x += posOffset
                            }

                            // Every segment of an entry shares the y of the entry's first slot,
                            // from offsets 1 and 3 at bufferIndex.
                            val y = (fArr[bufferIndex + 1] + fArr[bufferIndex + 3]) / 2f

                            if (!mViewPortHandler.R(y)) {
                                // This break leaves only the segment loop. The entry loop still
                                // advances bufferIndex and j and moves on to the next entry.
                                break
                            }
                            if (!mViewPortHandler.S(x) || !mViewPortHandler.O(y)) {
                                k2 += 2
                            } else {

                                if (dataSet2.xWa) {
                                    iYa.color = color
                                    canvas.drawText(formattedValue, x, y + textHeight, iYa)
                                }

                                // support for icons
                                val icon = entry.ZD
                                if (icon != null && dataSet2.yWa) {

                                    var py = (y + iconsOffset.y).toInt()

                                    val pi = (x + iconsOffset.x).toInt()

                                    _D.a(
                                            canvas,
                                            icon,
                                            pi,
                                            py,
                                            icon.intrinsicWidth,
                                            icon.intrinsicHeight)
                                }
                                k2 += 2
                            }
                        }
                    }
                    if (vals == null) {
                        bufferIndex += 4
                    } else {
                        // A stacked entry spans one four-float slot per value, so three values
                        // advance bufferIndex by 12.
                        bufferIndex = vals.size * 4 + bufferIndex
                    }
                    j++
                }
            }

            // Reached after either path, including after a break, so each offset taken from WD.a
            // goes to WD.pool.a once per drawn data set.
            WD.pool.a(iconsOffset)

        }
    }

}
