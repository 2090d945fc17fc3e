/*
 * Loads the user manual or a labeling resource off the main thread and passes the resulting string
 * to the WebViewActivity, with the progress dialog shown on subscribe and dismissed after the load
 * ends. Failures go to WebViewErrorConsumer. buildHeaders separately assembles the headers for the
 * configured API from AppConfigValues and a token.
 */
package unnamed

import android.content.Context
import com.freestylelibre2.app.ca.R
import com.torvodor.app.ui.common.WebViewActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object ManualResourceLoader {
    @JvmField
    var fileBaseUrl: String? = "file:///"

    fun loadUserManual(dialog: AlertDialogHelper.GenericDialog?, labelingService: LabelingService, callback: WebViewActivity.GuideCallback, uom: String, activity: WebViewActivity): Disposable {
        // The cast throws ClassCastException for any LabelingService that is not a
        // LabelingManager.
        val labelingManager = labelingService as LabelingManager
        val source: Observable<String> =
            Observable.fromCallable { labelingManager.downloadUserManual(uom, callback) }
        return subscribeResource(source, dialog, activity)
    }

    fun loadLabelingResource(dialog: AlertDialogHelper.GenericDialog?, labelingService: LabelingService, callback: WebViewActivity.GuideCallback, labelingType: String, activity: WebViewActivity): Disposable {
        val labelingManager = labelingService as LabelingManager
        val source: Observable<String> =
            Observable.fromCallable { labelingManager.downloadLabeling(labelingType, callback) }
        return subscribeResource(source, dialog, activity)
    }

    /**
     * subscribeOn runs the deferred download on the IO pool and observeOn delivers the result, the
     * error and the dismissal on the main thread. The returned Disposable lets the caller cancel
     * the load and its callbacks.
     */
    fun subscribeResource(source: Observable<String>, dialog: AlertDialogHelper.GenericDialog?, activity: WebViewActivity): Disposable {
        return source
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(ShowDialogConsumer(dialog))
            .doAfterTerminate(DialogDismisser(dialog))
            .subscribe(WebViewResultConsumer(activity), WebViewErrorConsumer<String>(activity))
    }

    /**
     * A missing config or token still yields the header with an empty value; Accept-Language is
     * added only when a context is given, so a null context leaves it out.
     */
    @JvmStatic
    fun buildHeaders(ctx: Context?, cfgValues: AppConfigValues?, authToken: String?): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        headers["x-api-key"] = cfgValues?.newYuApiKey ?: ""
        headers["x-newyu-token"] = authToken ?: ""
        headers["Abbott-ADC-App-Platform"] = AppUtils.getUserAgent(ctx)
        ctx?.getString(R.string.acceptLanguageHeader)?.let { headers["Accept-Language"] = it }
        return headers
    }
}
