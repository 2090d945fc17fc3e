/*
 * Runs an activity that walks the user through license agreements one at a time, showing a regular
 * or HIPAA fragment for each and then opening the next screen once the list runs out. Agreements
 * come from the parcelable list in the launch intent, or else from the list set in
 * injectDependencies. onNextClicked, handleAgreementAccepted, onBackPressed and hideFragment all
 * move the shared currentIndex and backStackDepth counters, and fragments are found by
 * currentFragmentTag. onCreate calls loadCurrentAgreement before onNextClicked, and the companion
 * builds the intents whose extras choose the country-selection and help-menu paths.
 */
package com.torvodor.app.ui.settings

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.freestylelibre2.app.ca.R
import com.torvodor.app.ui.setup.NameAndBirthDateActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import unnamed.AgreementFragment
import unnamed.AgreementRegularFragment
import unnamed.AgreementViewCallback
import unnamed.AgreementsAcceptedAction
import unnamed.AlertDialogHelper
import unnamed.AppComponent
import unnamed.BaseSensorActivity
import unnamed.ComponentHolder
import unnamed.DialogFactory
import unnamed.HipaaAgreementController
import unnamed.HipaaAgreementFragment
import unnamed.LabelingService
import unnamed.LicenseAgreement
import unnamed.Logger
import unnamed.Preconditions
import unnamed.PreferenceWriter
import unnamed.Provider2
import unnamed.AccountModel
import unnamed.ParcelableModel
import unnamed.Tracer
import unnamed.ViewBinder

/**
 * coroutineContext comes from coroutineHolder, so work launched in this scope shares the holder's
 * context; onDestroy passes the activity to Preconditions.release with a message about cancelling
 * that scope.
 */
