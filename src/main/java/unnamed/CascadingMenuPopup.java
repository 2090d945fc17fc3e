/*
 * Presents a menu and its submenus as a cascade of popup windows, with each submenu placed beside
 * the row of the item that opened it. Menus given to addMenu or onSubMenuSelected before the
 * cascade is visible wait in pendingMenus until show(), which creates their popups in order and
 * then hooks layout and attach listeners onto the anchor. showingPopups is a stack with the root
 * at index 0: isShowing checks the root, while getListView and submenu alignment use the newest
 * entry. onCloseMenu removes a popup after asking its child to close, and when the stack empties
 * it unregisters the listeners and notifies the presenter callback and the dismiss listener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.MenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup window used to display menus (including sub menus).
 */
public final class CascadingMenuPopup extends MenuPopupBase
        implements PopupPresenter, View.OnKeyListener, PopupWindow.OnDismissListener {
    /**
     * Row layout handed to every MenuItemsAdapter built in showMenuPopup.
     */
    public static final int itemLayout = LayoutIds.abc_cascading_menu_item_layout;

    public final Handler handler;
    public final Context mContext;
    /**
     * Menus queued while nothing is showing; show() turns each into a popup and then clears the
     * list.
     */
    public final List<MenuModel> pendingMenus = new ArrayList<>();
    /**
     * One entry per open popup, ordered from the root to the deepest submenu; showMenuPopup
     * appends entries and onCloseMenu removes them.
     */
    public final List<ShownMenu> showingPopups = new ArrayList<>();

    /**
     * Style values given to each new MenuPopupWindow; overflowOnly goes to each adapter.
     */
    public final int popupStyleAttr;
    public final int popupStyleRes;
    public final boolean overflowOnly;

    public View anchorView;
    /**
     * Anchor captured by show(). The attach listener is removed from this view rather than from
     * anchorView, because setAnchorView may have replaced anchorView since then.
     */
    public View shownAnchor;
    public PopupPresenter.Callback presenterCallback;
    public boolean forceShowIcon;

    /**
     * Null while the global layout listener is not registered. show() registers it only in that
     * state, and onCloseMenu unregisters it and nulls this field when the last popup closes.
     */
    public ViewTreeObserver viewTreeObserver;
    public PopupWindow.OnDismissListener dismissListener;

    /**
     * The offset setters set these flags so that only offsets set explicitly are applied, and only
     * to popups that are not aligned to a parent row.
     */
    public boolean hasVerticalOffset;
    public boolean hasHorizontalOffset;
    public int verticalOffset;
    public int horizontalOffset;
    public boolean titleEnabled;
    // 0 expands to the left, 1 expands to the right.
    public int lastPosition;
    /**
     * Registered on the anchor in show() and removed once the root popup closes.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new CascadingLayoutListener(this);
    public final View.OnAttachStateChangeListener attachStateListener =
            new CascadingAttachListener(this);

    /**
     * Upper bound for the measured width of a menu.
     */
    public final int menuMaxWidth;

    public CascadingMenuPopup(Context context, View anchor, int popupStyleAttr, int popupStyleRes,
                              boolean overflowOnly) {
        mContext = context;
        anchorView = anchor;
        this.popupStyleAttr = popupStyleAttr;
        this.popupStyleRes = popupStyleRes;
        this.overflowOnly = overflowOnly;

        forceShowIcon = false;
        // Right-to-left anchors start expanding leftward (0) and all others rightward (1);
        // onCloseMenu resets to the same rule when the stack empties.
        lastPosition = ViewUtils.getLayoutDirection(anchorView) == View.LAYOUT_DIRECTION_RTL ? 0
                : 1;
        final Resources res = context.getResources();
        // For example, a display 1080 pixels wide with a 320-pixel dimension gives max(540, 320) =
        // 540 pixels.
        menuMaxWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(
                DimenIds.abc_config_prefDialogWidth));

        // The no-argument Handler binds to the looper of the thread running this constructor.
        handler = new Handler();
    }

    /**
     * Item action views are not handled here, so both methods report false.
     */
    @Override
    public boolean expandItemActionView() {
        return false;
    }

    @Override
    public boolean collapseItemActionView() {
        return false;
    }

    @Override
    public void setTitleEnabled(boolean enabled) {
        titleEnabled = enabled;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // Refreshes the adapter behind each open popup's list; the cleared flag is not read.
        for (ShownMenu popup : showingPopups) {
            toMenuAdapter(popup.getListView().getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void dismiss() {
        final int count = showingPopups.size();
        if (count > 0) {
            // Works on an array copy and goes from the deepest popup back to the root, skipping
            // windows that are already hidden.
            final ShownMenu[] shownPopups = showingPopups.toArray(new ShownMenu[count]);
            for (int i = count - 1; i >= 0; i--) {
                final ShownMenu popup = shownPopups[i];
                if (popup.window.isShowing()) {
                    popup.window.dismiss();
                }
            }
        }
    }

    @Override
    public void addMenu(MenuModel menu) {
        menu.addMenuPresenter(this, mContext);
        // Shown at once as a new popup when the cascade is visible; otherwise held until show().
        if (isShowing()) {
            showMenuPopup(menu);
        } else {
            pendingMenus.add(menu);
        }
    }

    @Override
    public ListView getListView() {
        // The deepest popup's list, or null when no popup is open.
        return showingPopups.isEmpty() ? null : showingPopups.get(showingPopups.size() - 1)
                .getListView();
    }

    @Override
    public boolean isShowing() {
        // Only the root window counts: a non-empty list is not enough if the root window is
        // hidden.
        return showingPopups.size() > 0 && showingPopups.get(0).window.isShowing();
    }

    @Override
    public void onDismiss() {
        // Close the menu of the first popup that is no longer showing.
        ShownMenu dismissedMenu = null;
        // Scans from the root, so when several windows are hidden, the shallowest one's menu is
        // closed.
        for (int i = 0, count = showingPopups.size(); i < count; i++) {
            final ShownMenu info = showingPopups.get(i);
            if (!info.window.isShowing()) {
                dismissedMenu = info;
                break;
            }
        }
        if (dismissedMenu != null) {
            dismissedMenu.menu.close(false);
        }
    }

    @Override
    public void setAnchorView(View anchor) {
        if (anchorView != anchor) {
            anchorView = anchor;
            // The absolute gravity depends on the anchor's layout direction, so it is recomputed
            // whenever the anchor or the gravity changes; showMenuPopup reads horizontalPosition
            // for each new popup.
            horizontalPosition = FontLoader.getAbsoluteGravity(gravity,
                    ViewUtils.getLayoutDirection(anchorView));
        }
    }

    @Override
    public void setForceShowIcon(boolean forceShow) {
        forceShowIcon = forceShow;
    }

    /**
     * Requested gravity as given; horizontalPosition holds the resolved value.
     */
    public int gravity = 0;

    @Override
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            horizontalPosition = FontLoader.getAbsoluteGravity(gravity,
                    ViewUtils.getLayoutDirection(anchorView));
        }
    }

    /**
     * Resolved gravity passed to setDropDownGravity and tested against Gravity.RIGHT when a
     * submenu is offset from its parent row.
     */
    public int horizontalPosition = 0;

    @Override
    public void setHorizontalOffset(int x) {
        hasHorizontalOffset = true;
        horizontalOffset = x;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void setVerticalOffset(int y) {
        hasVerticalOffset = true;
        verticalOffset = y;
    }

    @Override
    public void show() {
        // If it is already showing, do nothing.
        if (isShowing()) return;

        // Pending menus become popups in insertion order, so the first becomes the root and each
        // later one is placed against the popup shown just before it.
        for (MenuModel menu : pendingMenus) {
            showMenuPopup(menu);
        }
        pendingMenus.clear();

        shownAnchor = anchorView;
        if (shownAnchor != null) {
            // Registers the global layout listener only while no observer is held, so it is added
            // once.
            final boolean addGlobalListener = viewTreeObserver == null;
            viewTreeObserver = shownAnchor.getViewTreeObserver(); // Refresh to latest
            if (addGlobalListener) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            }
            // The attach listener is added on every call that gets past the isShowing check.
            shownAnchor.addOnAttachStateChangeListener(attachStateListener);
        }
    }

    @Override
    public void setCallback(PopupPresenter.Callback cb) {
        presenterCallback = cb;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // No popup state is saved, and restoring does nothing.
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    @Override
    public boolean onSubMenuSelected(SubMenuModel subMenu) {
        // A submenu that already has an open popup only gets focus moved to its list; no second
        // popup is created.
        for (ShownMenu popup : showingPopups) {
            if (subMenu == popup.menu) {
                popup.getListView().requestFocus();
                return true;
            }
        }

        // A submenu with no visible items is refused with false and never gets this presenter.
        if (subMenu.hasVisibleItems()) {
            subMenu.addMenuPresenter(this, mContext);

            if (isShowing()) {
                showMenuPopup(subMenu);
            } else {
                pendingMenus.add(subMenu);
            }
            // The callback is told about the submenu whether its popup was shown now or queued.
            if (presenterCallback != null) {
                presenterCallback.onOpenSubMenu(subMenu);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
        // Get the index of the closing popup.
        final int count = showingPopups.size();
        // Index of the closing menu's popup, or -1 when this presenter is not showing that menu,
        // in which case the call does nothing.
        int length = -1;
        for (int i = 0; i < count; i++) {
            if (menu == showingPopups.get(i).menu) {
                length = i;
                break;
            }
        }
        if (length < 0) {
            return;
        }

        // The next deeper menu is asked to close before this popup is removed.
        final int nextIndex = length + 1;
        if (nextIndex < showingPopups.size()) {
            showingPopups.get(nextIndex).menu.close(false);
        }

        // Detaches this presenter from the menu before the menu's window is dismissed.
        final ShownMenu toDismiss = showingPopups.remove(length);
        toDismiss.menu.removeMenuPresenter(this);

        if (disableExitAnimation) {
            // Nulling the animation interrupts the dismissal exit animation.
            toDismiss.window.A(null);
            toDismiss.window.setAnimationStyle(0);
        }

        toDismiss.window.dismiss();

        // The direction falls back to that of the new deepest popup, so a later submenu continues
        // from there. With a root at 1 and a child at 0, closing the child restores 1.
        final int lastIndex = showingPopups.size();
        if (lastIndex > 0) {
            lastPosition = showingPopups.get(lastIndex - 1).position;
        } else {
            lastPosition = ViewUtils.getLayoutDirection(anchorView)
                    == View.LAYOUT_DIRECTION_RTL ? 0 : 1;
        }

        // Closing the last popup ends the cascade. Leftover windows are dismissed, the callback is
        // told that all menus are closing, and the anchor listeners are unregistered before the
        // dismiss listener runs.
        if (lastIndex == 0) {
            // Dismiss ourself.
            dismiss();
            if (presenterCallback != null) {
                presenterCallback.onCloseMenu(menu, true);
            }
            if (viewTreeObserver != null) {
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                }
                viewTreeObserver = null;
            }
            shownAnchor.removeOnAttachStateChangeListener(attachStateListener);
            dismissListener.onDismiss();
        } else if (allMenusAreClosing) {
            // When a submenu closes as part of closing everything, the request is passed on to the
            // root menu.
            showingPopups.get(0).menu.close(false);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Releasing the MENU key dismisses the whole cascade; other keys are left to the list.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        return false;
    }

    public final void showMenuPopup(MenuModel menu) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final MenuItemsAdapter adapter = new MenuItemsAdapter(menu, inflater, overflowOnly,
                itemLayout);
        // The root popup reserves icon space only when forceShowIcon is set. Submenus decide from
        // their own menu, and a root without forceShowIcon keeps the adapter's default.
        if (!isShowing() && forceShowIcon) {
            adapter.forceShowIcon = true;
        } else if (isShowing()) {
            adapter.forceShowIcon = MenuPopupBase.shouldPreserveIconSpacing(menu);
        }
        // Content width measured from the adapter's rows and capped by menuMaxWidth; it also
        // drives the left-or-right decision below.
        int menuAdapterWidth = measureMenuWidth(adapter, null, mContext, menuMaxWidth);
        final MenuPopupWindow popupWindow = new MenuPopupWindow(mContext, null, popupStyleAttr,
                popupStyleRes);
        popupWindow.rm = itemHoverListener;
        popupWindow.setOnItemClickListener(this);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnchorView(anchorView);
        popupWindow.setDropDownGravity(horizontalPosition);
        popupWindow.setModal(true);
        popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setAdapter(adapter);
        popupWindow.setContentWidth(menuAdapterWidth);
        popupWindow.setDropDownGravity(horizontalPosition);

        ShownMenu parentMenu = null;
        View matchedAnchorView = null;
        if (!showingPopups.isEmpty()) {
            // The parent is the most recently shown popup; find the row of the item
            // that opened this submenu so the new popup can be anchored to it.
            parentMenu = showingPopups.get(showingPopups.size() - 1);
            MenuItem menuItem = null;
            // Finds, by identity, the parent item whose submenu is this menu.
            for (int i = 0, count = parentMenu.menu.size(); i < count; i++) {
                MenuItem possibleItem = parentMenu.menu.getItem(i);
                if (possibleItem.hasSubMenu() && menu == possibleItem.getSubMenu()) {
                    menuItem = possibleItem;
                    break;
                }
            }

            if (menuItem != null) {
                // Find the item's List Adapter index
                final MenuItemsAdapter fromAdapterWrapper;
                final ListView listView = parentMenu.getListView();
                final ListAdapter listAdapter = listView.getAdapter();
                int startOffset;
                // A header view, such as the root title, shifts list positions: with one header,
                // the item at adapter index 2 sits at list position 3.
                if (listAdapter instanceof HeaderViewListAdapter) {
                    HeaderViewListAdapter adapter2 = (HeaderViewListAdapter) listAdapter;
                    startOffset = adapter2.getHeadersCount();
                    fromAdapterWrapper = (MenuItemsAdapter) adapter2
                            .getWrappedAdapter();
                } else {
                    startOffset = 0;
                    fromAdapterWrapper = (MenuItemsAdapter) listAdapter;
                }
                int menuItemPosition = -1;
                for (int i = 0, count = fromAdapterWrapper.getCount(); i < count; i++) {
                    if (menuItem == fromAdapterWrapper.getItem(i)) {
                        menuItemPosition = i;
                        break;
                    }
                }
                if (menuItemPosition != -1) {
                    int adapterOffset = menuItemPosition + startOffset;
                    // Converts the list position into a child index among the visible rows. With
                    // position 5 and first visible position 3, the row is child 2. A row scrolled
                    // out of view leaves no anchor, so the configured offsets are used instead.
                    int appliedPosition = adapterOffset - listView.getFirstVisiblePosition();
                    if (appliedPosition >= 0 && appliedPosition < listView.getChildCount()) {
                        matchedAnchorView = listView.getChildAt(appliedPosition);
                    }
                }
            }
        }

        if (matchedAnchorView != null) {
            // Prevent the popup from taking focus
            if (Build.VERSION.SDK_INT <= 28) {
                if (MenuPopupWindow.KS != null) {
                    // Any exception from this call is swallowed so that the popup is still shown.
                    try {
                        MenuPopupWindow.KS.invoke(popupWindow.cn, false);
                    } catch (Exception unused) {
                    }
                }
            } else {
                popupWindow.cn.setTouchModal(false);
            }

            // Submenus are shown without an enter transition.
            popupWindow.cn.setEnterTransition(null);

            // Align with the last shown menu.
            final ListView parentListView = showingPopups.get(showingPopups.size() - 1)
                    .getListView();
            final int[] parentMenuCoords = new int[2];
            parentListView.getLocationOnScreen(parentMenuCoords);

            final Rect parentDisplayFrame = new Rect();
            shownAnchor.getWindowVisibleDisplayFrame(parentDisplayFrame);

            // Keep expanding in the last direction unless the new menu would leave the
            // visible display frame.
            final int nextPosition;
            // Worked example: going right with the parent list at x = 600, 300 wide, a menu 250
            // wide and a frame right edge of 1080 gives 1150 > 1080, so the menu flips left (0).
            // Going left, it flips right only when x minus the menu width falls below 0.
            if (lastPosition == 1) {
                nextPosition = parentMenuCoords[0] + parentListView.getWidth() + menuAdapterWidth
                        > parentDisplayFrame.right ? 0 : 1;
            } else {
                nextPosition = parentMenuCoords[0] - menuAdapterWidth >= 0 ? 0 : 1;
            }

            final boolean showOnRight = nextPosition == 1;
            lastPosition = nextPosition;

            // The new popup hangs off the parent row. The offsets below move it sideways by the
            // row width or the menu width, depending on whether its drop-down gravity is
            // right-aligned.
            popupWindow.setAnchorView(matchedAnchorView);

            // Actually configure our *new* horizontal offset.
            if ((horizontalPosition & Gravity.RIGHT) == Gravity.RIGHT) {
                if (showOnRight) {
                    popupWindow.setHorizontalOffset(0 + menuAdapterWidth);
                } else {
                    popupWindow.setHorizontalOffset(0 - matchedAnchorView.getWidth());
                }
            } else {

                // With left-aligned gravity, showing right starts the popup at the row's right
                // edge, and showing left ends it at the row's left edge.
                if (showOnRight) {
                    popupWindow.setHorizontalOffset(0 + matchedAnchorView.getWidth());
                } else {
                    popupWindow.setHorizontalOffset(0 - menuAdapterWidth);
                }
            }
            // Overlapping the anchor with no vertical offset puts the submenu's top level with the
            // row instead of below it.
            popupWindow.setOverlapAnchor(true);
            popupWindow.setVerticalOffset(0);
        } else {
            // No parent item to align with; apply the configured offsets.
            if (hasHorizontalOffset) {
                popupWindow.setHorizontalOffset(horizontalOffset);
            }
            if (hasVerticalOffset) {
                popupWindow.setVerticalOffset(verticalOffset);
            }
            // epicenterBounds from the base class is applied only to popups without a parent row.
            popupWindow.setEpicenterBounds(epicenterBounds);
        }

        // Storing lastPosition lets onCloseMenu restore this direction after a deeper submenu
        // closes.
        final ShownMenu showingPopup = new ShownMenu(popupWindow, menu, lastPosition);
        showingPopups.add(showingPopup);

        // Show the popup!
        popupWindow.show();

        // Let the menu key dismiss the whole cascade.
        final ListView listView = popupWindow.getListView();
        listView.setOnKeyListener(this);

        // Add a title header to the root menu once it is shown.
        if (parentMenu == null && titleEnabled && menu.headerTitle != null) {
            // The header is added disabled and not selectable, which is why the submenu lookup
            // adds the header count to adapter positions.
            final FrameLayout titleItemView = (FrameLayout) inflater
                    .inflate(LayoutIds.abc_popup_menu_header_item_layout, listView, false);
            final TextView title = (TextView) titleItemView.findViewById(android.R.id.title);
            titleItemView.setEnabled(false);
            title.setText(menu.headerTitle);
            listView.addHeaderView(titleItemView, null, false);

            // Show again so the header is laid out.
            popupWindow.show();
        }
    }

    /**
     * Listener object handed to each popup built in showMenuPopup.
     */
    public final ItemHoverListener itemHoverListener = new CascadingHoverListener(this);

    /**
     * Controls how the next popup menu will animate on dismissal.  If {@code true}, disables the
     * exit animation.
     */
    public boolean disableExitAnimation;

    /**
     * Pairs an open window with its menu and with the expansion direction chosen when it was shown
     * (0 left, 1 right).
     */
    static class ShownMenu {
        public final MenuPopupWindow window;
        public final MenuModel menu;
        public final int position;

        public ShownMenu(MenuPopupWindow window, MenuModel menu, int position) {
            this.window = window;
            this.menu = menu;
            this.position = position;
        }

        public ListView getListView() {
            return window.getListView();
        }
    }
}
