/*
 * Runnable that, each time it runs, calls three static methods and one instance method on the
 * indicator in a fixed order.
 */
package unnamed

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

class IndicatorRefresher(val indicator: BaseDotsIndicator) : Runnable {
    override fun run() {
        BaseDotsIndicator.a(indicator)
        indicator.Zf()
        BaseDotsIndicator.b(indicator)
        BaseDotsIndicator.c(indicator)
    }
}
