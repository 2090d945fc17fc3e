package unnamed

/** Line colour of a glucose graph point: very low readings stand out, all others are good. */
enum class GlucoseColor {
    VERY_LOW,
    GOOD
}
