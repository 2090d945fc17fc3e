/*
 * Shows either a paged sensor or glucose help screen or a WebView, chosen by the launching
 * intent's action and extras. onCreate reads the url, alternate title and client-type index,
 * creates a progress dialog, and installs a WebViewClient that depends on the type. It then either
 * sets up a pager, hands the dialog, labeling service and callback to ManualResourceLoader, or
 * loads a URL directly. In connected-apps mode it also updates connectedApp in a coroutine and
 * tracks a pending parent-password prompt across recreation and activity results. connectedApp,
 * versionCode and glucoseUnit, which onCreate reads, are assigned only in inject.
 */
package com.torvodor.app.ui.common

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ViewSwitcher

import androidx.viewpager2.widget.ViewPager2

import com.freestylelibre2.app.ca.R
import com.torvodor.app.core.App
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

import unnamed.AppComponent
import unnamed.ComponentHolder
import unnamed.AlertDialogHelper
import unnamed.AlertDialogHelper.GenericDialog
import unnamed.BaseActivity
import unnamed.ConfigKey
import unnamed.GlucoseHelpAdapter
import unnamed.GlucoseUnit
import unnamed.Logger
import unnamed.AccountModel
import unnamed.AppConfigValues
import unnamed.CustomWebViewClient
import unnamed.ManualResourceLoader
import unnamed.SecureWebViewClient
import unnamed.SensorHelpAdapter
import unnamed.ValueBox
import unnamed.WebViewActivityListener
import unnamed.update
import unnamed.WebViewBackAction
import unnamed.WebViewClientType

/**
 * Serves as its own CoroutineScope backed by MainScope, so launch blocks run on the main thread
 * until onDestroy cancels the scope.
 */
class WebViewActivity : BaseActivity(), CoroutineScope {

    private var webViewClientType: WebViewClientType? = null
    /**
     * Index into WebViewClientType.values() taken from the "web_view_client_type" extra, 0 when
     * absent; a value outside the enum's range throws in onCreate.
     */
    private var webViewClientTypeIndex = 0
    private var viewSwitcher: ViewSwitcher? = null

    private var url: String? = null
    private var alternateTitle: String? = null
    private var webView: WebView? = null
    @JvmField
    var loadingDialog: GenericDialog? = null
    var glucoseUnit: GlucoseUnit? = null

    lateinit var waitingForParentPassword: ValueBox<Boolean>
    /**
     * The same box is handed to SecureWebViewClient, so the activity and that client refer to one
     * flag object.
     */
    private lateinit var shownUnrecoverableError: ValueBox<Boolean>

    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * True only when url exactly equals the configured CompatibleSensorUrl string; setUrl can
     * change the result later.
     */
    private val isCompatibleSensorUrl: Boolean
        get() = url == App.appState.getConfigValue(ConfigKey.CompatibleSensorUrl)

    val isConnectedAppsMode get() = webViewClientType == WebViewClientType.CONNECTED_APPS

    @SuppressLint("SetJavaScriptEnabled")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The three pager actions use the sensor-help layout and every other action uses the web
        // view layout; views missing from a layout leave the nullable fields null.
        when (intent.action) {
            "scanSensor", "applySensor", "glucoseReadings" ->
                setContentView(R.layout.sensorhelp_activity)
            else ->
                setContentView(R.layout.activity_web_view)
        }

        url = intent.getStringExtra("url")
        alternateTitle = intent.getStringExtra("alternate_title")

        webViewClientTypeIndex = intent.getIntExtra("web_view_client_type", 0)
        webViewClientType = WebViewClientType.values()[webViewClientTypeIndex]

        // False on a fresh launch or when the key was not saved, which happens outside
        // connected-apps mode.
        val defWaitingForParentPassword = savedInstanceState?.getBoolean("waitingForParentPassword", false) ?: false
        waitingForParentPassword = ValueBox(defWaitingForParentPassword)
        shownUnrecoverableError = ValueBox(false)

        // The dialog must exist before the connected-apps check and the clients and labeling
        // loaders below, which all receive it.
        loadingDialog = AlertDialogHelper.showProgressDialog(this, true,
                R.string.loading, R.string.cancel,
                WebViewBackAction(this))

