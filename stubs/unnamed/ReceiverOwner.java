// Stand-in for a library-internal receiver owner (no served library holds it under this name): only the member that ReceiverDelegate calls.
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Handles the non-null intents that its broadcast receiver delivers.
 */
public interface ReceiverOwner {
    void handleIntent(Context context, Intent intent);
}
