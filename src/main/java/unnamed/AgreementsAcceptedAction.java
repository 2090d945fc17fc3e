package unnamed;

import android.content.Intent;

import com.torvodor.app.ui.settings.AgreementView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Run by AgreementView when nothing is left to accept. In help mode the screen simply closes;
 * otherwise the app's launcher intent starts as a new task and the agreement screen finishes.
 */
public final class AgreementsAcceptedAction implements Function0<Unit> {

    private final AgreementView agreementView;

    public AgreementsAcceptedAction(AgreementView agreementView) {
        this.agreementView = agreementView;
    }

    @Override
    public Unit invoke() {
        Logger.d("All agreements accepted");
        if (!agreementView.isHelpMenu()) {
            Provider2<Intent> launcher = agreementView.getActivityLauncher();
            Intent next = launcher != null ? launcher.get() : null;
            if (next != null) {
                next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                agreementView.startActivity(next);
            }
        }
        agreementView.finish();
        return Unit.INSTANCE;
    }
}
