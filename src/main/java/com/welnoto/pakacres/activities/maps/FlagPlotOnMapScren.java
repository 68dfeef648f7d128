package com.welnoto.pakacres.activities.maps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Lets the user drag a marker to flag a plot, then returns "lat:lng" to the caller under the extra
 * "latlng". Only a finished drag records a position, so the marker's starting point is never
 * returned.
 */
public class FlagPlotOnMapScren extends AppCompatActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    private Marker marker;
    /**
     * This stays null until the first drag ends. goToMainScreenAgain refuses to return a result
     * while it is null.
     */
    private LatLng latlng;
    private ProgressDialog progressDialog;
    /**
     * The same request code must be matched in onRequestPermissionsResult.
     */
    private final int REQ_PERMISSION = 7777;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flag_plot_on_map_scren);

        try{

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }

            // Obtain the SupportMapFragment and get notified when the map is ready to be used.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[FlagPlotOnMapScren] inside onCreate() Exception is : "+e.toString());
        }

    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     * In this case, we add a draggable marker the user moves to flag the plot location.
     * If Google Play services is not installed on the device, the user will be prompted to
     * install it inside the SupportMapFragment. This method will only be triggered once the
     * user has installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        try{

            final Geocoder geocoder = new Geocoder(this);

            // LOLLIPOP_MR1 is API 22, so this branch covers API 23+, where location permission is
            // granted at runtime. Older versions grant it at install.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
                if(!checkPermission()){
                    // The request is asynchronous. The my-location layer is enabled later, in
                    // onRequestPermissionsResult, if the user grants it.
                    askPermission();
                }else{
                    mMap.setMyLocationEnabled(true);
                }
            }else{
                mMap.setMyLocationEnabled(true);
            }

            // Removing the earlier marker keeps a repeated map-ready callback from leaving two
            // markers.
            if(null != marker)
                marker.remove();

            // This fallback position is used unless the stored geo info has both "latitude" and
            // "longitude".
            LatLng loc = new LatLng(31.5043879, 74.36460079999999);
            JSONObject geoInfoJSON = TransferableData.getInstance(MyApplication.getAppContext()).getGeoInfo();

            // Both keys are required. getDouble throws JSONException on a non-numeric value, and
            // the catch then skips the marker and the drag listener.
            if(null != geoInfoJSON && geoInfoJSON.has("latitude") && geoInfoJSON.has("longitude"))
                loc = new LatLng(geoInfoJSON.getDouble("latitude"), geoInfoJSON.getDouble("longitude"));

            // This runs before addMarker. An IOException, for example when no geocoding backend
            // answers or there is no network, is logged, and the marker and drag listener follow.
            try {
                geocoder.getFromLocation(loc.latitude, loc.longitude, 5);
            } catch (IOException e) {
                EmailDebugLog.getInstance(this).writeLog("[FlagPlotOnMapScren] inside onMapReady() geocoder Exception is : "+e.toString());
            }
            marker = mMap.addMarker(new MarkerOptions().position(loc).draggable(true));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 15));

            mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {
                    EmailDebugLog.getInstance(FlagPlotOnMapScren.this).writeLog("[FlagPlotOnMapScren] inside onMarkerDragStart() latitude is : "+marker.getPosition().latitude+"   latitude is : "+marker.getPosition().longitude);
                }

                @Override
                public void onMarkerDrag(Marker marker) {
                    EmailDebugLog.getInstance(FlagPlotOnMapScren.this).writeLog("[FlagPlotOnMapScren] inside onMarkerDrag() latitude is : "+marker.getPosition().latitude+"   latitude is : "+marker.getPosition().longitude);
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    try{

                        EmailDebugLog.getInstance(FlagPlotOnMapScren.this).writeLog("[FlagPlotOnMapScren] inside onMarkerDragEnd() lat : "+marker.getPosition().latitude+" lng : "+marker.getPosition().longitude);

                        //set the latlang
                        latlng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);

                    }catch (Exception e){
                        EmailDebugLog.getInstance(FlagPlotOnMapScren.this).writeLog("[FlagPlotOnMapScren] inside onMarkerDragEnd() Exception : "+e.toString());
                    }
                }
            });

        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[FlagPlotOnMapScren] inside onMapReady() Exception is : "+e.toString());
        }

    }

    /**
     * Returns the flagged location ("lat:lng") to the calling screen.
     */
    public void goToMainScreenAgain(View v){
        try{

            // A null position shows a toast and keeps the screen open with no result set.
            if(null != latlng){
                Intent returnIntent = new Intent();
                // The default double text is joined with ':', e.g. 31.5 and 74.3 become
                // "31.5:74.3".
                returnIntent.putExtra("latlng",latlng.latitude+":"+latlng.longitude);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }else{
                Toast.makeText(this, "Please select your location", Toast.LENGTH_SHORT).show();
            }


        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[FlagPlotOnMapScren] inside goToMainScreenAgain() Exception is : "+e.toString());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            case android.R.id.home:

                // The caller gets RESULT_CANCELED and no "latlng" extra.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_CANCELED,returnIntent);
                finish();
        }
        return true;
    }

    /**
     * This method is used to check the Location permission status
     */
    private boolean checkPermission(){
        DebugLog.console("checkPermission()");
        // Only fine location is checked; coarse location alone counts as not granted.
        return (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * This method is used to ask for Location permission.
     */
    private void askPermission(){
        try{
            DebugLog.console("askPermission()");
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},REQ_PERMISSION);

        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[FlagPlotOnMapScren] inside askPermission() Exception is : "+e.toString());
        }
    }


    /**
     * Android M runtime permission result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Make sure it's our original location permission request
        try{
            DebugLog.console("onRequestPermissionsResult()");
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case REQ_PERMISSION : {
                    // If the map is not ready yet, mMap is null and the resulting exception is
                    // logged, leaving the layer off.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (checkPermission()) {
                            mMap.setMyLocationEnabled(true);
                        }
                    }
                    break;
                }
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[FlagPlotOnMapScren] inside onRequestPermissionsResult() Exception is : "+e.toString());
        }
    }

}
