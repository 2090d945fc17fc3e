/*
 * Handles a click on one indicator dot by moving the indicator's pager to that dot's page.
 */
package unnamed

import android.view.View
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

internal class DotClickListener2(private val indicator: DotsIndicator,
                                 private val position: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val dotsClickable = indicator.dotsClickable

        // A null pager counts as zero pages, so the !! below only runs when a pager exists.
        if (dotsClickable && position < (indicator.pager?.count ?: 0)){
            indicator.pager!!.setCurrentItem(position, true)
        }
    }
}
