package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HamburgerMenuReceiver extends BroadcastReceiver {

    public final DrawerActivity drawerActivity;

    public HamburgerMenuReceiver(DrawerActivity drawerActivity) {
        this.drawerActivity = drawerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logging.LOGGER.debug("Update hamburger menu icons", new Object[0]);
        DrawerActivity.applyShareIcon(drawerActivity);
    }
}
