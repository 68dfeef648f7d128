package com.welnoto.pakacres.geocircle;

import java.io.Serializable;

/**
 * A latitude and longitude in degrees.
 */
public class GeoPoint implements Serializable {

    private final Double lat;
    private final Double lng;

    public GeoPoint(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }
}
