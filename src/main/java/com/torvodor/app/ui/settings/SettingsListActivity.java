/*
 * Lists the settings pages from an injected list and opens the one the user taps in
 * SettingsActivity. injectDependencies has to set settingItems before onCreate builds the adapter
 * over that list, because row positions index straight into it. Each row shows the page title at
 * once and fills its detail line from the page's summary stream. The stream's subscription lives
 * in the row's view holder, so a recycled row leaves the stream of its old item before it joins
 * the new one.
 */
package com.torvodor.app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.freestylelibre2.app.ca.R;

import java.util.List;

import io.reactivex.disposables.Disposable;

import unnamed.AppComponent;
import unnamed.BaseSensorActivity;
import unnamed.ComponentHolder;
import unnamed.FragmentModule;
import unnamed.GlucoseUnit;
import unnamed.Logger;
import unnamed.Provider2;
import unnamed.RxExtensions;
import unnamed.ViewIdentity;
import unnamed.Consumer2;

public class SettingsListActivity extends BaseSensorActivity {

    public ListView settingsList;
    public List<FragmentModule> settingItems;
    public SettingsAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, SettingsListActivity.class);
    }

    @Override
    public void injectDependencies(ComponentHolder h) {
        AppComponent appComponent = (AppComponent) h;
        this.navigation = appComponent.navigationProvider.get();
        this.clock = appComponent.clockProvider.get();
        this.layoutProvider = appComponent.layoutProviderProvider.get();
        this.sensorType = appComponent.sensorTypeProvider;
        this.agreementService = appComponent.agreementServiceProvider.get();
        this.pendingTouVersion = appComponent.pendingTouVersionProvider.get();
        this.pendingPnVersion = appComponent.pendingPnVersionProvider.get();
        this.lastAgreementCheck = appComponent.lastAgreementCheckProvider.get();
        this.currentIntent = appComponent.currentIntentProvider;
        this.pendingAgreements = appComponent.pendingAgreementsProvider;
        this.alarmDefaultsApplied = appComponent.alarmDefaultsAppliedProvider.get();
        this.networkTimeEnabled = appComponent.networkTimeEnabledProvider;
        Provider2<GlucoseUnit> glucoseUnitProvider = appComponent.glucoseUnitProvider;
        this.userSession = appComponent.userSessionProvider.get();
        this.dataStore = appComponent.dataStoreProvider.get();
        this.sensorSession = appComponent.sensorSessionProvider.get();

        // This list backs the adapter, so its order is the row order on screen and the index that
        // openSetting receives.
        this.settingItems = appComponent.settingItemsProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_list);

        settingsList = findViewById(R.id.settingsList);
        // The click position is passed on as an adapter index, without checking it against the
        // list.
        settingsList.setOnItemClickListener((parent,view,position,id) -> openSetting(position));

        setupToolbarNavigation();

        adapter = new SettingsAdapter();
        settingsList.setAdapter(adapter);
    }

    public void openSetting(int position) {
        // The row position picks the page. For example, tapping the third row opens
        // settingItems.get(2), with that page's fragment class and title put in the intent.
        Intent intent = SettingsActivity.newIntent(SettingsListActivity.this, adapter.getItem(position));
        Logger.instance.d("StartingActvity: %s", intent);
        startActivity(intent);
    }

    /**
     * A holder is made once for each inflated row and stored as the view's tag, so findViewById
     * runs only when a row is created and not on every rebind.
     */
    static class ViewHolder {
        public TextView title;
        public TextView detail;
        // the summary stream of the item the row shows now
        public Disposable summary;

        public ViewHolder(View view) {
            title = view.findViewById(R.id.textPrimary);
            detail = view.findViewById(R.id.textSecondary);
        }
    }

    private class SettingsAdapter extends ArrayAdapter<FragmentModule> {
        public SettingsAdapter() {
            // The adapter wraps settingItems as it is, so getCount and getItem follow that list.
            // getView below inflates the row layout itself.
            super(SettingsListActivity.this, R.layout.settings_list_item, settingItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // A null convertView means no recycled row is available, so a new row and holder are
            // created. Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the ListView adds the returned row to itself.
                view = inflater.inflate(R.layout.settings_list_item, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            SettingsListActivity context = SettingsListActivity.this;
            FragmentModule item = getItem(position);

            holder.title.setText(item.getTitle());
            // The title is set right away. The detail text is set on each emission of the item's
            // summary stream; a recycled row leaves the stream of the item it showed before.
            RxExtensions.disposeSafely(holder.summary);
            holder.summary = item.getSummary(context).compose(ViewIdentity.forView(holder.detail)).subscribe((Consumer2<CharSequence>) holder.detail::setText);

            return view;
        }
    }

}
