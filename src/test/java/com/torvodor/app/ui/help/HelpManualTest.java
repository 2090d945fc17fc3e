package com.torvodor.app.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torvodor.app.AppRun;
import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.common.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.SocketException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Response;
import standin.StandInServers;
import unnamed.AppComponent;
import unnamed.DocumentApi;
import unnamed.LabelingManager;
import unnamed.PreferenceAdapter;
import unnamed.SensorScanTest;

/**
 * The user's manual item of the help list opens the manual downloaded from the document server, and
 * the compatible sensors item that server's page; the alarms item opens the alarm tutorial. Opened by the routing, the tutorial's button says Done on
 * its last page, and Done goes on to the battery step, whether the location dialog is answered Next or Cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpManualTest {
    private StandInServers servers;

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
        // A device has free storage; Robolectric's file system reports none until told.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1 << 20, 1 << 20, 1 << 20);
        AppRun.launch();
    }

    @After
    public void stop() {
        servers.close();
    }

    @Test
    public void userGuideOpensTheDownloadedManual() throws Exception {
        HelpActivity help = (HelpActivity) AppRun.open(HelpActivity.createIntent(RuntimeEnvironment.getApplication()));
        Activity manual = openItem(help, R.string.helpItemTitleUserGuide);
        assertEquals(WebViewActivity.class, manual.getClass());
        // Its loading dialog shows the download's progress and can be cancelled.
        View loading = ((WebViewActivity) manual).loadingDialog.getCustomView();
        assertNotNull(loading.findViewById(R.id.ll_alertDialog_determ_progress_bar));
        assertNotNull(loading.findViewById(R.id.ll_alertDialog_determ_cancel));
        WebView webView = manual.findViewById(R.id.webView_core);
        AppRun.await(() -> shadowOf(webView).getLastLoadedUrl() != null);

        Uri shown = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        assertEquals("file", shown.getScheme());
        assertTrue(new File(shown.getPath()).isFile());
        assertTrue(servers.documents.served().toString(),
                servers.documents.served().stream().anyMatch(name -> name.matches("Manual/mg_manual/")));
    }

    /** A manual update whose download breaks off leaves the saved manual to show. */
    @Test
    public void brokenManualUpdateFallsBackToTheSavedManual() throws Exception {
        LabelingManager appLabeling = (LabelingManager) ((AppComponent) App.appComponent).provideAccountWebServiceProvider.get();
        Buffer partZip = new Buffer().writeUtf8("PK-partial-bytes");
        DocumentApi newerVersionCutOff = (DocumentApi) Proxy.newProxyInstance(DocumentApi.class.getClassLoader(),
                new Class<?>[]{DocumentApi.class}, (proxy, method, args) -> {
                    Object body = method.getName().equals("fetchManualVersion") ? "2"
                            : ResponseBody.create(Okio.buffer(new ForwardingSource(partZip) {
                                @Override
                                public long read(Buffer sink, long byteCount) throws IOException {
                                    if (partZip.size() < 16) throw new SocketException("Connection reset");
                                    return super.read(sink, 4);
                                }
                            }), MediaType.get("application/zip"), 100000);
                    return Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                            (call, callMethod, callArgs) -> Response.success(body));
                });
        LabelingManager labeling = new LabelingManager(RuntimeEnvironment.getApplication(), appLabeling.prefs, newerVersionCutOff);
        File saved = labeling.getManualFile("1");
        assertTrue(saved.mkdirs() && new File(saved, "index.html").createNewFile());
        ((PreferenceAdapter<String>) labeling.getManualVersionPref()).set("1");
        assertEquals(new File(saved, "index.html").getPath(), labeling.downloadUserManual("mg", null));
    }

    @Test
    public void compatibleSensorsItemShowsTheServersPage() throws Exception {
        HelpActivity help = (HelpActivity) AppRun.open(HelpActivity.createIntent(RuntimeEnvironment.getApplication()));
        Activity page = openItem(help, R.string.helpItemTitleCompatibleSensors);
        WebView webView = page.findViewById(R.id.webView_core);
        AppRun.await(() -> shadowOf(webView).getLastLoadedUrl() != null);
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
        // The page's close button stands out from its toolbar, which has no colour over the white window.
        Toolbar toolbar = page.findViewById(R.id.toolbar_actionbar);
        assertNull(toolbar.getBackground());
        int close = ((GradientDrawable) toolbar.getNavigationIcon()).getColor().getDefaultColor();
        assertTrue("close #" + Integer.toHexString(close), androidx.core.graphics.ColorUtils.calculateContrast(close, Color.WHITE) >= 3);
    }

    /** The alarms item opens the alarm tutorial, whose pages end with the Do Not Disturb one. */
    @Test
    public void alarmsItemOpensTheTutorial() throws Exception {
        HelpActivity help = (HelpActivity) AppRun.open(HelpActivity.createIntent(RuntimeEnvironment.getApplication()));
        AlarmTutorialActivity tutorial = (AlarmTutorialActivity) openItem(help, R.string.alarms);
        int last = tutorial.pager.getAdapter().getItemCount() - 1;
        tutorial.pager.setCurrentItem(last, false);
        RecyclerView pages = (RecyclerView) tutorial.pager.getChildAt(0);
        AppRun.await(() -> pages.findViewHolderForAdapterPosition(last) != null);
        TextView title = pages.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tutorialTitle);
        assertEquals(help.getString(R.string.dnd_title), title.getText().toString());
    }

    /** The glucose readings item pages through its explanations; the trend arrow page explains the arrow. */
    @Test
    public void glucoseReadingsItemExplainsTheTrendArrow() throws Exception {
        HelpActivity help = (HelpActivity) AppRun.open(HelpActivity.createIntent(RuntimeEnvironment.getApplication()));
        Activity pages = openItem(help, R.string.helpItemTitleGlucoseHelp);
        ViewPager2 pager = pages.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        RecyclerView shown = (RecyclerView) pager.getChildAt(0);
        AppRun.await(() -> shown.findViewHolderForAdapterPosition(2) != null);
        StringBuilder texts = new StringBuilder();
        SensorScanTest.texts(shown.findViewHolderForAdapterPosition(2).itemView, texts);
        assertTrue(texts.toString(), texts.indexOf(help.getString(R.string.trendExplanationTitle)) >= 0
                && texts.indexOf(help.getString(R.string.trendExplanationTopText)) >= 0);
    }

    @Test
    public void tutorialFromTheRoutingSaysDoneOnItsLastPage() throws Exception {
        AlarmTutorialActivity tutorial = (AlarmTutorialActivity) AppRun.open(
                AlarmTutorialActivity.createIntent(RuntimeEnvironment.getApplication(), false, true, false));
        tutorial.pager.setCurrentItem(tutorial.pager.getAdapter().getItemCount() - 1, false);
        AppRun.await(() -> tutorial.getString(R.string.done).equals(tutorial.nextButton.getText().toString()));
        assertEquals(tutorial.getString(R.string.done), tutorial.nextButton.getText().toString());
        tutorial.pager.setCurrentItem(0, false);
        AppRun.await(() -> tutorial.getString(R.string.next).equals(tutorial.nextButton.getText().toString()));
        assertEquals(tutorial.getString(R.string.next), tutorial.nextButton.getText().toString());
    }

    /** With the location permission given and location on, Done on the last page goes on to the battery step. */
    @Test
    public void tutorialDoneWithLocationInPlaceAsksForTheBatteryExemption() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertLocationAnswerLeadsToTheBatteryStep(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Cancel in the location dialog skips the location step and goes on to the battery step, also
     * when the app already is exempt: only that step's answer leads on to Do Not Disturb.
     */
    @Test
    public void tutorialLocationCancelGoesOnToTheBatteryStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertLocationAnswerLeadsToTheBatteryStep(DialogInterface.BUTTON_NEGATIVE);
    }

    /** With the permission given and location off (no Play services here), Next opens the location settings. */
    @Test
    public void tutorialLocationNextWithLocationOffOpensTheLocationSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, actionAfterLocationAnswer(DialogInterface.BUTTON_POSITIVE));
    }

    /** Done on the routed tutorial's last page, then {@code button} in the location dialog: the battery step starts. */
    private static void assertLocationAnswerLeadsToTheBatteryStep(int button) throws Exception {
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, actionAfterLocationAnswer(button));
        // The system's request screen serves only apps that hold the permission for it.
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PackageManager.PERMISSION_GRANTED, app.getPackageManager().checkPermission(
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, app.getPackageName()));
    }

    /** Done on the routed tutorial's last page, then {@code button} in the location dialog: the action started next. */
    private static String actionAfterLocationAnswer(int button) throws Exception {
        AlarmTutorialActivity tutorial = (AlarmTutorialActivity) AppRun.open(
                AlarmTutorialActivity.createIntent(RuntimeEnvironment.getApplication(), false, true, false));
        tutorial.pager.setCurrentItem(tutorial.pager.getAdapter().getItemCount() - 1, false);
        tutorial.goToNextPage();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        return next == null ? null : next.getAction();
    }

    /** Taps the help list's item with the given title and gives the screen it opens. */
    public static Activity openItem(HelpActivity help, int title) throws Exception {
        ListView items = help.helpListView;
        String text = help.getString(title);
        int position = 0;
        while (!text.equals(String.valueOf(items.getItemAtPosition(position)))) {
            position++;
        }
        items.performItemClick(null, position, position);
        return AppRun.started(help);
    }
}
