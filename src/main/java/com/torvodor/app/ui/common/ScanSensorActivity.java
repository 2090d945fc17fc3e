package com.torvodor.app.ui.common;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import unnamed.AppComponent;
import unnamed.BaseActivity;
import unnamed.ComponentHolder;
import unnamed.ScanSensorFragment;

/**
 * Receives a sensor tag, delivered by NFC foreground dispatch or by the system's TECH_DISCOVERED
 * filter, and hands it to a ScanSensorFragment, which processes the scan; the fragment finishes
 * this activity on its error paths, and removes itself when it opens the next screen.
 */
public class ScanSensorActivity extends BaseActivity {

    /** Marks the foreground dispatch's intents; the system's carry no such extra. */
    public static final String EXTRA_FOREGROUND_DISPATCH = "foregroundDispatch";

    public static Intent newIntent(Context context) {
        return new Intent(context, ScanSensorActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_FOREGROUND_DISPATCH, true);
    }

    @Override
    public void inject(ComponentHolder holder) {
        AppComponent component = (AppComponent) holder;
        injectSensorBase(component);
        analyticsTracker = component.preferenceProvider.get();
        settingsRouter = component.uploadHelperProvider.get();
        navigator = component.uploadWorkerProvider.get();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            scanTag(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        scanTag(intent);
    }

    /** The fragment removes itself when it opens the next screen; the screen it leaves empty closes. */
    @Override
    public void onStop() {
        super.onStop();
        if (getSupportFragmentManager().findFragmentByTag("ScanSensorFragment") == null) {
            finish();
        }
    }

    /**
     * Starts the scan fragment for the intent's tag, replacing any scan in progress. An intent
     * without a tag closes the screen. A tag delivered again within the fragment's 3-second
     * debounce, which a new fragment would ignore without showing anything, leaves the scan or
     * message on screen as it is, and closes a screen that has none.
     */
    public final void scanTag(Intent intent) {
        Tag tag = intent == null ? null : (Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            finish();
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment previous = fm.findFragmentByTag("ScanSensorFragment");
        long now = System.currentTimeMillis();
        if (Math.abs(now - ScanSensorFragment.lastScanMillis) < 3000) {
            ScanSensorFragment.lastScanMillis = now; // as the fragment's debounce keeps an ignored tag's time
            if (previous == null) {
                finish();
            }
            return;
        }
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.add(ScanSensorFragment.newInstance(tag, intent.getBooleanExtra(EXTRA_FOREGROUND_DISPATCH, false)), "ScanSensorFragment");
        transaction.commit();
    }
}
