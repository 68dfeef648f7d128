package com.welnoto.pakacres.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.maps.ListingPageMapScreen;
import com.welnoto.pakacres.activities.pty_management.OffersGivenScreen;
import com.welnoto.pakacres.activities.pty_management.OffersReceivedScreen;
import com.welnoto.pakacres.activities.screens.NewSearchScreen;
import com.welnoto.pakacres.activities.screens.SubmitAddScreen;
import com.welnoto.pakacres.activities.sellbuy.CitySelectionScreen;
import com.welnoto.pakacres.http.LogFile;
import com.welnoto.pakacres.util.Constants;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

/**
 * Home screen: the entry point to buying, selling, searching, submitting an ad, the offers
 * screens, sign-in and the properties within a radius of the user.
 */
public class MainScreen extends AppCompatActivity {
    private EditText radiusET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            radiusET = (EditText) findViewById(R.id.main_screen_radius_et);
            // LogFile runs the upload on its own thread.
            LogFile.uploadFile(getApplicationContext(), false);
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[MainScreen] inside onCreate() Exception is : " + e.toString());
        }
    }

    public void buyEvent(View v) {
        openCitySelection(Constants.BUY_INTENT_EXTRA_VALUE);
    }

    public void sellEvent(View v) {
        openCitySelection(Constants.SELL_INTENT_EXTRA_VALUE);
    }

    /**
     * The selection screens read the user type from TransferableData, not from an Intent extra.
     */
    private void openCitySelection(String userType) {
        try {
            TransferableData.getInstance(this).setUserType(userType);
            startActivity(new Intent(this, CitySelectionScreen.class));
        } catch (Exception e) {
            EmailDebugLog.getInstance(this).writeLog("[MainScreen] inside openCitySelection() Exception is : " + e.toString());
        }
    }

    public void searchEvent(View v) {
        // No "FILTER" extra: NewSearchScreen opens in its plain search mode.
        startActivity(new Intent(this, NewSearchScreen.class));
    }

    public void submitAdEvent(View v) {
        startActivity(new Intent(this, SubmitAddScreen.class));
    }

    public void offersReceivedEvent(View v) {
        startActivity(new Intent(this, OffersReceivedScreen.class));
    }

    public void offersGivenEvent(View v) {
        startActivity(new Intent(this, OffersGivenScreen.class));
    }

    public void signInEvent(View v) {
        startActivity(new Intent(this, LandingScreen.class));
    }

    /**
     * Opens the map with the radius in kilometres typed in the radius field.
     */
    public void propertiesNearMeEvent(View v) {
        try {
            String radius = radiusET.getText().toString().trim();
            if (Util.isEmpty(radius)) {
                radiusET.setError(getString(R.string.main_screen_radius_error));
                return;
            }
            Intent intent = new Intent(this, ListingPageMapScreen.class);
            intent.putExtra("KM", Integer.parseInt(radius));
            startActivity(intent);
        } catch (Exception e) {
            radiusET.setError(getString(R.string.main_screen_radius_error));
            EmailDebugLog.getInstance(this).writeLog("[MainScreen] inside propertiesNearMeEvent() Exception is : " + e.toString());
        }
    }
}
