/*
 * Runs once on a background thread and stores the current location in TransferableData. It then
 * reverse-geocodes that location to a city name, fetches a property summary for that city over
 * HTTP and stores the parsed list in TransferableData as well. Every step of run sits in one try
 * block, so the first exception ends the run and is logged, and whatever was stored before it
 * stays in place. sendLocationRequest assembles a location query string from a LocationItem and a
 * GPS flag.
 */
package com.welnoto.pakacres.location.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.gson.Gson;
import com.welnoto.pakacres.MyApplication;
import com.welnoto.pakacres.http.HttpClient;
import com.welnoto.pakacres.location.manager.LocationItem;
import com.welnoto.pakacres.location.manager.PreyLocationManager;
import com.welnoto.pakacres.model.Property;
import com.welnoto.pakacres.util.DebugLog;
import com.welnoto.pakacres.util.EmailDebugLog;
import com.welnoto.pakacres.util.TransferableData;
import com.welnoto.pakacres.util.Util;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationThread extends Thread {

    private Context ctx;

    private String phoneNumber;

    public LocationThread(Context context) {
        this.ctx = context;
        this.phoneNumber = phoneNumber;
    }

    public void run() {
        try
        {
            EmailDebugLog.getInstance(ctx).writeLog("[LocationThread] start of LocationThread");
            // May return null; in that case null is stored, and geocoding and the property request
            // are skipped.
            LocationItem dataLocation = LocationUtil.dataLocation(ctx);
            TransferableData.getInstance(MyApplication.getAppContext()).setLocationItem(dataLocation);
            PreyLocationManager.getInstance(ctx).isGpsLocationServiceActive();
            if(dataLocation != null) {
                Geocoder geoCoder = new Geocoder(ctx, Locale.US);
                // Asks for at most one address, with results in US English.
                List<Address> addresses = geoCoder.getFromLocation(dataLocation.getLat(), dataLocation.getLng(),1);
                if (addresses != null && addresses.size() > 0) {
                    String city = addresses.get(0).getLocality();
                    DebugLog.console("[LocationThread] inside run() Locality : " + city);
                    if(city == null) {
                        // Fall back to the second part of the first address line
                        city = addresses.get(0).getAddressLine(0);
                        if(city != null) {
                            city = city.split(",\\s")[1];
                        }
                    }

                    // No city found, no request.
                    if (city != null) {
                        // The city is URL-encoded as UTF-8 so that spaces and other characters
                        // survive in the query; for example "San Jose" becomes "San+Jose".
                        String url = "https://api.example/index.php?apikey=YOUR_API_KEY&action="
                                + Util.ACTIONTYPE.PROPERTY_SUMMARY.getName() + "&city="
                                + URLEncoder.encode(city, "UTF-8");
                        JSONObject summaryJson = HttpClient.sendGetRequest(ctx, url);
                        Gson gson = new Gson();
                        // Expects a top-level "properties" array; if the key is missing, a
                        // JSONException is thrown and handled by the catch below.
                        JSONArray propertyArray=summaryJson.getJSONArray("properties");
                        Property[] property = gson.fromJson(propertyArray.toString(),Property[].class);
                        // Arrays.asList gives a fixed-size list backed by the parsed array.
                        List<Property> propertyList = Arrays.asList(property);
                        TransferableData.getInstance(MyApplication.getAppContext()).setCityPropertyList(propertyList);
                    }
                }
                // Logged whether or not a city was found.
                EmailDebugLog.getInstance(ctx).writeLog("[LocationThread] inside run() lat:" + dataLocation.getLat() + " lng:" + dataLocation.getLng());
            }
        }
        catch (Exception e)
        {
            EmailDebugLog.getInstance(ctx).writeLog("[LocationThread] inside run() Exception is : " + e.toString());
        }

    }


    /**
     * Appends the latitude, longitude, currentTime, locationmode and gpsstatus parameters, in that
     * order, to urlBase. It returns false only if building the string throws. For example, urlBase
     * "base?a=1" with gpsOkToSend false ends in "&gpsstatus=disabled".
     */
    private boolean sendLocationRequest(String urlBase, LocationItem location, boolean gpsOkToSend) {
        try
        {
            String url = "";
            url += urlBase;
            url += "&latitude=";
            url += location.getLat();
            url += "&longitude=";
            url += location.getLng();
            url += "&currentTime=";
            url += location.getTimestamp();
            url += "&locationmode=";
            url += location.getLocationMode();
            url += "&gpsstatus=";
            if(gpsOkToSend)
                url += "enabled";
            else
                url += "disabled";

            return true;
        }
        catch(final Exception e) {
            EmailDebugLog.getInstance(ctx).writeLog("[Locationthread] inside sendLocationRequest() Exception is :  " + e.toString());
            return false;
        }
    }
}
