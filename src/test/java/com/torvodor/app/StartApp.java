package com.torvodor.app;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvodor.app.core.App;
import com.torvodor.app.ui.SplashActivity;
import com.torvodor.app.ui.account.RegistrationTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.AppSession;
import standin.NfcVSensor;
import standin.StandInServers;
import unnamed.DrawerActivity;
import unnamed.SensorScanTest;

/**
 * Starts the app as a tap on its launcher icon does: Robolectric boots it from the manifest (App.onCreate
 * runs whole), the stand-in servers start and the app is pointed at them, SplashActivity opens and every
 * activity it starts is opened in turn until one starts no other. Each screen is printed as
 * {@code SCREEN <class>} with its visible texts (and a drawer's items as {@code DRAWER <title>}), and
 * drawn to target/screens/<class>.png.
 * <p>
 * {@code -Dstart.screen=<activity class>} opens that screen after the routed one (as a tap on it would).
 * As a test, a fresh install must get past the splash screen to a first screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int MAX_HOPS = 20;

    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.start();
        servers.pointApp(App.prefs);
    }

    @After
    public void stopServers() {
        servers.close();
    }

    @Test
    public void freshInstallReachesFirstScreen() throws Exception {
        if (Boolean.getBoolean("start.setup")) {
            setUp();
        }
        Activity shown = follow(Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get());
        String next = System.getProperty("start.screen", "");
        if (!next.isEmpty()) {
            Application app = RuntimeEnvironment.getApplication();
            shown = follow(open(new Intent().setClassName(app, next)));
        }
        assertNotEquals(SplashActivity.class, shown.getClass());
    }

    /**
     * -Dstart.setup=true: before the start, set the app up as a user does: register through the app's
     * screens (app tour, country, agreements, name, registration), give the setup screens' answers, and
     * hold a new stand-in sensor to the phone two hours ago (the scan activates it), then again now (the
     * scan stores its readings).
     */
    private void setUp() throws Exception {
        RegistrationTest.register(servers, "pat@example.org", "Secret123");
        AppSession.completeSetup();
        SensorScanTest.phoneWithNfc();
        SensorScanTest.scanAgo(NfcVSensor.running(0x123456, 5, 142), 2 * 3600_000L);
        SensorScanTest.scan(NfcVSensor.running(0x123456, 125, 142));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        System.out.println("SET UP: registered, setup answered, sensor active");
    }

    /** Opens each activity the given one starts, in turn; returns the last, the screen that shows. */
    private Activity follow(Activity activity) throws Exception {
        print(activity);
        for (int hop = 0; hop < MAX_HOPS; hop++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (started == null || started.getComponent() == null) {
                return activity;
            }
            activity = open(started);
            print(activity);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(Activity activity) throws Exception {
        // Screens load their data off the main thread: give that a moment to arrive and show.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("SCREEN " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        if (activity instanceof DrawerActivity) {
            // The closed drawer shows none of its items: print those a swipe would show.
            Menu menu = ((DrawerActivity) activity).navigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    System.out.println("  DRAWER " + menu.getItem(i).getTitle());
                }
            }
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
