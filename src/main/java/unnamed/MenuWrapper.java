/*
 * Caches one wrapper per submenu or menu item, so repeated lookups of the same object return the
 * same wrapper instance. Objects that are not SubMenuKey or MenuItemKey instances are returned
 * unchanged. Both caches are created lazily on first use and hold wrappers built with this
 * object's context.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Map;

public abstract class MenuWrapper {

    public final Context mContext;

    public Map<MenuItemKey, MenuItem> menuItemWrappers;
    public Map<SubMenuKey, SubMenu> subMenuWrappers;

    public MenuWrapper(Context mContext) {
        this.mContext = mContext;
    }

    public final SubMenu getSubMenuWrapper(final SubMenu subMenu) {
        if (subMenu instanceof SubMenuKey) {
            final SubMenuKey be = (SubMenuKey) subMenu;
            if (subMenuWrappers == null) {
                subMenuWrappers = new CompactMap<>();
            }
            // Without this cache, each call would build a new wrapper, and identity would differ
            // between calls for the same submenu.
            SubMenu subMenu2 = subMenuWrappers.get(be);
            if (subMenu2 == null) {
                subMenu2 = new SubMenuWrapper(mContext, be);
                subMenuWrappers.put(be, subMenu2);
            }
            return subMenu2;
        }
        return subMenu;
    }

    public final MenuItem getMenuItemWrapper(final MenuItem menuItem) {
        if (menuItem instanceof MenuItemKey) {
            final MenuItemKey ae = (MenuItemKey) menuItem;
            if (menuItemWrappers == null) {
                menuItemWrappers = new CompactMap<>();
            }
            MenuItem menuItem2 = menuItemWrappers.get(menuItem);
            if (menuItem2 == null) {
                menuItem2 = new MenuItemWrapper(mContext, ae);
                menuItemWrappers.put(ae, menuItem2);
            }
            return menuItem2;
        }
        return menuItem;
    }
}
