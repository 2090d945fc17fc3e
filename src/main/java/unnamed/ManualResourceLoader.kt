package unnamed

import android.content.Context
import com.freestylelibre2.app.ca.R
import com.torvodor.app.ui.common.WebViewActivity

object ManualResourceLoader {
    @JvmField
    var fileBaseUrl: String? = "file:///"

    fun loadUserManual(dialog: DialogHelper.AlertDialogRef?, labelingService: LabelingService, callback: WebViewActivity.GuideCallback, uom: String, activity: WebViewActivity): hQa {
        // This cast throws ClassCastException unless the service is a LabelingManager.
        val labelingManager = labelingService as LabelingManager
        val source: TPa<String> =
            TPa.d { labelingManager.downloadUserManual(uom, callback) }
        return subscribeResource(source, dialog, activity)
    }

    fun loadLabelingResource(dialog: DialogHelper.AlertDialogRef?, labelingService: LabelingService, callback: WebViewActivity.GuideCallback, labelingType: String, activity: WebViewActivity): hQa {
        val labelingManager = labelingService as LabelingManager
        val source: TPa<String> =
            TPa.d { labelingManager.downloadLabeling(labelingType, callback) }
        return subscribeResource(source, dialog, activity)
    }

    fun subscribeResource(source: TPa<String>, dialog: DialogHelper.AlertDialogRef?, activity: WebViewActivity): hQa {
        // The dialog is shown through ShowDialogConsumer and dismissed through DialogDismisser.
        // The result goes to WebViewResultConsumer, and errors go to WebViewErrorConsumer, which
        // drops them.
        return source
            .b(wSa.bH())
            .a(eQa.YG())
            .d(ShowDialogConsumer(dialog))
            .a(DialogDismisser(dialog))
            .a(WebViewResultConsumer(activity), WebViewErrorConsumer(activity))
    }

    @JvmStatic
    fun buildHeaders(ctx: Context?, cfgValues: AppConfigValues?, authToken: String?): Map<String, String> {
        // A missing config or token still sends its header, with an empty value.
        val headers = mutableMapOf<String, String>()
        headers["x-api-key"] = cfgValues?.newYuApiKey ?: ""
        headers["x-newyu-token"] = authToken ?: ""
        headers["Abbott-ADC-App-Platform"] = AppUtils.getUserAgent(ctx)
        // Accept-Language is added only when a context is given.
        ctx?.getString(R.string.acceptLanguageHeader)?.let { headers["Accept-Language"] = it }
        return headers
    }
}
