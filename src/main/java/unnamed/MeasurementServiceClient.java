/*
 * Configures BaseServiceClient with a measurement service descriptor, start action and minimum
 * version, and turns the connected binder into a MeasurementService for callers.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class MeasurementServiceClient extends BaseServiceClient {
   public MeasurementServiceClient(Context context, Looper looper, BaseServiceClient.ConnectionListener connectionListener, BaseServiceClient.FailureListener failureListener) {
      // Both listeners pass through MiscUtils.checkNotNull before reaching the superclass; the
      // last argument is passed as null.
      super(context, looper, ServiceSupervisor.getInstance(context), ApiAvailability.INSTANCE, 93, MiscUtils.checkNotNull(connectionListener), MiscUtils.checkNotNull(failureListener), (String)null);
   }

   @Override
   public final IInterface createServiceInterface(IBinder binder) {
      // A null binder gives null; an in-process binder returns its own MeasurementService,
      // otherwise a MeasurementServiceProxy wraps the remote binder.
      if(binder == null) {
         return null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
         return (IInterface)(localInterface instanceof MeasurementService?(MeasurementService)localInterface:new MeasurementServiceProxy(binder));
      }
   }

   @Override
   public final String getServiceDescriptor() {
      return "com.google.android.gms.measurement.internal.IMeasurementService";
   }

   @Override
   public final String getStartServiceAction() {
      return "com.google.android.gms.measurement.START";
   }

   @Override
   public final int getMinApkVersion() {
      return 12451000;
   }
}
