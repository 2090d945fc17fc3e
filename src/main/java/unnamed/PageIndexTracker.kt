/*
 * Turns a pager's scroll position into the two pages in view and the ratio by which the next page
 * has come in. It also deactivates pages that have left that pair since the last call. Subclasses
 * supply pageCount and both callbacks.
 */
package unnamed

abstract class PageIndexTracker {

    /**
     * -1 means no pair has been reported yet, so the first call deactivates nothing.
     */
    private var previousFirstPage = -1
    private var previousLastPage = -1

    abstract val pageCount: Int

    abstract fun updatePages(firstPage: Int, lastPage: Int, nextPageRatio: Float)
    abstract fun deactivatePage(page: Int)

    fun onPageScrolled(position: Int, positionOffset: Float) {
        var currentPageFloat = position.toFloat() + positionOffset

        val lastPage = pageCount - 1

        // Keeps the pair at (last-1, last) at the very end: with 3 pages, 2.0 becomes 1.9999,
        // giving pages 1 and 2 at a ratio near 1.
        if (currentPageFloat == lastPage.toFloat()) {
            currentPageFloat -= 0.0001f
        }

        val currentPage = currentPageFloat.toInt()
        val nextPage = currentPage + 1

        if (nextPage <= lastPage && currentPage != -1) {
            val nextPageRatio = currentPageFloat % 1

            updatePages(currentPage, nextPage, nextPageRatio)

            // Деактивируем страницы, вышедшие из текущего диапазона
            if (previousFirstPage != -1) {
                if (currentPage > previousFirstPage) {
                    (previousFirstPage until currentPage).forEach {
                        deactivatePage(it)
                    }
                }

                // The pair moved back: the old last page and any pages between it and the new pair
                // are deactivated.
                if (nextPage < previousLastPage) {
                    deactivatePage(previousLastPage)

                    ((nextPage + 1) until previousLastPage).forEach {
                        deactivatePage(it)
                    }
                }
            }

            previousFirstPage = currentPage
            previousLastPage = nextPage
        }
    }
}
