package com.torvodor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.torvodor.app.core.App;
import com.torvodor.app.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import unnamed.AppComponent;

/**
 * Drives the app as a user does: start from the launcher (following each activity started until one
 * starts no other), open the activity an intent names, take the activity the last one started.
 */
public final class AppRun {
    private AppRun() {
    }

    /** Starts the app from its launcher and gives the screen that ends up showing. */
    public static Activity launch() throws Exception {
        Activity activity = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
        for (int hop = 0; hop < 20; hop++) {
            Activity next = started(activity);
            if (next == null && !configured()) {
                // The configuration download runs in the background; its screen moves on once it is in.
                await(() -> configured() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                next = started(activity);
            }
            if (next == null) {
                break;
            }
            activity = next;
        }
        // Drop starts left over past the hop limit, so later checks see only new ones.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return activity;
    }

    private static boolean configured() {
        return ((AppComponent) App.appComponent).provideAccountWebServiceProvider.get().hasAppConfiguration();
    }

    /** The activity {@code from} (or the application) started last, opened; null when none. */
    public static Activity started(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null || intent.getComponent() == null ? null : open(intent);
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("SCREEN " + type.getName());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (work on background threads may feed it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
