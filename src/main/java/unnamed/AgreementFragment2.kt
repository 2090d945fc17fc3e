/*
 * Shows an agreement page in a web view and routes its accept and decline buttons to a
 * HipaaAgreementController. Subclasses supply the layout, web view and buttons, while the host
 * context must implement Listener, which onAttach enforces and which builds the controller. Each
 * time the view state is restored, views are looked up, click listeners set, the controller
 * created, the subclass hook run and the agreement loaded behind a progress dialog. onDestroy
 * dismisses the controller's dialogs.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import com.freestylelibre2.app.ca.R
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Base fragment that shows an agreement in a web view and wires up
 * its accept and decline buttons.
 */
abstract class AgreementFragment : BaseFragment() {
    protected var agreementView: HipaaAgreementController? = null
    private var listener: Listener? = null

    protected var checkBox: CheckBox? = null
    protected var radioGroupHipaa: RadioGroup? = null
    private var radioButtonHipaaYes: RadioButton? = null
    protected var destroyed = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast with ClassCastException when the host does not implement Listener, because
        // the controller is built through it.
        listener = context as? Listener ?: throw ClassCastException("$context must implement OnNextClickedListener")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        Preconditions.dismissSafely(agreementView?.acceptanceDialog, "AgreementFragment destroying dialog=" + "acceptanceDialog")
        Preconditions.dismissSafely(agreementView?.progressDialog, "AgreementFragment destroying dialog=" + "progressDialog")
        Preconditions.dismissSafely(agreementView?.storageFullDialog, "AgreementFragment destroying dialog=" + "storageFullDialog")
        super.onDestroy()
    }

    /**
     * Order matters here: initViews must fill the fields passed into createAgreementView, and both
     * onAgreementViewCreated and showAgreement need the controller. The click listeners set before
     * the controller exists still work because they read agreementView only when clicked.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // restore views
        initViews()

        //setup listeners
        initListeners()

        // create the agreement controller
        initAgreementView()

        onAgreementViewCreated()

        showAgreement(agreementView)
    }

    open fun initViews() {
        // Looked up through view, so these stay null if this runs before the view exists.
        // radioButtonHipaaYes is private, so an override that skips super leaves it null for the
        // controller.
        checkBox = view?.findViewById(R.id.checkBox)
        radioGroupHipaa = view?.findViewById(R.id.radioGroupHipaa)
        radioButtonHipaaYes = view?.findViewById(R.id.radioButtonHipaaYes)
    }

    open fun initListeners() {
        Tracer.trace("AgreementAcceptance.initListeners()")

        getAcceptButton()?.setOnClickListener {
            agreementView?.showAgreementAccept()
        }
        getDeclineButton()?.setOnClickListener {
            agreementView?.showAgreementDecline()
        }
    }

    private fun initAgreementView() {
        // The listener is also handed back to the controller as its own listener argument.
        agreementView = listener?.createAgreementView(checkBox, radioGroupHipaa,
                radioButtonHipaaYes, getAcceptButton(), getDeclineButton(),
                webView, listener)
    }

    private fun showAgreement(agreementView: HipaaAgreementController?) {
        Timber.tag("AGREEMENTS").v("AgreementView.showAgreement()")
        if (agreementView == null) {
            return
        }

        // The web view client is installed before loading starts so it receives the page events,
        // and it shares this dialog builder. Its flag is true only when the agreement identifier
        // is "hipaa".
        val progressDialogBuilder = DialogFactory.progressDialog(agreementView.activity, false, R.string.loading)
        val webView = agreementView.webView
        if (webView != null) {
            val agreement = agreementView.currentAgreement
            Timber.d("Current Agreement: " + agreement?.identifier)
            webView.webViewClient = AgreementWebViewClient(agreementView.activity, progressDialogBuilder,
                    agreement?.identifier, webView, agreement?.identifier == "hipaa",
                    agreementView.checkBox, agreementView.radioGroupHipaa, agreementView.scope)
        }
        // The dialog is stored on the controller so onDestroy can dismiss it. It is shown even
        // without a web view, and loadAgreement runs in the controller's scope.
        agreementView.progressDialog = progressDialogBuilder.show()
        agreementView.scope.launch {
            agreementView.loadAgreement()
        }
    }

    abstract fun getLayoutId(): Int
    abstract val webView: WebView?
    abstract fun getAcceptButton(): Button?
    abstract fun getDeclineButton(): Button?
    abstract fun onAgreementViewCreated()

    /** The page's own accept (true) or decline (false) answer, handed to the controller. */
    protected fun onAgreementResult(accepted: Boolean) {
        if (accepted) agreementView?.showAgreementAccept() else agreementView?.showAgreementDecline()
    }


    interface Listener {
        fun onNextClicked()

        fun createAgreementView(checkBox: CheckBox?, radioGroupHipaa: RadioGroup?, radioButtonHipaaYes: RadioButton?, acceptButton: Button?, declineButton: Button?, webView: WebView?, listener: Listener?) : HipaaAgreementController
    }

}
