package com.welnoto.pakacres.geocircle;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle on the earth's surface: a center and a radius in metres. Distances are great-circle
 * (haversine) distances on a sphere of the earth's mean radius.
 */
public class GeoCircle implements GeoContainer {

    private static final double EARTH_RADIUS_METRES = 6371008.8;
    /** Number of points on the circle's outline returned by points(). */
    private static final int OUTLINE_POINTS = 36;

    private final GeoPoint center;
    private final Float radius;

    public GeoCircle(GeoPoint center, float radius) {
        this.center = center;
        this.radius = radius;
    }

    @Override
    public GeoPoint center() {
        return center;
    }

    @Override
    public Float radius() {
        return radius;
    }

    @Override
    public List<GeoPoint> points() {
        List<GeoPoint> points = new ArrayList<>();
        double lat1 = Math.toRadians(center.getLat());
        double lng1 = Math.toRadians(center.getLng());
        double d = radius / EARTH_RADIUS_METRES;
        for (int i = 0; i < OUTLINE_POINTS; i++) {
            double bearing = 2 * Math.PI * i / OUTLINE_POINTS;
            double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(bearing));
            double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(d) * Math.cos(lat1), Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
            points.add(new GeoPoint(Math.toDegrees(lat2), normalizeLng(Math.toDegrees(lng2))));
        }
        return points;
    }

    @Override
    public Double south() {
        return Math.max(-90.0, center.getLat() - latDelta());
    }

    @Override
    public Double west() {
        double delta = lngDelta();
        return delta >= 180.0 ? -180.0 : normalizeLng(center.getLng() - delta);
    }

    @Override
    public Double north() {
        return Math.min(90.0, center.getLat() + latDelta());
    }

    @Override
    public Double east() {
        double delta = lngDelta();
        return delta >= 180.0 ? 180.0 : normalizeLng(center.getLng() + delta);
    }

    @Override
    public boolean contains(GeoPoint p) {
        return distance(center, p) <= radius;
    }

    /** Haversine distance in metres between two points. */
    private static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLat());
        double lat2 = Math.toRadians(b.getLat());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLng() - a.getLng());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METRES * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }

    private double latDelta() {
        return Math.toDegrees(radius / EARTH_RADIUS_METRES);
    }

    /** Longitude half-width of the circle; the whole globe when the circle reaches a pole. */
    private double lngDelta() {
        double cosLat = Math.cos(Math.toRadians(center.getLat()));
        double delta = Math.toDegrees(radius / EARTH_RADIUS_METRES) / cosLat;
        if (cosLat <= 0 || north() >= 90.0 || south() <= -90.0 || delta >= 180.0) {
            return 180.0;
        }
        return delta;
    }

    private static double normalizeLng(double lng) {
        return ((lng + 540.0) % 360.0) - 180.0;
    }
}
