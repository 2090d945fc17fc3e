/*
 * A task that, when executed, starts an activity for a result through the stored starter using the
 * given request code; if the intent is null, execute does nothing.
 */
package unnamed;

import android.content.Intent;

public final class StartActivityForResultTask extends Task {
  public final Intent intent;

  public final ActivityStarter activity;

  public final int requestCode;

  public StartActivityForResultTask(Intent intent, ActivityStarter fragment, int requestCode) {
    this.intent = intent;
    this.activity = fragment;
    this.requestCode = requestCode;
  }

  @Override public final void execute() {
    Intent intent = this.intent;
    if (intent != null) {
      this.activity.startActivityForResult(intent, requestCode);
    }
  }
}
