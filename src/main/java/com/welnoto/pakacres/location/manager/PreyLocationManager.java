package com.welnoto.pakacres.location.manager;

import android.content.Context;
import android.location.LocationManager;

import com.welnoto.pakacres.util.EmailDebugLog;

/**
 * Holds the last fix that LocationService chose, for the rest of the app to read.
 */
public class PreyLocationManager {

    private static PreyLocationManager instance;
    private final Context ctx;
    private volatile LocationItem lastLocation;

    private PreyLocationManager(Context context) {
        this.ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PreyLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreyLocationManager(context);
        }
        return instance;
    }

    public void setLastLocation(LocationItem lastLocation) {
        this.lastLocation = lastLocation;
    }

    /**
     * Null until LocationService has had a fix.
     */
    public LocationItem getLastLocation() {
        return lastLocation;
    }

    public boolean isGpsLocationServiceActive() {
        try {
            LocationManager androidLocationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            boolean active = androidLocationManager != null && androidLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            EmailDebugLog.getInstance(ctx).writeLog("[PreyLocationManager] inside isGpsLocationServiceActive() GPS active : " + active);
            return active;
        } catch (Exception e) {
            EmailDebugLog.getInstance(ctx).writeLog("[PreyLocationManager] inside isGpsLocationServiceActive() Exception is : " + e.toString());
            return false;
        }
    }
}
