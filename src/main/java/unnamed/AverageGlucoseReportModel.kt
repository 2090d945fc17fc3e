/*
 * Holds average glucose data, which may be absent, with its page data.
 */
package unnamed

data class AverageGlucoseReportModel (val model: AverageGlucoseModel?, val pageModel: DataModel)
