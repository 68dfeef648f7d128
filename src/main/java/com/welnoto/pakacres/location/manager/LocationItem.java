package com.welnoto.pakacres.location.manager;

import android.location.Location;

/**
 * A location fix: its coordinates, its time (ms since the epoch) and the provider that gave it
 * ("gps", "network", ...) as the location mode.
 */
public class LocationItem {

    private final double lat;
    private final double lng;
    private final long timestamp;
    private final String locationMode;

    public LocationItem(Location location) {
        this.lat = location.getLatitude();
        this.lng = location.getLongitude();
        this.timestamp = location.getTime();
        this.locationMode = location.getProvider();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLocationMode() {
        return locationMode;
    }
}
