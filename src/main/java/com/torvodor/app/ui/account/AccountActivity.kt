/*
 * Base screen for account forms: it shows a shared layout whose ViewStub a subclass fills through
 * setLayout, and it gates the submit button on per-field validity. Subclasses set fieldCount and
 * attach watchers with setTextChangedListener, and updateSubmitButton compares the collected
 * fieldStates against that count. The activity is its own coroutine scope on the main dispatcher
 * and cancels it in onDestroy, so launched work stops with the screen. onCreate must run before
 * setLayout, because it looks up the stub and the top text.
 */
package com.torvodor.app.ui.account

import android.os.Bundle
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.freestylelibre2.app.ca.R
import unnamed.AccountTextWatcher
import unnamed.AppComponent
import unnamed.BaseActivity
import unnamed.ComponentHolder
import unnamed.ViewIds
import unnamed.disable
import unnamed.enable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

open class AccountActivity : BaseActivity(), CoroutineScope {
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Keyed by field type, so each field holds at most one entry; a false value counts as a field
     * in error.
     */
    val fieldStates = mutableMapOf<FieldType, Boolean>()
    /**
     * Number of fieldStates entries needed before submit can be enabled; it stays 0 until a
     * subclass sets it.
     */
    protected var fieldCount = 0
    protected var topText : TextView? = null
    protected var viewStub : ViewStub? = null

    enum class FieldType { FIRST_NAME, LAST_NAME, EMAIL, OLD_PASSWORD, PASSWORD, CONFIRM_PASSWORD, RADIO_GROUP, DATE_OF_BIRTH, FIRST_NAME_PARENT, LAST_NAME_PARENT }
    protected open val tag : String = "AccountActivity"

    fun updateSubmitButton() {
        // Example: with fieldCount 3 and entries for only two fields, isFinished is false and the
        // button stays disabled even if both entries are true.
        val isFinished = fieldStates.size == fieldCount
        val isFieldError = fieldStates.count { !it.value } != 0

        if (!isFieldError && isFinished)
            findViewById<Button>(ViewIds.submit)?.enable()
        else
            findViewById<Button>(ViewIds.submit)?.disable()
    }

    override fun inject(component: ComponentHolder?) {
        // A null component leaves every injected field unset, and a non-null one must be an
        // AppComponent or the cast throws.
        component?.run {
            (component as AppComponent).also {
                jobSession = it.jobSessionProvider.get()
                timeFunctions = it.timeFunctionsProvider.get()
                jobFactory = it.jobFactoryProvider.get()
                trendSetting = it.trendSetting
                webApi = it.webApiProvider.get()
                intValue = it.intProvider.get()
                intTwoValue = it.intTwoProvider.get()
                longValue = it.longProvider.get()
                notificationIntent = it.notificationIntent
                countMap = it.countMapProvider
                pendingFlagValue = it.pendingFlagProvider.get()
                pendingFlag = it.pendingFlag
                it.glucoseUnitSetting
                uploadRequest = it.uploadRequestProvider.get()
                preference = it.preferenceProvider.get()
                timer = it.timerProvider.get()
                uploadHelper = it.uploadHelperProvider.get()
                uploadWorker = it.uploadWorkerProvider.get()
            }
        }
    }

    fun logDestroy(activityName: String) {
        // Cancels the scope's job, so coroutines launched through this activity stop; the message
        // becomes the cancellation exception's text.
        cancel("$activityName destroyed; cancelling coroutine scope")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_account)

        topText = findViewById(R.id.topTextAccountActivity)
        viewStub = findViewById(R.id.viewStubAccountActivity)
    }

    override fun onDestroy() {
        logDestroy(tag)
        super.onDestroy()
    }

    /**
     * A 0 argument skips that step; a ViewStub can be inflated only once, so a second call with a
     * layout id fails.
     */
    protected fun setLayout(topTextResId : Int = 0, layoutResId: Int = 0) {
        if (layoutResId != 0) {
            viewStub?.layoutResource = layoutResId
            viewStub?.inflate()
        }
        if (topTextResId != 0) {
            topText?.setText(topTextResId)
        }
    }

    protected fun EditText.setTextChangedListener(viewType: FieldType) {
        // this@AccountActivity is needed because inside this extension a plain this refers to the
        // EditText.
        addTextChangedListener(AccountTextWatcher(this@AccountActivity, viewType))
    }
}
