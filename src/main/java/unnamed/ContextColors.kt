package unnamed

/** The app's colour and drawable look-ups are androidx's ContextCompat (getColor, getDrawable). */
typealias ContextColors = androidx.core.content.ContextCompat
