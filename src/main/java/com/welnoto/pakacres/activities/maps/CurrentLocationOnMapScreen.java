package com.welnoto.pakacres.activities.maps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.util.regex.Pattern;

/**
 * Shows the stored current location as one non-draggable marker. The location is read from
 * TransferableData, not from the launching intent.
 */
public class CurrentLocationOnMapScreen extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private Marker marker;
    /**
     * Both are filled by getIntentExtras(). latlng is text in the form "lat|lng" and stays null if
     * the lookup throws.
     */
    String sellOrBuy, latlng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_location_on_map_screen);

        try{

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }

            //getting the user type and current location
            getIntentExtras();

            // Obtain the SupportMapFragment and get notified when the map is ready to be used.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // This runs after getIntentExtras(), so latlng is already set when onMapReady reads
            // it.
            mapFragment.getMapAsync(this);

        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[CurrentLocationOnMapScreen] inside onCreate() Exception is : "+e.toString());
        }

    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     * In this case, we add a marker at the stored current location ("lat|lng").
     * If Google Play services is not installed on the device, the user will be prompted to
     * install it inside the SupportMapFragment. This method will only be triggered once the
     * user has installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        try{

            // "|" is quoted because it is regex alternation; unquoted it would match the empty
            // string and split between every character. The limit of 2 keeps any further "|"
            // inside the second part, e.g. "31.5|74.3" gives ["31.5", "74.3"].
            String[] array = latlng.split(Pattern.quote("|"), 2);

            // With no "|", array has one element and array[1] throws. A null latlng or non-numeric
            // parts also throw. In each case the catch logs the error and no marker is shown.
            LatLng loc =  new LatLng(Double.parseDouble(array[0]), Double.parseDouble(array[1]));
            marker = mMap.addMarker(new MarkerOptions().position(loc));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 15));

        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[CurrentLocationOnMapScreen] inside onMapReady() Exception is : "+e.toString());
        }

    }

    /**
     * onMapReady depends on latlng being set here first.
     */
    private void getIntentExtras(){
        try{
            getIntent();
            sellOrBuy = TransferableData.getInstance(this).getUserType();
            latlng = TransferableData.getInstance(this).getCurrentLocation();
        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[CurrentLocationOnMapScreen] inside getIntentExtras() Exception is : "+e.toString());
        }
    }

    /**
     * Closes this screen and sends the user back to the type screen.
     */
    public void goToTypeScreen(View v){
        try{

            finish();

        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[CurrentLocationOnMapScreen] inside goToMainScreenAgain() Exception is : "+e.toString());
        }
    }

    /**
     * Only the home/up item closes the screen, yet every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

}
