package com.welnoto.pakacres.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.Util;

public class SplashScreen extends AppCompatActivity {
    // Splash screen timer
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    private final Handler handler = new Handler();
    private Runnable showMainScreen;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        handler.postDelayed(showMainScreen = new Runnable() {

            @Override
            public void run() {
                String strResult = Util.getUserCountry(SplashScreen.this);
                DebugLog.console("[SplashScreen] inside run() " +strResult);
                // Move on to the main screen
                startActivity(new Intent(SplashScreen.this, MainScreen.class));
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes splash screen from view, and the main screen is not opened after all
        handler.removeCallbacks(showMainScreen);
        finish();

    }
}
