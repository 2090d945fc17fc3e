/*
 * Picks launcher and vertical logo drawables depending on whether AppUtils reports the Libre2 app,
 * using the other variant otherwise.
 */
package unnamed

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.freestylelibre2.app.ca.R

object LogoHelper {

    @DrawableRes
    fun getLauncherIconRes(context: Context): Int {
        return if (AppUtils.isLibre2App(context))
            R.drawable.ic_launcher_fsl2
        else
            R.mipmap.ic_launcher_fsll
    }

    @JvmStatic
    fun bindLogo(context: Context?, view: ImageView?) {
        // Both arguments are logged before the null check, so null input is still recorded.
        Logger.v("Context? $context")
        Logger.v("ImageView? $view")
        // With no context, the view is not touched.
        if (context == null) return

        @DrawableRes val iconRes = if (AppUtils.isLibre2App(context))
            R.drawable.fsll2_logo_vertical
        else
            R.drawable.fsll_logo_vertical
        // A null view makes this a no-op once the resource is chosen.
        view?.setImageResource(iconRes)
    }

}
