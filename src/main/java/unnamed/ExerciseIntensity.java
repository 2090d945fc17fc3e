package unnamed;

import com.torvodor.app.R;

/**
 * How hard the exercise recorded in a note was. NONE means no intensity was chosen. The database
 * stores the constant's name, so the names must stay.
 */
public enum ExerciseIntensity {
    NONE(R.string.exercise_intensity_none),
    LOW(R.string.exercise_intensity_low),
    MODERATE(R.string.exercise_intensity_moderate),
    HIGH(R.string.exercise_intensity_high);

    /** The name shown for the intensity. */
    public final int labelRes;

    ExerciseIntensity(int labelRes) {
        this.labelRes = labelRes;
    }
}
