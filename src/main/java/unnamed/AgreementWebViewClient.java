package unnamed;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import kotlinx.coroutines.CoroutineScope;

/**
 * The web view client of an agreement page. Like every page of the app's own documents it
 * closes the progress dialog once the page has loaded and opens mailto links in an e-mail app
 * ({@link CustomWebViewClient}); the screen keeps the agreement's title rather than the page's.
 * A freshly loaded page starts unanswered: the page's acceptance check box (or, for the HIPAA
 * authorisation, its yes/no choice) is cleared.
 */
public class AgreementWebViewClient extends CustomWebViewClient {

    public final String identifier;
    public final WebView webView;
    public final boolean isHipaa;
    public final CheckBox checkBox;
    public final RadioGroup radioGroup;
    public final CoroutineScope scope;

    public AgreementWebViewClient(Activity activity, AlertDialogHelper.GenericDialog progressDialog,
                                  String identifier, WebView webView, boolean isHipaa,
                                  CheckBox checkBox, RadioGroup radioGroup, CoroutineScope scope) {
        super(activity, progressDialog, screenTitle(activity));
        this.identifier = identifier;
        this.webView = webView;
        this.isHipaa = isHipaa;
        this.checkBox = checkBox;
        this.radioGroup = radioGroup;
        this.scope = scope;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.d("Agreement page loaded: %s (hipaa=%s)", identifier, isHipaa);
        if (isHipaa) {
            if (radioGroup != null) {
                radioGroup.clearCheck();
            }
        } else if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }

    /** The title the screen shows now (the agreement's), or null when there is none. */
    private static String screenTitle(Activity activity) {
        CharSequence title = null;
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            title = bar != null ? bar.getTitle() : null;
        }
        if (title == null && activity != null) {
            title = activity.getTitle();
        }
        return title != null ? title.toString() : null;
    }
}
