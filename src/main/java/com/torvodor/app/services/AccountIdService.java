/*
 * Fetches the account ID from the server and stores it in a preference. start queues the work
 * under job ID 1002. onHandleIntent pulls its dependencies from the app component and subscribes
 * to fetchAccountInfo only when the app has a configuration, a user token exists and no ID is
 * stored yet, saving accountId on success and logging failures.
 */
package com.torvodor.app.services;

import android.content.Context;
import android.content.Intent;

import com.torvodor.app.core.App;

import unnamed.AccountModel;
import unnamed.AppComponent;
import unnamed.AppPrefs;
import unnamed.BackgroundIntentService;
import io.reactivex.disposables.Disposable;
import unnamed.LabelingService;
import unnamed.Logger;
import unnamed.Preference2;
import unnamed.Preconditions;
import unnamed.Provider2;
import android.text.TextUtils;

public class AccountIdService extends BackgroundIntentService {

    private static final String ACTION_SET_ACCOUNT = "action_set_account";

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountIdService.class)
                .setAction(ACTION_SET_ACCOUNT);

        BackgroundIntentService.enqueueWork(context, AccountIdService.class, 1002, intent);
    }

    public Preference2<String> accountId;
    public LabelingService userSession;
    public Provider2<AccountModel> accountApiProvider;
    public Disposable subscription;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The subscription from the last handled job is passed to Preconditions.dispose when the
        // service is destroyed.
        Preconditions.dispose(subscription);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Dependencies are read from the app component on every job rather than once at
        // construction.
        final AppComponent appComponent = (AppComponent) App.appComponent;
        accountId = appComponent.labelsProvider.get();
        accountApiProvider = appComponent.notificationRouter;
        userSession = appComponent.webApiProvider.get();

        Context context = getApplicationContext();
        String userToken = AppPrefs.getDefaultUserToken(context);

        String action = intent.getAction();

        if (ACTION_SET_ACCOUNT.equals(action)) {
            // All three conditions must hold; an already stored ID skips the network call, so
            // repeated starts do not refetch once an ID is saved.
            if (userSession.hasAppConfiguration()
                    && !TextUtils.isEmpty(userToken)
                    && TextUtils.isEmpty(accountId.get())) {
                // Each qualifying job overwrites subscription, so onDestroy only sees the most
                // recent one.
                subscription = accountApiProvider.get().fetchAccountInfo().subscribe(accountData -> {
                    accountId.set(accountData.accountId);
                }, t -> {
                    Logger.tree.e(t, "Error getting account ID");
                });
            }
        }
    }

}
