package unnamed

import org.joda.time.Duration

class HalfHourGapFiller constructor(val sizeLimit: Int) :
    Lambda(3), (List<GraphPercentilePoint>, GraphPercentilePoint, List<GraphPercentilePoint>) ->
            List<GraphPercentilePoint> {

    override fun invoke(
        before: List<GraphPercentilePoint>,
        element: GraphPercentilePoint,
        after: List<GraphPercentilePoint>
    ): List<GraphPercentilePoint> = when {
        // Создаём синтетические точки для статистики с половинным часом
        element.y <= 0 -> {
            mutableListOf<GraphPercentilePoint>().apply {
                when (val beforePoint = before.beforeValue()) {
                    null -> { /* ignored */
                    }
                    else -> {
                        if (beforePoint.y > 0) {
                            val secondPoint = before.afterValue()
                            // The point is interpolated only when before is full and both its
                            // neighbours are positive. Otherwise beforePoint's y is copied.
                            if (before.size == sizeLimit && secondPoint != null && secondPoint.y > 0) {
                                add(
                                    AgpProfiles.factory.interpolatePoint(
                                        beforePoint,
                                        secondPoint,
                                        element.x - Preconditions.toMillis(Duration(1800000L))
                                    )
                                )
                            } else {
                                add(
                                    GraphPercentilePoint(
                                        element.x - Preconditions.toMillis(Duration(1800000L)),
                                        beforePoint.y
                                    )
                                )
                            }
                        }
                    }
                }

                add(element)

                val valueAfter = after.beforeValue()

                when {
                    // A null or non-positive valueAfter adds no point after the element.
                    valueAfter != null -> {
                        if (valueAfter.y > 0) {
                            val secondPoint = after.afterValue()
                            // The interpolation arguments are ordered opposite to the before side.
                            if (after.size == sizeLimit && secondPoint != null && secondPoint.y > 0) {
                                add(
                                    AgpProfiles.factory.interpolatePoint(
                                        secondPoint,
                                        valueAfter,
                                        Preconditions.toMillis(Duration(1800000L)) + element.x
                                    )
                                )
                            } else {
                                add(
                                    GraphPercentilePoint(
                                        Preconditions.toMillis(Duration(1800000L)) + element.x,
                                        valueAfter.y
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        else -> listOf(element)
    }
}