open class AgreementView : BaseSensorActivity(),
    AgreementFragment.Listener,
    CoroutineScope {

    val coroutineHolder = Preconditions.createScope()

    override val coroutineContext: CoroutineContext
        get() = coroutineHolder.coroutineContext

    /**
     * showFragment binds every new agreement fragment into this container; subclasses may override
     * it.
     */
    open var fragmentContainerId = R.id.agreement_accept_frameLayout

    /* TAGs */
    open var currentFragmentTag: String? = null
    /**
     * Every fragment bound in showFragment goes onto this named back stack, tagged with
     * currentFragmentTag, which is the current agreement's identifier.
     */
    open val backStackName = "agreementsBackStack"

    /* Data */
    @JvmField var agreements: List<LicenseAgreement>? = null
    @JvmField var loginState: AccountModel? = null
    @JvmField var agreementStatus: LabelingService? = null
    /**
     * No code here assigns this after its initial 0; it is only logged and handed to
     * HipaaAgreementController.
     */
    open var agreementVersion = 0
    @JvmField var sessionToken: String? = null
    @JvmField var activityLauncher: Provider2<Intent>? = null
    @JvmField var countryCode: String? = null
    open var anchor: String? = null
    /**
     * True only when the launch intent carries "pending_versions"; pendingVersions is then read by
     * the same index that onNextClicked uses for agreements.
     */
    open var hasPendingVersions = false
    open var pendingVersions: ArrayList<Int>? = null
    /**
     * Stays false until onNextClicked first compares against a pending version; after that,
     * onNextClicked re-reads the agreement at currentIndex instead of moving to currentIndex + 1.
     */
    open var pendingVersionChecked = false


    /* Progress indicators */
    open var currentIndex = 0
    /**
     * handleAgreementAccepted raises both counters, so currentIndex stays one past the agreement
     * on screen; backStackDepth is lowered on back and hideFragment finishes the activity when it
     * reaches 0.
     */
    open var backStackDepth = 0
    open var currentAgreement: LicenseAgreement? = null
    /**
     * Set in onCreate when the intent action is "help_menu", which only createHelpIntent sets; in
     * this mode, back finishes once the WebView has no history.
     */
    open var helpMenuMode = false

    /* Dialogs */
    open var progressDialog: AlertDialog? = null
    /**
     * All four dialogs are passed to HipaaAgreementController and released in onDestroy; only
     * updateRequiredDialog is assigned in this class.
     */
    open var acceptanceDialog: AlertDialog? = null
    open var storageFullDialog: AlertDialog? = null
    open var updateRequiredDialog: AlertDialog? = null

    /**
     * Invoked when loadCurrentAgreement runs past the intent's list, and when onNextClicked finds
     * the accepted version equal to the pending one.
     */
    val onAllAccepted: () -> Unit = AgreementsAcceptedAction(this)

    fun setSessionToken(sessionToken: String?) {
        this.sessionToken = sessionToken
    }

    fun setAgreements(agreements: List<LicenseAgreement>?) {
        this.agreements = agreements
    }

    fun setCountryCode(countryCode: String?) {
        this.countryCode = countryCode
    }

    fun setAgreementMap(agreementMap: Provider2<Map<ParcelableModel, Int>>?) {
        // Not used by this screen.
    }

    fun setActivityLauncher(activityLauncher: Provider2<Intent>?) {
        this.activityLauncher = activityLauncher
    }

    fun getActivityLauncher(): Provider2<Intent>? = activityLauncher

    fun setLoginState(loginState: AccountModel?) {
        this.loginState = loginState
    }

    fun setAgreementStatus(agreementStatus: LabelingService?) {
        this.agreementStatus = agreementStatus
    }

    /**
     * The cast throws ClassCastException for any other ComponentHolder; agreementService and
     * agreementStatus each make a separate webApiProvider.get() call.
     */
    override fun injectDependencies(component: ComponentHolder) {
        val appComponent = component as AppComponent
        navigation = appComponent.jobSessionProvider.get()
        clock = appComponent.timeFunctionsProvider.get()
        layoutProvider = appComponent.jobFactoryProvider.get()
        sensorType = appComponent.trendSetting
        agreementService = appComponent.webApiProvider.get()
        pendingTouVersion = appComponent.intProvider.get()
        pendingPnVersion = appComponent.intTwoProvider.get()
        lastAgreementCheck = appComponent.longProvider.get()
        currentIntent = appComponent.notificationIntent
        pendingAgreements = appComponent.countMapProvider
        alarmDefaultsApplied = appComponent.pendingFlagProvider.get()
        networkTimeEnabled = appComponent.pendingFlag
        val glucoseUnitSetting = appComponent.glucoseUnitSetting
        userSession = appComponent.uploadRequestProvider.get()
        dataStore = appComponent.preferenceProvider.get()
        sensorSession = appComponent.timerProvider.get()

        /* Agreements */
        setLoginState(appComponent.notificationRouter.get())
        setAgreementStatus(appComponent.webApiProvider.get())
        setActivityLauncher(appComponent.notificationIntent)
        setAgreements(appComponent.stateListProvider.get())
        setAgreementMap(appComponent.countMapProvider)
        setCountryCode(appComponent.timezoneProvider.get())
        setSessionToken(appComponent.deviceId)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.agreement_accept)
        setupToolbarNavigation()

        helpMenuMode = intent.action == "help_menu"

        if (helpMenuMode) {
            // Registered only in help mode, so back stack changes are reported to
            // AgreementViewCallback just for help-menu launches.
            supportFragmentManager.addOnBackStackChangedListener(AgreementViewCallback(this))
        }

        hasPendingVersions = intent.hasExtra("pending_versions")

        if (hasPendingVersions) {
            pendingVersions = intent.getIntegerArrayListExtra("pending_versions")
        }

        // Loading must come first: onNextClicked starts from currentAgreement and would otherwise
        // see null.
        loadCurrentAgreement()
        onNextClicked()
    }

    /**
     * Prefers the launch intent's list at currentIndex; if that list is non-empty but the index is
     * out of range, onAllAccepted runs and the injected agreements list is tried instead. For
     * example, with two intent agreements and currentIndex 2, onAllAccepted fires and
     * agreements[2] is used if it exists.
     */
    fun loadCurrentAgreement() {
        val pending = currentIndex
        val goToNext = onAllAccepted
        var agreement: LicenseAgreement? = null
        val intent = intent

        if(intent.hasExtra("com.torvodor.app.ui.settings.AgreementAcceptance")) {
            val agreements = intent.getParcelableArrayListExtra<LicenseAgreement>("com.torvodor.app.ui.settings.AgreementAcceptance")
            agreement =
            agreements?.takeIf(Preconditions::isNotEmpty)?.let { list ->
                if (Preconditions.isIndexValid(list, pending)) {
                    list[pending]
                } else {
                    goToNext()
                    null
                }
            }
        }

        val extraIntent = getIntent()
        // Re-read on every call; only createHelpIntent puts an anchor, so otherwise it is whatever
        // getStringExtra returns for a missing key.
        anchor = extraIntent?.getStringExtra("anchor")

        if (agreement != null) {
            currentAgreement = agreement
        } else if (agreements != null && Preconditions.isIndexValid(agreements!!, currentIndex)){
            currentAgreement = agreements!![currentIndex]
        }

        Logger.d("Current Agreement: " + currentAgreement?.identifier)

        // If Agreement is HIPAA AND pending versions exist, skip updating the fragment tag and title.
        if (currentAgreement?.identifier == "hipaa" &&
            hasPendingVersions
        ) return

        // When the HIPAA early return above is taken, the tag and title still belong to the
        // previous agreement, so showFragment and onBackPressed look up that older tag.
        currentFragmentTag = currentAgreement?.identifier
        supportActionBar?.setTitle(currentAgreement?.title ?: 1)
    }

    open fun isHelpMenu(): Boolean {
        return helpMenuMode
    }

    /**
     * Decides whether to show the current agreement, check a pending version, or leave the flow.
     * On the first call from onCreate, currentIndex is 0 and pendingVersionChecked is false, so
     * index becomes 1 and pendingVersions[1] is compared with the accepted version of
     * currentAgreement.
     */
    override fun onNextClicked() {
        var index = currentIndex
        val nextIndex = currentIndex + 1
        var nextAgreement: LicenseAgreement? = currentAgreement

        var nextIntent: Intent? = null

        if (pendingVersionChecked) {
            // Re-read the agreement at the current index from the launch intent.
            nextAgreement = if (intent.hasExtra("com.torvodor.app.ui.settings.AgreementAcceptance")) {
                intent.getParcelableArrayListExtra<LicenseAgreement>("com.torvodor.app.ui.settings.AgreementAcceptance")
                    ?.takeIf(Preconditions::isNotEmpty)
                    ?.takeIf { list -> Preconditions.isIndexValid(list, index) }
                    ?.get(index)
            } else {
                null
            }
        } else {
            index = nextIndex
        }

        // A null nextAgreement gives a null version, which never equals a stored Int, so the
        // update-required dialog path is taken.
        val nextVersion: Int? = nextAgreement?.getAcceptedVersion(this)

        /* Validate agreement updates pending. */
        if (hasPendingVersions && Preconditions.isIndexValid(pendingVersions, index)) {
            // A match ends the flow through onAllAccepted; a mismatch shows a dialog built from
            // the agreement's title and flags strings, then loads and shows the agreement again.
            if (nextVersion == pendingVersions?.get(index)) {
                onAllAccepted()
            } else {
                val title = nextAgreement?.title?.let { getString(it) } ?: ""
                val message = nextAgreement?.flags?.let { getString(it) } ?: ""
                updateRequiredDialog = AlertDialogHelper.showOkDialog(
                    this,
                    title,
                    message,
                    listener = DialogFactory.DEFAULT_CALLBACK
                ).show()
                loadCurrentAgreement()
                handleAgreementAccepted()
            }
            // Set on both branches, so every later call re-reads rather than advancing.
            pendingVersionChecked = true
        } else if (Preconditions.isIndexValid(agreements, currentIndex)) {
            loadCurrentAgreement()
            handleAgreementAccepted()
        } else {
            // Past the last agreement, a logged-in user goes to the launcher intent and anyone
            // else goes to NameAndBirthDateActivity with the country code; NEW_TASK with
            // CLEAR_TASK drops this screen from the task.
            val isLoggedIn = loginState?.isLoggedIn() == true
            nextIntent = when (isLoggedIn) {
                true -> activityLauncher?.get()
                else -> NameAndBirthDateActivity.createIntent(this, countryCode)
            }
            if (nextIntent != null) {
                nextIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            startActivity(nextIntent)
        }
    }

    /**
     * Increments come before the fragment is chosen, so currentIndex already points past the
     * agreement being shown. Both counters also rise on the logged-in HIPAA path, which leaves the
     * screen instead of showing a fragment.
     */
    fun handleAgreementAccepted() {
        currentIndex += 1
        backStackDepth += 1
        val baseFragment: Fragment
        Logger.d("Current Agreement: " + currentAgreement?.identifier)
        if (currentAgreement?.identifier == "hipaa") {
            val helpMenu = isHelpMenu()
            val isLoggingIn = loginState?.isLoggedIn() == true && !helpMenu
            Logger.withTag("AGREEMENTS").verbose( "isLoggingIn=$isLoggingIn")
            if (isLoggingIn) {
                val hipaaAgreement: LicenseAgreement? = currentAgreement
                val sessionToken = sessionToken
                val activityLauncher = activityLauncher
                PreferenceWriter.setHipaaAccepted(this, true)
                hipaaAgreement?.saveAgreement(this, 1, sessionToken)
                val launchIntent = activityLauncher?.get()
                // As past the last agreement, NEW_TASK with CLEAR_TASK drops this screen from the task.
                startActivity(launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            } else {
                baseFragment = HipaaAgreementFragment()
                showFragment(baseFragment, null)
            }
        } else {
            baseFragment = AgreementRegularFragment()
            showFragment(baseFragment, null)
        }
    }


    override fun onBackPressed() {
        Tracer.trace("AgreementView.onBackPressed()")
        if ( intent.hasExtra("CountrySelectionActivity") &&
        intent.getBooleanExtra("CountrySelectionActivity",false)) {
            // Only for launches from createCountrySelectionIntent: leaving an agreement by back
            // clears it.
            currentAgreement?.clearAgreement(this)
        }
        // Lowered first and raised again below when the WebView only steps back in its own
        // history, for a net change of zero.
        backStackDepth -= 1
        val baseFragment = supportFragmentManager.findFragmentByTag(currentFragmentTag)
        val fragment = baseFragment as? AgreementFragment
        val webView = fragment?.webView

        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack()
                backStackDepth += 1
            } else {
                if (helpMenuMode) {
                    finish()
                } else {
                    // The index sits one past the shown agreement, so subtracting 2 reaches the
                    // previous one. For example, showing agreement 1 with currentIndex 2 gives 0
                    // here, and hideFragment later restores it to 1.
                    currentIndex -= 2
                    updateTitleForIndex(currentIndex)
                    loadCurrentAgreement()
                    hideFragment(fragment)
                }
            }
        } else {
            // With no AgreementFragment under the current tag, only the depth check and the title
            // and index updates in hideFragment apply.
            hideFragment(fragment)
        }
    }

    /**
     * If a hidden fragment already has the current tag, it is shown again and baseFragment and
     * arguments are ignored; this pairs with hideFragment, which hides fragments rather than
     * removing them.
     */
    open fun showFragment(baseFragment: Fragment, arguments: Bundle? = null) {
        // Reveal the existing fragment if it is only hidden
        val existing = supportFragmentManager.findFragmentByTag(currentFragmentTag)
        if (existing != null && existing.isHidden) {
            supportFragmentManager
                .beginTransaction()
                .show(existing)
                .commit()
        } else {
            ViewBinder.bindFragment(
                supportFragmentManager,
                fragmentContainerId,
                baseFragment,
                currentFragmentTag,
                backStackName, arguments
            )
        }
    }

    /**
     * Hands the fragment's views and this activity's state fields, as they stand at this call, to
     * a new HipaaAgreementController, with the activity itself passed twice.
     */
    override fun createAgreementView(
        userMessage: CheckBox?,
        contentLinks: RadioGroup?,
        contentLink: RadioButton?,
        backButton: Button?,
        nextButton: Button?,
        webView: WebView?,
        agreementFragmentListener: AgreementFragment.Listener?
    ): HipaaAgreementController {
        Logger.withTag("AGREEMENTS").verbose("agreementVersion=${agreementVersion ?: ""}")
        return HipaaAgreementController(
            this,
            webView,
            userMessage,
            contentLinks,
            contentLink,
            currentIndex,
            currentAgreement,
            agreementStatus,
            loginState,
            agreementVersion,
            sessionToken,
            anchor,
            progressDialog,
            acceptanceDialog,
            storageFullDialog,
            updateRequiredDialog,
            hasPendingVersions,
            pendingVersions,
            0,
            0,
            activityLauncher,
            this,
            agreementFragmentListener
        )
    }

    /**
     * At depth 0, there is no earlier agreement, so the activity finishes. Otherwise, it hides the
     * given fragment, sets the title for currentIndex, makes that agreement's WebView visible
     * again, and moves currentIndex one past it.
     */
    fun hideFragment(baseFragment: AgreementFragment?) {
        if (backStackDepth == 0) {
            finish()
        } else {
            if (baseFragment != null) {
                supportFragmentManager
                    .beginTransaction()
                    .hide(baseFragment)
                    .commit()
            }
            updateTitleForIndex(currentIndex)
            val nullable: Int = currentIndex

            (agreements?.takeIf { Preconditions.isIndexValid(it, nullable) })
                ?.get(nullable)
                ?.let { agreement ->
                    val fragment = agreement.identifier
                    val fragmentManager = supportFragmentManager
                    // A fragment tagged with this identifier may be absent; nothing is shown then.
                    val agreementFragment = fragmentManager.findFragmentByTag(fragment) as? AgreementFragment
                    agreementFragment?.webView?.visibility = View.VISIBLE
                }
            // Restores the rule that currentIndex is one past the visible agreement; for example,
            // 0 becomes 1 after going back to agreement 0.
            currentIndex += 1
        }
    }


    /**
     * When agreements is null or the index is not valid for it, the title is left as it is.
     */
    fun updateTitleForIndex(index: Int) {
        (agreements?.takeIf { Preconditions.isIndexValid(it, index)})
            ?.get(index)
            ?.let { agreement ->
                val title = agreement.title
                supportActionBar?.setTitle(title)
            }
    }

    /**
     * The dialogs are released before the activity itself, and super.onDestroy runs last.
     */
    public override fun onDestroy() {
        acceptanceDialog?.also { Preconditions.release(it, "AgreementView Acceptance Dialog") }
        progressDialog?.also { Preconditions.release(it, "AgreementView Progress Dialog") }
        storageFullDialog?.also {
            Preconditions.release(
                it,
                "AgreementView Storage Full Dialog"
            )
        }
        updateRequiredDialog?.also {
            Preconditions.release(
                it,
                "AgreementView Update Required Dialog"
            )
        }
        Preconditions.release(this, "AgreementView} destroyed; cancelling coroutine scope")
        super.onDestroy()
    }

    companion object {
        /**
         * A null context is logged and yields null, and every caller passes that null on. The list
         * is copied into an ArrayList because putParcelableArrayListExtra takes an ArrayList; a
         * null list adds no extra, so loadCurrentAgreement then uses the injected agreements.
         */
        fun createIntent(context: Context?,agreements: List<ParcelableModel>?): Intent? {

            if (context == null) {
                Logger.e("Can't launch AgreementAcceptance; context is null");
                return null;
            }
            val intent = Intent(context, AgreementView::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (agreements != null) {
                val extras = ArrayList(agreements)
                intent.putParcelableArrayListExtra("com.torvodor.app.ui.settings.AgreementAcceptance", extras)
            }
            return intent
        }

        /**
         * Passes no agreements and sets the "CountrySelectionActivity" flag that onBackPressed
         * checks; clear adds CLEAR_TASK on top of the NEW_TASK from createIntent.
         */
        fun createCountrySelectionIntent(context: Context?,clear: Boolean): Intent? {
            val countryIntent = createIntent(context, null)
            countryIntent?.putExtra("CountrySelectionActivity", true)
            if (clear) {
                countryIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
            Logger.d("StartingActivity: %s", countryIntent)
            return countryIntent
        }

        /**
         * Wraps the single agreement as the intent list and sets the "help_menu" action that
         * onCreate uses to turn on helpMenuMode; alternate_title is put as an extra and the anchor
         * is later read by loadCurrentAgreement.
         */
        fun createHelpIntent(context: Context?, current: LicenseAgreement?,alternateTitle: Int,anchor: String?): Intent? {
            val helpIntent = createIntent(context, Preconditions.asList(current))
            helpIntent?.apply {
                putExtra("alternate_title", alternateTitle)
                putExtra("anchor", anchor)
                action = "help_menu"
            }
            return helpIntent
        }
    }
}
