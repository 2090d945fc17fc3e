/*
 * Joins the Tasks cancel, failure and success listener interfaces, so one object handles every
 * task outcome.
 */
package unnamed;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public interface CombinedApi extends OnCanceledListener,
    OnFailureListener,
    OnSuccessListener<Object> {
  }
