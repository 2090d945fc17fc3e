/*
 * Forwards each ViewPager2 scroll's page position and fractional offset to the tracker, dropping
 * the pixel offset.
 */
package unnamed

import androidx.viewpager2.widget.ViewPager2

class PageScrollCallback(
    val handler: PageIndexTracker
) : ViewPager2.OnPageChangeCallback() {
  override fun onPageScrolled(
      position: Int,
      positionOffset: Float,
      positionOffsetPixels: Int
  ) {
    handler.onPageScrolled(position, positionOffset)
  }
}
