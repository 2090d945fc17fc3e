/*
 * Shared click listener whose action code picks what a click does: 0 runs the accept handler with
 * the setup's tracker, and 1 dismisses the target dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

public final class ClickHandler2 implements View.OnClickListener {
  public final int action;
  public final Object target;

  @Override
  public final void onClick(View view) {
    // action 0: target is an AcceptDialogSetup, action 1: target is an AlertDialog
    switch (this.action) {
      case 0:
        AcceptDialogActions.onAccept(AcceptDialogActions.INSTANCE, ((AcceptDialogSetup) this.target).tracker);
        break;
      case 1:
        ((AlertDialog) this.target).dismiss();
        break;
      default:
        // Any other action code throws a NullPointerException, because throwing null raises one.
        throw null;
    }
  }

  public ClickHandler2(int action, Object target) {
    this.action = action;
    this.target = target;
  }
}
