/*
 * Base for screens that sit inside a navigation drawer: setContentView inflates the subclass
 * layout into a drawer wrapper, hides items that configuration disables, indents titles and sets
 * icons. A tapped item is reported to analytics, then handleNavigationItem starts the matching
 * screen and the checked item is reset from getCheckedMenuId. While resumed, the activity receives
 * upload-status broadcasts and binds the header text to the first and last name preferences, or
 * restarts into a fresh task if the home intent no longer targets HomeActivity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.freestylelibre2.app.ca.R;
import com.google.android.material.navigation.NavigationView;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.HomeActivity;
import com.torvodor.app.ui.logbook.LogbookListActivity;
import com.torvodor.app.ui.reminders.ReminderListActivity;
import com.torvodor.app.ui.stats.StatsActivity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public abstract class DrawerActivity extends BaseActivity {

    /**
     * Lets code holding an activity reference refresh its share icon; updateShareItemIcon posts
     * the work to the UI thread, so any thread may call this.
     */
    public static void applyShareIcon(DrawerActivity drawerActivity) {
        drawerActivity.updateShareItemIcon();
    }

    /**
     * Supplies the intent whose component class onResume compares with HomeActivity to choose
     * between normal start-up and restarting the task.
     */
    public Provider2<Intent> homeIntentSupplier;

    /**
     * Header name binding created in onResume on the home path; null until then, and disposed in
     * both onPause and onDestroy.
     */
    public Disposable subscription;

    public Preference2<String> firstName;

    public Preference2<String> lastName;

    /**
     * Assigned in setContentView; methods touching the drawer or its menu assume setContentView
     * has already run.
     */
    public DrawerLayout drawerLayout;

    public NavigationView navigationView;

    /**
     * One hanging-indent span, built in setContentView before applyTitleIndent runs and shared by
     * every leaf menu title.
     */
    public ParagraphStyle indentSpan;

    /**
     * Header view at index 0 of the navigation view, so the header layout must make that view a
     * TextView.
     */
    public TextView headerUsername;

    /**
     * Created with the activity, registered in onResume and unregistered in onPause.
     */
    public BroadcastReceiver uploadStatusReceiver = new MyHamburgerMenuReceiver(this);

    /**
     * Analytics are sent before the target screen starts; any id not listed, including the home
     * item, reaches the default branch and opens HomeActivity.
     */
    public void handleNavigationItem(MenuItem item) {
        trackNavigationItem(item);
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.navigation_item_logbook:
                Logger.TREE.d("StartingActvity: %s",LogbookListActivity.createListIntent(this));
                startActivity(LogbookListActivity.createListIntent(this));
                break;
            case R.id.navigation_item_reminders:
                Logger.TREE.d("StartingActvity: %s",ReminderListActivity.newIntent(this));
                startActivity(ReminderListActivity.newIntent(this));
                break;
            case R.id.navigation_item_alarms:
                HamburgerMenuConsts.startAlarmsScreen(this);
                break;
            // The seven report items share one StatsActivity; the clicked item id goes into the
            // intent so that activity can show the chosen report.
            case R.id.navigation_item_daily_patterns:
            case R.id.navigation_item_daily_graph:
            case R.id.navigation_item_average_glucose:
            case R.id.navigation_item_sensor_usage:
            case R.id.navigation_item_low_glucose:
            case R.id.navigation_item_time_in_target:
            case R.id.navigation_item_estimated_a1c: {
                Intent intent = StatsActivity.createIntent(this, itemId);
                Logger.TREE.d("StartingActvity: %s",intent);
                startActivity(intent);
                break;
            }
            case R.id.navigation_item_order_sensor:
                // The item is hidden in setContentView when this URL is empty; a null value is
                // only logged and no screen starts.
                final String url = App.appState.getString(ConfigKey.OrderSensorsUrl);
                if (url != null) {
                    final String fullUrl = url.startsWith("https://") || url.startsWith("http://") ? url : "https://" + url;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl));
                    Logger.TREE.d("StartingActvity: %s",intent);
                    startActivity(intent);
                } else {
                    Logger.TREE.e("Missing ConfigTag.OrderSensorsUrl");
                }
                break;
            case R.id.navigation_item_share:

                // A nonzero stored error stamp makes connected apps unavailable and shows a dialog
                // instead; the default of 0 means no error was recorded, so the web view opens.
                if (App.prefs.getLong("last_newyu_error_stamp", 0) != 0L) {
                    AlertDialogHelper.showDialogByResId(this, 0, R.string.feature_unavailable, 0, DialogFactory.INSTANCE).show();
                } else {
                    Intent intent = WebViewLauncher.createUrlIntent(this, "", getString(R.string.menuConnectedApps), WebViewClientType.CONNECTED_APPS);
                    Logger.TREE.d("StartingActvity: %s",intent);
                    startActivity(intent);
                }
                break;
            default:
                Logger.TREE.d("StartingActvity: %s",HomeActivity.IntentFactory.createIntent(this));
                startActivity(HomeActivity.IntentFactory.createIntent(this));
                break;
        }
    }

    /**
     * Sends one named analytics event per known drawer item; ids outside the list send nothing.
     */
    public void trackNavigationItem(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.navigation_item_home:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_home")).dispatch();
                break;
            case R.id.navigation_item_logbook:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_logbook")).dispatch();
                break;
            case R.id.navigation_item_reminders:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_reminders")).dispatch();
                break;
            case R.id.navigation_item_alarms:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_alarms")).dispatch();
                break;
            case R.id.navigation_item_daily_patterns:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_dailyPatterns")).dispatch();
                break;
            case R.id.navigation_item_daily_graph:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_dailyGraph")).dispatch();
                break;
            case R.id.navigation_item_average_glucose:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_averageGlucose")).dispatch();
                break;
            case R.id.navigation_item_sensor_usage:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_sensorUsage")).dispatch();
                break;
            case R.id.navigation_item_low_glucose:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_lowGlucoseEvents")).dispatch();
                break;
            case R.id.navigation_item_time_in_target:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_timeInTarget")).dispatch();
                break;
            case R.id.navigation_item_estimated_a1c:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_estimatedA1c")).dispatch();
                break;
            case R.id.navigation_item_order_sensor:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_order_sensor")).dispatch();
                break;
            case R.id.navigation_item_share:
                ((FslEventBundle) ((Analytics) analytics).createEvent("didPress_hamburger_share")).dispatch();
                break;
            default:
                break;
        }
    }


    /**
     * Alarm-driven icons are set first and the share icon after, so the share item's error state,
     * which clears tints, is applied last.
     */
    @Override
    public void refreshMenuState() {
        updateNavigationIcons();
        updateShareItemIcon();
    }

    /**
     * One alarm availability value drives three visuals: the item icon tint list (null unless
     * available), the alarms bell icon and the toolbar navigation icon, which switches to an error
     * variant when alarms are unavailable.
     */
    public final void updateNavigationIcons() {
        AlarmAvailability alarmAvailability = alarmsManager.getEpisodeState().availability;

        final ColorStateList itemIconTint = alarmAvailability != AlarmAvailability.AVAILABLE ? null :
                getResources().getColorStateList(R.color.nav_icon_state_list, null);
        navigationView.setItemIconTintList(itemIconTint);

        int alarmIconResId = alarmAvailability == AlarmAvailability.AVAILABLE
                ? R.drawable.ic_bell_default
                : R.drawable.ic_stat_notify_unavailable_grey_red;

        MenuItem alarmsItem = navigationView.getMenu().findItem(R.id.navigation_item_alarms);
        alarmsItem.setIcon(alarmIconResId);

        int icon = alarmAvailability == AlarmAvailability.AVAILABLE
                ? R.drawable.ic_menu_grey600_24dp
                : R.drawable.ic_menu_error;
        getToolbar().setNavigationIcon(icon);
    }

    public final void updateShareItemIcon() {
        runOnUiThread(() -> {
            MenuItem connectedApps = navigationView.getMenu().findItem(R.id.navigation_item_share);

            // With an error stamp recorded, the caution icon replaces the share icon and tints are
            // cleared on the whole view and on this item so the drawable shows its own colours;
            // this replaces the tint set by updateNavigationIcons.
            if (App.prefs.getLong("last_newyu_error_stamp", 0) != 0L) {
                connectedApps.setIcon(R.drawable.ic_modal_caution);
                navigationView.setItemIconTintList(null);
                connectedApps.setIconTintList(null);
            } else {
                connectedApps.setIcon(R.drawable.ic_share_connected_apps);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so broadcasts arrive only
        // between those two callbacks.
        registerReceiver(uploadStatusReceiver, new IntentFilter("com.freestylelibre2.app.ca.action.UPLOAD_STATUS_CHANGE"));
        // The home intent's component class must equal HomeActivity's canonical name; otherwise
        // the task is cleared and restarted from that intent, this activity finishes, and the
        // early return skips syncCheckedItem.
        if (homeIntentSupplier.get().getComponent().getClassName().equals(HomeActivity.class.getCanonicalName())) {
            // combineLatest emits only after both preferences have produced a value, then again
            // whenever either changes, formatting the pair into the header string; results move to
            // the main thread because setText must run there.
            subscription = Observable.combineLatest(((StoredPreference) firstName).getValues(),
                    ((StoredPreference) lastName).getValues(),
                    (first, last) -> getString(R.string.navigation_drawer_username, first, last))
                    .compose(ViewIdentity.bindTo(headerUsername))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer2<String>) headerUsername::setText);
        } else {
            Logger.TREE.d("StartingActivity Time to restart the application " + homeIntentSupplier.get().getComponent().getClassName() + " != " + HomeActivity.class.getCanonicalName());
            startActivity(homeIntentSupplier.get().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }

        // Re-checks this screen's item on each resume, so returning from another screen restores
        // the right highlight.
        syncCheckedItem();
    }

    public abstract int getCheckedMenuId();

    public void syncCheckedItem() {
        navigationView.setCheckedItem(getCheckedMenuId());
    }

    @Override
    public void onPause() {
        // Disposal is guarded because onDestroy repeats it and the subscription stays null when
        // onResume took the restart path.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        unregisterReceiver(uploadStatusReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The given layout is not set directly: the wrapper goes in first so the view stub exists,
        // the subclass layout is inflated into that stub, and only then can the drawer and
        // navigation views be found.
        super.setContentView(R.layout.navigation_drawer_wrapper);
        ViewStub stub = findViewById(R.id.viewStub);
        stub.setLayoutResource(layoutResID);
        stub.inflate();
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigationView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Menu menu = navigationView.getMenu();

        if (getToolbar() != null) {
            getToolbar().setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        }

        // After handling, the drawers close and the checked item is reset to this screen's id,
        // because the tapped item belongs to the screen being started; returning true marks the
        // selection handled.
        navigationView.setNavigationItemSelectedListener(item -> {
            handleNavigationItem(item);
            drawerLayout.closeDrawers();
            syncCheckedItem();
            return true;
        });
        // Must exist before applyTitleIndent below; the first line keeps margin 0 and wrapped
        // lines are indented by the dimension.
        indentSpan = new LeadingMarginSpan.Standard(0, (int) getResources().getDimension(R.dimen.navDrawerTitleHangingIndent));

        // Disabled items are hidden rather than removed, so they still receive the title indent.
        if (!App.appState.isEnabled(ConfigKey.EnableAlarms)) {
            menu.findItem(R.id.navigation_item_alarms).setVisible(false);
        }

        if (TextUtils.isEmpty(App.appState.getString(ConfigKey.OrderSensorsUrl))) {
            menu.findItem(R.id.navigation_item_order_sensor).setVisible(false);
        }

        applyTitleIndent(menu);

        if (!App.appState.isEnabled(ConfigKey.EnableEstimatedA1cReport)) {
            navigationView.getMenu().findItem(R.id.navigation_item_estimated_a1c).setVisible(false);
        }

        updateNavigationIcons();
        updateShareItemIcon();

        headerUsername = (TextView) navigationView.getHeaderView(0);

        HeaderDecorator.decorate(this, headerUsername);
    }

    /**
     * Walks the menu recursively: a leaf item gets a span over its whole title, while an item with
     * a submenu keeps its own title and its children are indented instead.
     */
    public final void applyTitleIndent(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getSubMenu() == null) {
                SpannableStringBuilder sb = new SpannableStringBuilder(item.getTitle());

                sb.setSpan(indentSpan, 0, sb.length(), 0);

                item.setTitle(sb);
            } else {
                applyTitleIndent(item.getSubMenu());
            }
        }
    }

    /**
     * Back first closes an open drawer; only when it is already closed does the normal back
     * handling run.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
