/*
 * Callback contract that acts on a received intent within a given context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
	void handle(Context context, Intent intent);
}
