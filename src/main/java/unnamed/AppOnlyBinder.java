/*
 * Lets a bound caller through only when its UID equals this app's own process UID, checked with
 * Binder.getCallingUid; any other caller gets a SecurityException.
 */
package unnamed;

import android.content.Intent;
import android.os.Binder;
import android.util.Log;

public final class AppOnlyBinder extends Binder {
  public final void handleRequest(IntentTaskCompletion intentTaskCompletion) {
    if (Binder.getCallingUid() == android.os.Process.myUid()) {
      Log.isLoggable("FirebaseInstanceId", Log.DEBUG);
      Intent intent = intentTaskCompletion.intent;
      throw null;
    }
    throw new SecurityException("Binding only allowed within app");
  }
}
