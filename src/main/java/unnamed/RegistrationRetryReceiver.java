/*
 * A broadcast receiver that waits until its task reports it should run, then passes the task to
 * the FirebaseInstanceId calls, unregisters itself and drops the task, so later broadcasts do
 * nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

public final class RegistrationRetryReceiver extends BroadcastReceiver {

  public RegistrationTask service;

  public RegistrationRetryReceiver(RegistrationTask rpc) {
    this.service = rpc;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    
	// service becomes null after the first run, so repeat or late broadcasts return here.
	if (service == null) {
      return;
    }
    
    if (service.shouldRun()) {
      FirebaseInstanceId.hb();
      FirebaseInstanceId.a(service, 0L);
      // Unregisters through the task's context, so the receiver must have been registered with
      // that context.
      service.getContext()
          .unregisterReceiver(this);
      service = null;
    }
  }
}
