/*
 * Entry screen that asks the application component's start-intent provider for the screen to open,
 * logs that intent and starts it with transition animations suppressed.
 */
package com.torvodor.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvodor.app.core.App;

import unnamed.AppComponent;
import unnamed.Logger;
import unnamed.Provider2;

public class SplashActivity extends Activity {
    public Provider2<Intent> startIntentSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent();
        super.onCreate(savedInstanceState);
        startIntentSource = ((AppComponent) App.appComponent).startIntentProvider;
        Intent mainActivityIntent = startIntentSource.get();

        Logger.ROOT.d("StartingActivity: %s", mainActivityIntent);

        // Zero enter and exit animations before and after startActivity so the hand-off shows no
        // transition.
        overridePendingTransition(0, 0);
        startActivity(mainActivityIntent);
        overridePendingTransition(0, 0);
    }
}
