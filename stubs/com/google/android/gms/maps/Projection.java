// Stand-in for Google Maps' Projection: Web Mercator (256 dp tiles, 2^zoom of them) between the camera and the view's pixels.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double mX;
    private final double mY;
    private final double mWorld;
    private final int mWidth;
    private final int mHeight;

    Projection(CameraPosition camera, int width, int height, float density) {
        mX = x(camera.target.longitude);
        mY = y(camera.target.latitude);
        mWorld = 256 * density * Math.pow(2, camera.zoom);
        mWidth = width;
        mHeight = height;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - mX;
        // the shorter way round the world
        dx = dx - Math.round(dx);
        return new Point((int) Math.round(mWidth / 2.0 + dx * mWorld),
                (int) Math.round(mHeight / 2.0 + (y(location.latitude) - mY) * mWorld));
    }

    LatLng at(double px, double py) {
        return latLng(mX + (px - mWidth / 2.0) / mWorld, mY + (py - mHeight / 2.0) / mWorld);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = at(0, mHeight);
        LatLng farRight = at(mWidth, 0);
        return new VisibleRegion(nearLeft, at(mWidth, mHeight), at(0, 0), farRight, new LatLngBounds(nearLeft, farRight));
    }

    /** Longitude as a fraction of the world's width, from 0 at 180 W. */
    static double x(double longitude) {
        return longitude / 360 + 0.5;
    }

    /** Latitude as a fraction of the world's height, from 0 at the top. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), (x - 0.5) * 360);
    }
}
