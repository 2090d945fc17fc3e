package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

final public class CalendarDialogHelper<S> extends DialogFragment {
   /**
    * Returns false when the resolved calendar style does not set the attribute.
    */
   public static boolean isFullscreen(Context context) {
      // 16843277 is android.R.attr.windowFullscreen
      TypedArray array = context.obtainStyledAttributes(JsonUtils.resolveStyle(context, MaterialAttrs.materialCalendarStyle, RecyclerHost.class.getCanonicalName()), new int[]{16843277});
      boolean fullscreen = array.getBoolean(0, false);
      // The TypedArray is recycled only after its value has been read.
      array.recycle();
      return fullscreen;
   }
}
