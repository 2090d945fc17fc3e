/*
 * An activity that shows a logout layout and, on creation, passes itself, navigator and the
 * launcher provider to AppUtils.logoutAndStartActivity. Logout reads the two lateinit fields, so
 * inject must fill them before onCreate runs, or Kotlin throws on the unset read.
 */
package com.torvodor.app.ui.common

import android.content.Intent
import android.os.Bundle
import com.freestylelibre2.app.ca.R
import unnamed.AccountModel
import unnamed.AppComponent
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.ComponentHolder
import unnamed.Provider2

class LogoutActivity : BaseActivity() {
    lateinit var activityResultLauncherProvider: Provider2<Intent>
    lateinit var navigator: AccountModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout)
        // Runs on every onCreate, including when the activity is recreated.
        AppUtils.logoutAndStartActivity(this, navigator, activityResultLauncherProvider)
    }

    override fun inject(component: ComponentHolder?) {
        // A null component leaves every field unassigned, so the later read of navigator in
        // onCreate would throw.
        if (component != null) {
            // Any component that is not an AppComponent fails this cast with a ClassCastException.
            val appComponent = component as AppComponent
            jobSession = appComponent.jobSessionProvider.get()
            timeFunctions = appComponent.timeFunctionsProvider.get()
            jobFactory = appComponent.jobFactoryProvider.get()
            // Some fields get the provider itself rather than a get() result, as do
            // notificationIntent and countMap.
            trendSetting = appComponent.trendSettingProvider
            webApi = appComponent.webApiProvider.get()
            intValue = appComponent.intValueProvider.get()
            intTwoValue = appComponent.intTwoValueProvider.get()
            longValue = appComponent.longValueProvider.get()
            notificationIntent = appComponent.notificationIntentProvider
            countMap = appComponent.countMapProvider
            pendingFlagValue = appComponent.pendingFlagValueProvider.get()
            pendingFlag = appComponent.pendingFlag
            val glucoseUnitSettingProvider = appComponent.glucoseUnitSettingProvider
            uploadRequest = appComponent.uploadRequestProvider.get()
            preferences = appComponent.preferencesProvider.get()
            timer = appComponent.timerProvider.get()
            uploadHelper = appComponent.uploadHelperProvider.get()
            uploadWorker = appComponent.uploadWorkerProvider.get()
            navigator = appComponent.navigatorProvider.get()

            // The same notificationIntentProvider stored in notificationIntent also serves as the
            // launcher provider passed to logout.
            activityResultLauncherProvider = appComponent.notificationIntentProvider
        }
    }


}
