/*
 * Computes a box around a point for a radius in meters. A degree of longitude shrinks with the
 * cosine of latitude, so the longitude half-width comes out wider than the latitude one.
 */
package com.landato.jobhopps.util;

public class MapUtils {
    // radius in meters
    public static double[] getBoundingBox(double latitude, double longitude, int radius){
        // 1° latitude ~ 110.574 Km
        double distanceLatitude = (radius/1000.) / 110.574235;

        // 1° longitude ~ 110.573 * cos(latitude) Km
        double kmPerLongitude = 110.572833*Math.cos(Math.toRadians(latitude));
        // Example: radius 1000 at latitude 60 gives kmPerLongitude ≈ 55.29, a longitude half-width
        // of ≈ 0.0181°, against ≈ 0.00904° for latitude.
        double distanceLongitude = (radius/1000.) / kmPerLongitude;


        double minLatitude = latitude - distanceLatitude;
        double maxLatitude = latitude + distanceLatitude;

        double minLongitude = longitude - distanceLongitude;
        double maxLongitude = longitude + distanceLongitude;
        // The order is min latitude, min longitude, max latitude, max longitude.
        return new double[] {minLatitude, minLongitude, maxLatitude, maxLongitude};
    }
}
