package com.welnoto.pakacres.location.location;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.welnoto.pakacres.location.manager.LocationItem;
import com.welnoto.pakacres.location.manager.PreyLocationManager;
import com.welnoto.pakacres.util.EmailDebugLog;

public class LocationUtil {

    /**
     * Starts LocationService, which keeps PreyLocationManager's fix up to date, and returns that
     * fix. Until the service has one, returns the last known GPS fix, else the last known network
     * fix; null when there is none.
     */
    public static LocationItem dataLocation(Context ctx) {
        try {
            ctx.startService(new Intent(ctx, LocationService.class));
        } catch (Exception e) {
            EmailDebugLog.getInstance(ctx).writeLog("[LocationUtil] inside dataLocation() startService Exception is : " + e.toString());
        }

        LocationItem lastLocation = PreyLocationManager.getInstance(ctx).getLastLocation();
        if (lastLocation != null) {
            return lastLocation;
        }

        LocationManager androidLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (androidLocationManager == null) {
            return null;
        }
        Location location = lastKnownLocation(ctx, androidLocationManager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lastKnownLocation(ctx, androidLocationManager, LocationManager.NETWORK_PROVIDER);
        }
        return location != null ? new LocationItem(location) : null;
    }

    private static Location lastKnownLocation(Context ctx, LocationManager androidLocationManager, String provider) {
        try {
            return androidLocationManager.getLastKnownLocation(provider);
        } catch (Exception e) {
            // Thrown without the location permission or for a provider the device lacks.
            EmailDebugLog.getInstance(ctx).writeLog("[LocationUtil] inside lastKnownLocation() " + provider + " Exception is : " + e.toString());
            return null;
        }
    }
}
