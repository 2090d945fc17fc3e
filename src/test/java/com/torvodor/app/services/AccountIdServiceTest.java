/*
 * Checks that AccountIdService, given the set-account action, fetches the signed-in account's id
 * from the account server and stores it in the preference the app component provides. It also
 * checks that an id already stored is left alone and no request is started. Each test starts the
 * servers and points the app's preferences at them before signing in, and closes them afterwards.
 */
package com.torvodor.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.torvodor.app.core.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppSession;
import standin.StandInServers;
import unnamed.AppComponent;
import unnamed.Preference2;

/** AccountIdService, queued as App.init queues it, stores the account id the account server gives. */
@RunWith(RobolectricTestRunner.class)
public class AccountIdServiceTest {
    /**
     * Created in start and closed in stop, so each test gets its own servers.
     */
    private StandInServers servers;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        // Writes the servers' locations into App.prefs so requests made afterwards go to them.
        servers.pointApp(App.prefs);
    }

    @After
    public void stop() {
        // Running in an After method, this close happens even when the test fails.
        servers.close();
    }

    @Test
    public void storesTheServersAccountId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.signIn("pat@example.org");
        Preference2<String> accountId = ((AppComponent) App.appComponent).labelsProvider.get();
        // Clearing the id sends the service down its fetch path; a stored value would skip the
        // fetch, as the second test shows.
        accountId.delete();

        // AccountIdService.start queues this intent with JobScheduler, which Robolectric doesn't
        // run (and JobIntentService caches the first test's scheduler): the system's part is played here.
        AccountIdService service = Robolectric.buildService(AccountIdService.class).create().get();
        service.onHandleIntent(new Intent(app, AccountIdService.class).setAction("action_set_account"));

        // The fetch finishes asynchronously, so the test waits for the preference to become
        // non-empty.
        AppSession.waitFor(() -> !TextUtils.isEmpty(accountId.get()));
        // The stored id must equal the one the server holds for that account.
        assertEquals(servers.account.account("pat@example.org").accountId, accountId.get());
    }

    @Test
    public void storedIdIsNotFetchedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSession.signIn("pat@example.org");
        Preference2<String> accountId = ((AppComponent) App.appComponent).labelsProvider.get();
        accountId.set("kept-id");

        AccountIdService service = Robolectric.buildService(AccountIdService.class).create().get();
        service.onHandleIntent(new Intent(app, AccountIdService.class).setAction("action_set_account"));

        // A null subscription shows that no fetch was started for the preset id.
        assertNull(service.subscription);
        assertEquals("kept-id", accountId.get());
    }
}
