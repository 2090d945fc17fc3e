/*
 * Suspends in 100 ms steps until the web view reports progress of 100 or more, then returns that
 * reading. A missing web view reads as 0, so polling continues.
 */
package unnamed

import kotlinx.coroutines.delay

class WebProgressCoroutine(private val parent: WebViewLoadingTask) {

    private var lastProgress = 0

    suspend fun run(): Int {

        lastProgress = parent.owner.owner.webView?.progress ?: 0

        // Poll until the page has finished loading
        while (lastProgress < 100) {

            delay(100)
            lastProgress = parent.owner.owner.webView?.progress ?: 0
        }

        return lastProgress
    }

}
