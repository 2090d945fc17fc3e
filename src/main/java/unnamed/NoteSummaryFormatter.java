/*
 * Builds a one-line summary of a logbook note from localized string resources. Food with an
 * optional carb amount, fast insulin, slow insulin, exercise with optional intensity and duration,
 * and the comment are each added only when the note reports having them. Parts are collected in
 * that fixed order and joined with the string resource named by separatorId, so a note with none
 * of them yields an empty string. formatInsulinDose supplies both insulin parts.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.freestylelibre2.app.ca.R;
import com.torvodor.app.database.NoteEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.joda.time.Duration;

public class NoteSummaryFormatter
{
    public static String summarizeNote(Context context, NoteEntity note, int separatorId) {
        ArrayList<String> list = new ArrayList<>();

        if (note.hasFood()) {
            StringBuilder sb = new StringBuilder();
            MealType mealType = note.foodType;
            // MealType.NONE falls back to the generic food label; any other type uses its own
            // resource.
            sb.append((mealType == MealType.NONE) ? context.getString(R.string.food) : context.getString(AppUtils.getFoodTypeStringRes(mealType)));
            if (note.foodCarbs != null) {
                // A missing unit defaults to servings only for choosing the symbol; formatCarbs
                // still receives the raw, possibly null, unit.
                CarbUnit carbUnit = (note.carbUnit == null) ? CarbUnit.SERVINGS : note.carbUnit;
                sb.append(context.getString(R.string.logbookDetailCarbFormatDoseAndUnit,
                        AppUtils.formatCarbs(note.carbUnit, note.foodCarbs),
                        context.getString((carbUnit.ordinal() == 1) ? R.string.servingsSymbol : R.string.gramsSymbol)));
            }
            list.add(sb.toString());
        }

        if (note.hasFastInsulin()) {
            list.add(formatInsulinDose(context, R.string.rapidActingInsulin, note.fastInsulinDose));
        }

        if (note.hasSlowInsulin()) {
            list.add(formatInsulinDose(context, R.string.longActingInsulin, note.slowInsulinDose));
        }

        if (note.hasExercise()) {
            StringBuilder sb = new StringBuilder();
            // NONE intensity shows the plain exercise label and never a duration.
            boolean intensityPresent = note.exerciseIntensity != ExerciseIntensity.NONE;

            sb.append(intensityPresent ? context.getString(R.string.logbookDetailExerciseFormatType, context.getString(note.exerciseIntensity.labelRes)) : context.getString(R.string.logbookDetailExerciseType));

            // Zero or negative minutes are left out, e.g. intensity present with 30 minutes
            // appends the formatted duration, with 0 appends nothing.
            if (intensityPresent && note.exerciseMinutes > 0) {
                sb.append(context.getString(R.string.logbookDetailExerciseFormatDuration, AppUtils.formatDuration(context, Duration.standardMinutes(note.exerciseMinutes))));
            }

            list.add(sb.toString());
        }

        if (note.hasComment()) {
            // Callers show the summary through Html.fromHtml, so the typed text is escaped.
            list.add(TextUtils.htmlEncode(note.comment));
        }

        String separator = context.getString(separatorId);

        // join the collected parts with the separator
        String result = null;
        // Joins the parts: none gives "", one gives that part alone, more are separated, e.g.
        // parts A, B and C with separator " | " give "A | B | C".
        final Iterator<?> iterator = list.iterator();
        if (iterator != null) {
            if (!iterator.hasNext()) {
                result = "";
            } else {
                Object first = iterator.next();
                if (!iterator.hasNext()) {
                    result = Objects.toString(first, "");
                } else {
                    StringBuilder buf = new StringBuilder(256);
                    if (first != null) {
                        buf.append(first);
                    }

                    while (iterator.hasNext()) {
                        if (separator != null) {
                            buf.append(separator);
                        }
                        Object element = iterator.next();
                        if (element != null) {
                            buf.append(element);
                        }
                    }
                    result = buf.toString();
                }
            }
        }

        return result;
    }

    /**
     * A zero or negative dose gives the type name alone.
     */
    public static String formatInsulinDose(Context context, int typeId, double dose) {
        String type = context.getString(typeId);
        if (dose <= 0.0d) {
            return type;
        }
        // The plural count rounds doses of at least 1 up and smaller doses down, e.g. 2.5 selects
        // the form for 3 and 0.5 the form for 0, while the shown number comes from
        // formatInsulinUnits.
        return context.getString(R.string.logbookDetailInsulinFormatTypeAndDose, type, context.getResources().getQuantityString(R.plurals.insulinUnits, (int) (dose >= 1.0d ? Math.ceil(dose) : Math.floor(dose)), AppUtils.formatInsulinUnits(dose)));
    }
}
