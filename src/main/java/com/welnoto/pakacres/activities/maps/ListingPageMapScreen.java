package com.welnoto.pakacres.activities.maps;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.R;
import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.activities.screens.PropertyViewScreen;
import com.welnoto.pakacres.geocircle.GeoCircle;
import com.welnoto.pakacres.geocircle.GeoPoint;
import com.welnoto.pakacres.location.location.LocationThread;
import com.welnoto.pakacres.location.manager.LocationItem;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the properties that lie inside a circle of "KM" kilometres around the stored location
 * item. Tapping a marker opens PropertyViewScreen for that property.
 */
public class ListingPageMapScreen extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private LocationItem locationItem;
    private final int REQ_PERMISSION = 7777;
    private GoogleMap mMap;
    /**
     * Each marker's tag is its index in this list, so the list must not change after the markers
     * are added.
     */
    private ArrayList<Property> selectedProperties = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_page_map_scren);

        try{

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null){
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
            }

            // A list left by an earlier visit must not end the wait below before this visit's arrives.
            TransferableData.getInstance(MyApplication.getAppContext()).setCityPropertyList(null);
            LocationThread locationThread = new LocationThread(this);
            locationThread.start();

            final Intent intent = getIntent();

            // The wait, the filtering and the map request run on a thread of their own, so the
            // screen answers the user meanwhile.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The loop stops as soon as the city's property list exists, which LocationThread stores
                        // after the location item. After five tries it carries on anyway, and locationItem may
                        // then be null.
                        int count = 0;

                        // wait up to five seconds for the location and its city's properties to become available
                        while(count < 5 && null == TransferableData.getInstance(MyApplication.getAppContext()).getCityPropertyList()){
                            Thread.sleep(1000);
                            count++;
                        }

                        // A missing "KM" extra, or the value -1, means no filtering. selectedProperties stays
                        // empty and locationItem stays null, so onMapReady adds no markers and its camera move
                        // fails and is logged.
                        if(null != intent && intent.getIntExtra("KM", -1) != -1){

                            locationItem = TransferableData.getInstance(MyApplication.getAppContext()).getLocationItem();

                            // KM is multiplied by 1000, e.g. 5 becomes 5000, to give the circle radius. A null
                            // location item throws here, and no property is selected.
                            GeoCircle geoCircle = new GeoCircle(new GeoPoint(locationItem.getLat(), locationItem.getLng()), intent.getIntExtra("KM", -1)*1000);

                            List<Property> propertyList = TransferableData.getInstance(MyApplication.getAppContext()).getCityPropertyList();

                            if(null != propertyList){

                                for(int j = 0; j < propertyList.size(); j++){

                                    Property property = propertyList.get(j);
                                    String lat = property.getProperty_latitude();
                                    String lng = property.getProperty_longitude();

                                    // Properties with empty or non-numeric coordinates are skipped.
                                    if(!Util.isEmpty(lat) && !Util.isEmpty(lng)){
                                        try {
                                            GeoPoint geoPoint = new GeoPoint(Double.parseDouble(property.getProperty_latitude()),Double.parseDouble(property.getProperty_longitude()));
                                            if(geoCircle.contains(geoPoint)){
                                                selectedProperties.add(property);
                                            }
                                        } catch (NumberFormatException e) {
                                            EmailDebugLog.getInstance(ListingPageMapScreen.this).writeLog("[ListingPageMapScreen] inside onCreate() property " + property.getID() + " Exception is : " + e.toString());
                                        }
                                    }
                                }

                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Obtain the SupportMapFragment and get notified when the map is ready to be used.
                                    SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.map);
                                    supportMapFragment.getMapAsync(ListingPageMapScreen.this);
                                } catch (Exception e) {
                                    EmailDebugLog.getInstance(ListingPageMapScreen.this).writeLog("[ListingPageMapScreen] inside onCreate() Exception is : " + e.toString());
                                }
                            }
                        });
                    } catch (Exception e) {
                        EmailDebugLog.getInstance(ListingPageMapScreen.this).writeLog("[ListingPageMapScreen] inside onCreate() Exception is : " + e.toString());
                    }
                }
            }).start();

        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[ListingPageMapScreen] inside onCreate() Exception is : "+e.toString());
        }

    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     * In this case, we add a marker for each property within the selected radius.
     * If Google Play services is not installed on the device, the user will be prompted to
     * install it inside the SupportMapFragment. This method will only be triggered once the
     * user has installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        try{

            mMap.setOnMarkerClickListener(this);

            for(int i = 0; i < selectedProperties.size(); i++){
                // These are the same strings that passed the filter in onCreate, so they parse
                // here.
                LatLng latLng = new LatLng(Double.parseDouble(selectedProperties.get(i).getProperty_latitude()), Double.parseDouble(selectedProperties.get(i).getProperty_longitude()));
                DebugLog.console("[ListingPageMapScreen] inside onMapReady() "+ latLng.toString());
                Marker marker = mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(Util.getBitmapFromVectorDrawable(this, R.drawable.ic_property_location))).title(selectedProperties.get(i).getPost_title()));
                // onMarkerClick reads this index back to find the property.
                marker.setTag(i);
            }

            // The camera centres on the user's location item, not on the markers. Zoom 10 is wider
            // than the 15 used on the other map screens.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(locationItem.getLat(), locationItem.getLng()), 10f));

        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[ListingPageMapScreen] inside onMapReady() Exception is : "+e.toString());
        }
    }

    /**
     * Sends the user back to the Main screen.
     */
    public void goToMainScreenAgain(View v){
        // This opens a new MainScreen before finishing, rather than simply returning to the
        // previous screen.
        try{
            Intent intent = new Intent(ListingPageMapScreen.this, MainScreen.class);
            startActivity(intent);
            finish();
        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[ListingPageMapScreen] inside goToMainScreenAgain() Exception is : "+e.toString());
        }
    }

    /**
     * This method is used to check the Location permission status
     */
    private boolean checkPermission(){
        DebugLog.console("checkPermission()");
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
            EmailDebugLog.getInstance(this).writeLog("[ListingPageMapScreen] inside askPermission() Exception is : "+e.toString());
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
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (checkPermission()) {
                            mMap.setMyLocationEnabled(true);
                        }
                    }
                    break;
                }
            }
        }catch (Exception e){
            EmailDebugLog.getInstance(this).writeLog("[ListingPageMapScreen] inside onRequestPermissionsResult() Exception is : "+e.toString());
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

    @Override
    public boolean onMarkerClick(Marker marker) {
        try{

            // The tag unboxes from Integer. A marker without a tag throws here, and the error is
            // logged without opening anything.
            int position = (int) marker.getTag();

            // The selected property is handed over through TransferableData rather than intent
            // extras.
            TransferableData.getInstance(MyApplication.getAppContext()).setSelectedProperty(selectedProperties.get(position));

            Intent i = new Intent(this, PropertyViewScreen.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

        }catch (Exception e){
            EmailDebugLog.getInstance(MyApplication.getAppContext()).writeLog("[ListingPageMapScreen] inside onMarkerClick() Exception is :"+e.toString());
        }
        // Returning false keeps the map's default click behaviour: it centres on the marker and
        // shows its title window.
        return false;
    }
}
