package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.torvodor.app.R;
import com.torvodor.app.core.App;
import com.torvodor.app.ui.common.ScanSensorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import standin.NfcVSensor;

/**
 * A stand-in sensor held to the phone, delivered as the app's foreground dispatch delivers it: the
 * first scan activates the new sensor, a scan after its warm-up stores the reading its memory holds
 * and opens the scan result.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorScanTest {
    /** Each test is a fresh run of the app: no scan in the last seconds (the debounce is static). */
    @Before
    public void freshRun() {
        ScanSensorFragment.lastScanMillis = 0;
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    /** Delivers the tag to the screen the app's foreground dispatch names, and waits for the screen it opens. */
    public static Intent scan(NfcVSensor sensor) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent dispatched = ScanSensorActivity.newIntent(app).setAction(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, sensor.tag());
        Activity scanner = Robolectric.buildActivity(ScanSensorActivity.class, dispatched).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(scanner).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void scanActivatesANewSensorThenShowsItsReading() throws Exception {
        NfcVSensor sensor = NfcVSensor.running(0x123456, 5, 142);

        // The new sensor was applied two hours ago (the app's clock set back for the first scan).
        org.joda.time.DateTimeUtils.setCurrentMillisOffset(-2 * 3600_000L);
        try {
            scan(sensor);
        } finally {
            org.joda.time.DateTimeUtils.setCurrentMillisSystem();
        }

        SensorRepository.Impl sensors = (SensorRepository.Impl) ((AppComponent) App.appComponent).uploadRequestProvider.get();
        assertNotNull(sensors.getCurrentSensor());
        assertEquals("000J124JMAR", sensors.getCurrentSensor().getSerialNumber());

        // Now it has warmed up: a scan stores its reading and shows it.
        Intent shown = scan(NfcVSensor.running(0x123456, 125, 142));
        assertNotNull(shown);
        assertEquals("com.torvodor.app.ui.scanresult.ScanResultActivity", shown.getComponent().getClassName());
        assertEquals(142, (int) sensors.readGlucose(sensors.getCurrentSensor()).glucoseValue);
        Activity result = Robolectric.buildActivity(Class.forName(shown.getComponent().getClassName()).asSubclass(Activity.class), shown).setup().get();
        StringBuilder shownTexts = new StringBuilder();
        for (int i = 0; i < 60 && shownTexts.indexOf("142") < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shownTexts.setLength(0);
            texts(result.getWindow().getDecorView(), shownTexts);
        }
        assertTrue(shownTexts.toString(), shownTexts.indexOf("142") >= 0);
    }

    private static void texts(android.view.View view, StringBuilder into) {
        if (view instanceof TextView) {
            into.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void scanDuringWarmUpGivesTheWarmUpMessage() throws Exception {
        NfcVSensor sensor = NfcVSensor.running(0x654321, 5, 142);
        scan(sensor);

        assertNull(scan(sensor));
        String warmUp = RuntimeEnvironment.getApplication().getString(R.string.eventSensorWarmup);
        StringBuilder shown = new StringBuilder();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts(dialog.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString().contains(warmUp));
    }
}
