package unnamed

/*
 * Glucose values as reports show them. Readings are kept in mg/dL; mmol/L uses the app's rounded
 * factor of 18 (GlucoseUnit.MMOL_PER_LITER_APPROXIMATE), as the app does for display.
 */

/** A value in mg/dL written in mmol/L. */
fun toMmolPerLitre(mgPerDeciliter: Double): Double =
    GlucoseUnit.MMOL_PER_LITER_APPROXIMATE.convert(mgPerDeciliter, GlucoseUnit.MG_PER_DECILITER)

/** A value in mg/dL as shown: a whole number of mg/dL. */
fun toMgDl(mgPerDeciliter: Double): Double = Math.round(mgPerDeciliter).toDouble()

/** A value already in the given unit, formatted as that unit is shown (no conversion). */
fun formatGlucose(value: Double, unit: GlucoseUnit): String = GlucoseFormat.formatterFor(unit).format(value)
