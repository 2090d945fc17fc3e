/*
 * Menu callback tied to one BottomNavigationView. It ignores mode changes, and on each item
 * selection it passes the view to BottomNavigationView.a and then b, in that order, and reports
 * false.
 */
package unnamed;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Menu callback bound to a BottomNavigationView.
 */
public class BottomNavigationMenuCallback implements MenuModel.Callback {

    public final BottomNavigationView navigationView;

    public BottomNavigationMenuCallback(BottomNavigationView bottomNavigationView) {
        navigationView = bottomNavigationView;
    }

    @Override
    public void onMenuModeChange(MenuModel menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        BottomNavigationView.a(navigationView);
        BottomNavigationView.b(navigationView);
        return false;
    }
}
