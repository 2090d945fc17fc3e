package unnamed

import android.view.View
import android.view.ViewParent
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

import com.freestylelibre2.app.ca.R

/**
 * HIPAA agreement page with a single Next button. While it is showing, it hides the host's regular
 * accept/decline buttons and check box.
 */
class HipaaAgreementFragment : AgreementFragment() {
    override var webView: WebView? = null
    private var parentView: ViewParent? = null
    private var scrollContainer: FrameLayout? = null
    private var accept: Button? = null
    private var decline: Button? = null
    private var hiddenViews: MutableList<View?> = mutableListOf()

    override fun getAcceptButton(): Button? = this.accept

    override fun getDeclineButton(): Button? = this.decline

    override fun getLayoutId() = R.layout.agreement_accept_hipaa

    override fun initViews() {
        super.initViews()

        accept = view?.findViewById(R.id.acceptHipaa)
        webView = view?.findViewById(R.id.contentHipaa)
        parentView = view?.parent
        // If the parent is not a FrameLayout this is null, and no host views get hidden.
        scrollContainer = parentView as? FrameLayout
    }

    override fun initListeners() {
        Tracer.trace("AgreementAcceptance.initListeners()")
        accept?.setOnClickListener { onAgreementResult(true) }
        decline?.setOnClickListener { onAgreementResult(false) }
        // The listener takes the accept button, to which the radio choice is tied.
        radioGroupHipaa?.setOnCheckedChangeListener(CheckedChangeListener(accept))
    }

    override fun onAgreementViewCreated() {
        checkBox?.visibility = View.GONE
        radioGroupHipaa?.visibility = View.GONE
        decline?.visibility = View.GONE
        accept?.visibility = View.VISIBLE
        accept?.setText(R.string.next)
        accept?.isPrimaryStyle = true
        accept?.let {
            it.background = it.context.getDrawable(R.drawable.button_blue_pending)
            it.setTextColor(it.context.getColor(R.color.white))
        }

        // Collect the regular accept/decline buttons and check box of the surrounding layout to hide them
        val viewHierarchy = scrollContainer
        // Searches exactly three levels: container, then LinearLayout, then LinearLayout or
        // ScrollView children. Controls placed in any other structure are not found.
        for (nViewLevelOne in 0 until (viewHierarchy?.childCount ?: 0)) {
            val viewLevelOne = viewHierarchy?.getChildAt(nViewLevelOne)
            if (viewLevelOne is LinearLayout) {
                for (nViewLevelTwo in 0 until viewLevelOne.childCount) {
                    val viewLevelTwo = viewLevelOne.getChildAt(nViewLevelTwo)
                    if (viewLevelTwo is LinearLayout) {
                        for (nViewLevelThree in 0 until viewLevelTwo.childCount) {
                            val viewLevelThree = viewLevelTwo.getChildAt(nViewLevelThree)
                            // findViewById may return null here. Null entries are skipped when
                            // visibility is toggled.
                            hiddenViews.add(viewLevelThree?.findViewById<Button>(R.id.declineRegular))
                            hiddenViews.add(viewLevelThree?.findViewById<Button>(R.id.acceptRegular))
                        }
                    }

                    if (viewLevelTwo is ScrollView) {
                        for (nViewLevelThree in 0 until viewLevelTwo.childCount) {
                            val viewLevelThree = viewLevelTwo.getChildAt(nViewLevelThree)
                            hiddenViews.add(viewLevelThree?.findViewById<CheckBox>(R.id.checkBox))
                        }
                    }
                }
            }
        }

        hiddenViews.forEach {
            it?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        destroyed = true
        super.onDestroyView()

    }

    /**
     * Hiding this page restores the host's regular controls, and showing it again hides them.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            hiddenViews.forEach {
                it?.visibility = View.VISIBLE
            }
        } else {
            hiddenViews.forEach {
                it?.visibility = View.GONE
            }
        }
    }
}