        // In connected apps mode, show the loading dialog unless a parent password prompt was pending
        if (isConnectedAppsMode && !defWaitingForParentPassword) {
            // The launched block is queued on the main dispatcher, so the update runs after
            // onCreate returns and receives the dialog just shown.
            val dialog = loadingDialog?.show()
            launch {
                connectedApp?.update(this@WebViewActivity, dialog)
            }
        }

        webView = findViewById(R.id.webView_core)
        viewSwitcher = findViewById(R.id.viewSwitcher)

        // Connected-apps mode wins over the compatible-sensor check; most action branches below
        // overwrite this title with setTitle.
        title = when {
            isConnectedAppsMode -> getString(R.string.menuConnectedApps)
            isCompatibleSensorUrl -> getString(R.string.helpItemTitleCompatibleSensors)
            else -> ""
        }

        actionBarWithBackButton()

        if (isCompatibleSensorUrl) {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeAsUpIndicator(R.drawable.ic_close)
            }
        }

        when (webViewClientType) {
            WebViewClientType.CORE -> webViewClient = CustomWebViewClient(this, loadingDialog, alternateTitle)
            // versionCode falls back to 1 when inject did not supply one.
            WebViewClientType.CONNECTED_APPS -> webViewClient = SecureWebViewClient(this, connectedApp, versionCode ?: 1, shownUnrecoverableError)
            else -> {
            }
        }

        // For client types other than CORE and CONNECTED_APPS no client is created and the WebView
        // keeps its default.
        webViewClient?.let { webView?.webViewClient = it }

        val webSettings = webView?.settings

        // JavaScript runs but cannot open windows on its own; pinch zoom works while the on-screen
        // zoom buttons stay hidden.
        webSettings?.apply {
            javaScriptCanOpenWindowsAutomatically = false
            javaScriptEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
        }

        // Actions not matched here, including a null action, fall through to loadUrl.
        when (intent.action) {
            "applySensor" -> {
                setTitle(R.string.applySensorTitle)
                initPagerWithIndicator()
            }

            "scanSensor" -> {
                setTitle(R.string.scanSensorTitle)
                initPagerWithIndicator()
            }

            "glucoseReadings" -> {
                setTitle(R.string.helpItemTitleGlucoseHelp)
                actionBarWithBackButton()
                val pager: ViewPager2 = findViewById<ViewPager2>(R.id.viewPager)!!
                val indicator: DotsIndicator = findViewById<DotsIndicator>(R.id.pageIndicator)!!
                pager.adapter = GlucoseHelpAdapter(this, this)
                indicator.setViewPager2(pager)
            }

            "showManual" -> {
                setTitle(R.string.helpItemTitleUserGuide)
                // Any other unit, including null when inject never ran, selects the "mmol" manual.
                val glucoseUnitString = if (GlucoseUnit.MG_PER_DECILITER == glucoseUnit) "mg" else "mmol"
                ManualResourceLoader.loadUserManual(loadingDialog, mLabelingService,
                        labelingCallback, glucoseUnitString, this)
            }

            "showProductInsert" -> {
                // Each labeling branch passes only a different resource key with the same dialog,
                // service and callback.
                setTitle(R.string.product_insert)
                ManualResourceLoader.loadLabelingResource(loadingDialog, mLabelingService,
                        labelingCallback, "product_insert", this)
            }

            "showSafetyInformation" -> {
                setTitle(R.string.safetyInformation)
                ManualResourceLoader.loadLabelingResource(loadingDialog, mLabelingService,
                        labelingCallback, "safety_information", this)
            }

            "showQRG" -> {
                setTitle(R.string.quickReferenceGuide)
                ManualResourceLoader.loadLabelingResource(loadingDialog, mLabelingService,
                        labelingCallback, "quick_reference_guide", this)
            }

            "showQSG" -> {
                setTitle(R.string.quickStartGuide)
                ManualResourceLoader.loadLabelingResource(loadingDialog, mLabelingService,
                        labelingCallback, "quick_start_guide", this)
            }

            else -> loadUrl()
        }
    }

    private fun initPagerWithIndicator() {
        actionBarWithBackButton()
        val pager: ViewPager2 = findViewById<ViewPager2>(R.id.viewPager)!!
        val indicator: DotsIndicator = findViewById<DotsIndicator>(R.id.pageIndicator)!!
        pager.adapter = SensorHelpAdapter(this, this)
        indicator.setViewPager2(pager)
    }

    private fun loadUrl() {
        // Logs the raw intent extras, so a url set later through setUrl is not reflected here.
        Logger.d("Extra! Extra! Read all about it!\n" +
                "URL=${intent.getStringExtra("url")}\n" +
                "Alternate Title=${intent.getStringExtra("alternate_title")}\n" +
                "WebView Client Type=${intent.getIntExtra("web_view_client_type", 0)}")
        // ViewSwitcher cycles through its children, so with two children each further call, such
        // as one from setUrl, switches to the other child.
        viewSwitcher?.showNext()
        webView?.let { webView ->
            Logger.i("Loading URL: $url")
            when {
                // Connected-apps mode ignores url and loads newYuShareUrl; nothing loads if
                // connectedApp or that URL is null.
                isConnectedAppsMode -> connectedApp?.newYuShareUrl?.let { webView.loadUrl(it) }
                else -> url?.let { webView.loadUrl(it) }
            }
        }
    }

    /**
     * In connected-apps mode any returned result clears the pending-password flag regardless of
     * requestCode; a result other than RESULT_OK closes the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (isConnectedAppsMode) {
            waitingForParentPassword.value = false
            if (resultCode != Activity.RESULT_OK) {
                finish()
            }
        }
    }

    /**
     * Back steps through WebView history first and finishes when none is left; super runs only
     * when the layout has no WebView.
     */
    override fun onBackPressed() {
        webView?.apply {
            when {
                canGoBack() -> goBack()
                else -> finish()
            }
        } ?: super.onBackPressed()
    }

    /**
     * Saved only in connected-apps mode; onCreate restores it into waitingForParentPassword, and
     * the same check skips showing the loading dialog.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (isConnectedAppsMode) {
            outState.putBoolean("waitingForParentPassword",
                    waitingForParentPassword.value)
        }
    }

    override fun onDestroy() {
        // Cancels the MainScope, stopping the connectedApp update if it is still running.
        cancel("WebViewActivity destroyed; cancelling coroutine scope")
        super.onDestroy()
    }

    /**
     * Declared after onCreate, but property initializers run at construction, so it is null until
     * onCreate assigns it.
     */
    private var webViewClient: WebViewClient? = null

    /**
     * Built once at construction around this activity and passed to every ManualResourceLoader
     * call.
     */
    private val labelingCallback: GuideCallback = WebViewActivityListener(this)

    interface GuideCallback {

    }

    /**
     * Replaces the URL and reloads it, which also advances the ViewSwitcher again.
     */
    fun setUrl(url: String) {
        this.url = url
        loadUrl()
    }

    var pageState: AccountModel? = null

    var connectedApp: AppConfigValues? = null

    var versionCode: Int? = null

    /**
     * A null holder leaves every field unset, so onCreate then sees null connectedApp, versionCode
     * and glucoseUnit; a holder that is not an AppComponent throws on the cast.
     */
    override fun inject(appComponent: ComponentHolder?) {
        if (appComponent != null) {
            val component = appComponent as AppComponent
            jobSession = component.signalValueMap.get()
            timeFunctions = component.reprocessSignal.get()
            jobFactory = component.addWearJoin.get()
            trendSetting = component.cachedUnprocessedCallback
            mLabelingService = component.logFlag.get()
            intValue = component.generalExtra.get()
            intTwoValue = component.unprocessedReprocessJobPost.get()
            longValue = component.unprocessedWorkPre.get()
            notificationIntent = component.previousEpochIntValue
            countMap = component.bGain
            pendingFlagValue = component.bUnprocessedJobValue.get()
            pendingFlag = component.cUnProcessed
            uploadRequest = component.newExtra.get()
            preference = component.gain.get()
            timer = component.secondsMap.get()
            uploadHelper = component.purpleReceiverPure.get()
            uploadWorker = component.cachedTimestamp.get()
            glucoseUnit = component.glucoseUnit
            pageState = component.prefs.get()
            // A null version code throws here, so versionCode is non-null whenever inject
            // completes.
            versionCode = component.sharedPreferences.provideVersionCode()
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            connectedApp = component.previousReceiver.get()
        }
    }
}
