package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for upload status changes while a drawer screen is shown and brings the drawer's share
 * item up to date, since its icon shows whether the last upload was refused.
 */
public class MyHamburgerMenuReceiver extends BroadcastReceiver {

    public final DrawerActivity drawerActivity;

    public MyHamburgerMenuReceiver(DrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.TREE.d("Update hamburger menu icons", new Object[0]);
        DrawerActivity.applyShareIcon(drawerActivity);
    }
}
