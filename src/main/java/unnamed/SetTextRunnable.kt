package unnamed

import android.widget.TextView

import com.torvodor.app.ui.help.DoNotDisturbTutorialActivity

/**
 * Posted as a Runnable; activity may be null and is passed as is to getMessageView.
 */
class SetTextRunnable( private val activity: DoNotDisturbTutorialActivity?, private val text: String?): Runnable  {

    override fun run() {

        // Nothing to do when the message view is not available
        val view: TextView? = DoNotDisturbTutorialActivity.getMessageView(activity)
        view?.text = text

    }

}
