/*
 * Adapts an AgreementView into a ViewHost.Callback without adding any behavior.
 */
package unnamed

import com.torvodor.app.ui.settings.AgreementView

class AgreementViewCallback(@JvmField val agreementView: AgreementView): ViewHost.Callback
