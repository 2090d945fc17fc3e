/*
 * Runnable that reports the current screen record to the connected MeasurementService, logging an
 * error instead when no service is set or the remote call fails.
 */
package unnamed;

import android.os.RemoteException;

public final class ScreenViewTask implements Runnable {
   public ScreenViewTask(ServiceUtils serviceUtils, EventRecord2 record) {
      this.owner = serviceUtils;
      this.screenInfo = record;
   }

   public final EventRecord2 screenInfo;

   public final ServiceUtils owner;

   @Override
   public final void run() {
      ServiceUtils client = this.owner;
      MeasurementService service = client.service;
      if(service == null) {
         this.owner.getLog().error.log("Failed to send current screen to service");
      } else {
         try {
            // A null record sends timestamp 0 with null name and origin; both cases add the app's
            // package name.
            if(this.screenInfo == null) {
               service.setCurrentScreen(0L, (String)null, (String)null, this.owner.runtime.context.getPackageName());
            } else {
               service.setCurrentScreen(this.screenInfo.timestampMillis, this.screenInfo.name, this.screenInfo.origin, this.owner.runtime.context.getPackageName());
            }

            // Only reached when setCurrentScreen did not throw RemoteException.
            this.owner.afterServiceCall();
         } catch (RemoteException e) {
            this.owner.getLog().error.logWith("Failed to send current screen to the service", e);
         }

      }
   }
}
