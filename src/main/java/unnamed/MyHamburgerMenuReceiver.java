package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for upload status changes while a drawer screen is shown and brings the drawer's share
 * item up to date, since its icon shows whether the last upload was refused.
 */
public class MyHamburgerMenuReceiver extends BroadcastReceiver {

    public final DrawerActivity activity;

    public MyHamburgerMenuReceiver(DrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DrawerActivity.applyShareIcon(activity);
    }
}
