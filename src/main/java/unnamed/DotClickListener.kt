/*
 * Moves a dots indicator's pager to one fixed page when a dot is clicked.
 */
package unnamed

import android.view.View
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator

class DotClickListener(@JvmField val indicator: SpringDotsIndicator, @JvmField val index: Int)
	: View.OnClickListener {
	
	override fun onClick(v: View?) {
		// A missing pager counts as zero pages, so the click is ignored, as it is when dots are
		// not clickable or the index is past the last page.
		if (indicator.dotsClickable && (indicator.pager?.count ?: 0) > index) {
			indicator.pager!!.setCurrentItem(index, true)
		}
	}
}
