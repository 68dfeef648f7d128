/*
 * Drives the app's location features on Robolectric: looking up the device's place from a Wi-Fi
 * access point on the city list, and listing nearby properties on a map from MainScreen.
 * DeviceGeocoder replaces Geocoder so every instance answers from one shared static list, which
 * nearMe sets to the city under test. device() clears the app's stored location and city data
 * before each test, lookUp and nearMe open the screens, and map idles the main looper before it
 * fetches the GoogleMap so the fragment's queued work has run.
 */
package com.welnoto.pakacres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welnoto.pakacres.activities.MainScreen;
import com.welnoto.pakacres.activities.maps.CurrentLocationOnMapScreen;
import com.welnoto.pakacres.activities.maps.ListingPageMapScreen;
import com.welnoto.pakacres.activities.screens.PropertyViewScreen;
import com.welnoto.pakacres.activities.sellbuy.CitySelectionScreen;
import com.welnoto.pakacres.location.location.LocationService;
import com.welnoto.pakacres.location.manager.PreyLocationManager;
import com.welnoto.pakacres.util.TransferableData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@Config(shadows = MapsTest.DeviceGeocoder.class)
public class MapsTest extends AppTest {

    /**
     * The device's geocoder. Robolectric's ShadowGeocoder keeps its answer per Geocoder, and the
     * app makes its own on a background thread, so this one answers every Geocoder alike, after
     * the time a device's geocoder takes to ask its server.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Shared by every Geocoder and set by nearMe; it stays empty until then, so a lookup gets
         * no addresses.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws InterruptedException {
            // The answer comes 1500 ms after the call, on whatever thread made it.
            Thread.sleep(1500);
            // The cap keeps subList in range: with one address and max 5 it returns subList(0, 1),
            // and with none it returns an empty list.
            return found.subList(0, Math.min(max, found.size()));
        }
    }

    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen starts, so the app finds the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The app's statics outlive a test: start each one without a location or city list.
        PreyLocationManager.getInstance(app).setLastLocation(null);
        TransferableData.getInstance(app).setLocationItem(null);
        TransferableData.getInstance(app).setCityPropertyList(null);
    }

    private static GoogleMap map(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /** Opens the city list as a buyer on Wi-Fi that sees one access point, and taps the location button. */
    private CitySelectionScreen lookUp(String mac) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A single scan result, so the lookup has only the given BSSID to go on; -55 is its signal
        // level.
        ScanResult ap = new ScanResult();
        ap.SSID = "Home Net";
        ap.BSSID = mac;
        ap.level = -55;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(ap));

        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        click(main, main.getString(R.string.main_screen_buy));
        CitySelectionScreen cities = next(main, CitySelectionScreen.class);
        ListView list = cities.findViewById(R.id.city_listView);
        waitFor("the cities", () -> list.getAdapter().getCount() > 0);
        click(cities, cities.getString(R.string.use_my_location));
        // The latest dialog is taken right after the tap, so it must be the progress dialog the
        // tap opened; the helper returns once that dialog has closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the location lookup", () -> !progress.isShowing());
        return cities;
    }

    @Test
    public void aKnownAccessPointShowsTheUserThereAnUnknownOneLeavesTheCityList() {
        CitySelectionScreen cities = lookUp("00:11:22:33:44:55");
        CurrentLocationOnMapScreen here = next(cities, CurrentLocationOnMapScreen.class);
        List<Marker> markers = map(here).getMarkers();
        assertEquals(1, markers.size());
        // Both parts of the LatLng must match exactly, since LatLng equality compares the
        // coordinates.
        assertEquals(new LatLng(31.4697, 74.408), markers.get(0).getPosition());

        // Builds a MAC from the clock's low 40 bits behind a fixed 0a byte: for a masked value of
        // 0x1 the format gives 0a0000000001, and the regex puts a colon after each pair but the
        // last, giving 0a:00:00:00:00:01.
        String unknown = String.format("0a%010x", System.nanoTime() & 0xffffffffffL).replaceAll("(..)(?!$)", "$1:");
        cities = lookUp(unknown);
        // With an unknown access point no screen is started and the city list stays.
        assertNull(shadowOf(cities).getNextStartedActivity());
    }

    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** From MainScreen, with the radius typed in, while the geocoder places the device in the city. */
    private static ListingPageMapScreen nearMe(String city, String km) {
        Address address = new Address(Locale.US);
        address.setLocality(city);
        // Every Geocoder now answers with this one address, whose locality is the city; the
        // assignment replaces whatever an earlier call left.
        DeviceGeocoder.found = Collections.singletonList(address);

        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((EditText) main.findViewById(R.id.main_screen_radius_et)).setText(km);
        click(main, main.getString(R.string.main_screen_near_me));
        return next(main, ListingPageMapScreen.class);
    }

    /**
     * Titles keep the marker order, so an index found with indexOf on this list picks the same
     * marker from getMarkers.
     */
    private static List<String> titles(List<Marker> markers) {
        List<String> titles = new ArrayList<>();
        for (Marker m : markers) titles.add(m.getTitle());
        return titles;
    }

    @Test
    public void propertiesInsideTheRadiusGetOneMarkerEachAndATapOpensTheProperty() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Seeds the device's last GPS fix, which this first look starts from.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.4697, 74.408));
        ListingPageMapScreen screen = nearMe("Lahore", "5");
        // The screen opens at once, before the city's listings have come.
        assertNull(TransferableData.getInstance(app).getCityPropertyList());
        GoogleMap map = map(screen);
        // Markers come only after the listings do, so the test polls rather than checking once.
        waitFor("the markers", () -> !map.getMarkers().isEmpty());
        List<String> shown = titles(map.getMarkers());
        // A frequency of one rules out both a missing marker and a duplicate for the same
        // property.
        assertEquals(1, Collections.frequency(shown, "10 Marla house in DHA Phase 5"));
        assertEquals(1, Collections.frequency(shown, "Shop on Main Boulevard"));
        // The two other listings must be absent, as they fall outside the 5 km radius typed in.
        assertTrue(shown.toString(), !shown.contains("1 Kanal plot, Gulberg III") && !shown.contains("5 Marla house in Bahria Town"));

        map.clickMarker(map.getMarkers().get(shown.indexOf("Shop on Main Boulevard")));
        PropertyViewScreen view = next(screen, PropertyViewScreen.class);
        // The selection is read from TransferableData, the shared store that device() clears.
        assertEquals("Shop on Main Boulevard", TransferableData.getInstance(view).getSelectedProperty().getPost_title());

        // The LocationService that the look started gets the device's next fix, which the next look uses.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        // The service is created from the very intent the app sent, then a second fix is fed to
        // the LocationManager.
        Robolectric.buildService(LocationService.class, started).create();
        shadowOf(lm).simulateLocation(fix(33.7215, 73.0559));
        // device() set the manager's last location to null, so this passes once some location has
        // been stored.
        waitFor("the service's fix", () -> PreyLocationManager.getInstance(app).getLastLocation() != null);
        GoogleMap islamabad = map(nearMe("Islamabad", "5"));
        waitFor("the markers", () -> !islamabad.getMarkers().isEmpty());
        shown = titles(islamabad.getMarkers());
        assertEquals(1, Collections.frequency(shown, "1 Kanal house in F-7"));
        // The DHA Phase 5 house shown around the first fix must now be absent.
        assertTrue(shown.toString(), !shown.contains("8 Marla house in Bahria Town Phase 7") && !shown.contains("10 Marla house in DHA Phase 5"));
    }
}
