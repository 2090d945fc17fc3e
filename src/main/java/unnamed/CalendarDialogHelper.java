/*
 * Reads whether the calendar style resolved from the context's theme asks for a fullscreen window,
 * and gives false when that attribute is absent.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import com.google.android.material.R;
import com.google.android.material.datepicker.MaterialCalendar;
import android.content.Context;
import android.content.res.TypedArray;

final public class CalendarDialogHelper<S> extends DialogFragment {
   public static boolean isFullscreen(Context context) {
      // 16843277 is android.R.attr.windowFullscreen
      TypedArray array = context.obtainStyledAttributes(JsonUtils.resolveStyle(context, R.attr.materialCalendarStyle, MaterialCalendar.class.getCanonicalName()), new int[]{16843277});
      boolean fullscreen = array.getBoolean(0, false);
      // The flag is already copied out, so the typed array can be recycled and reused by the
      // framework before the method returns.
      array.recycle();
      return fullscreen;
   }
}
