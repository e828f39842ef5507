// Stand-in for Google Maps' Circle: a circle kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> mCircles;
    private final LatLng mCenter;
    private double mRadius;
    private final int mFillColor;
    private final int mStrokeColor;
    private final float mStrokeWidth;

    public Circle(List<Circle> circles, CircleOptions options) {
        mCircles = circles;
        mCenter = options.mCenter;
        mRadius = options.mRadius;
        mFillColor = options.mFillColor;
        mStrokeColor = options.mStrokeColor;
        mStrokeWidth = options.mStrokeWidth;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    /**
     * Only stores the radius, unlike Google Maps, which also redraws the circle.
     */
    public void setRadius(double radius) {
        mRadius = radius;
    }

    public void remove() {
        mCircles.remove(this);
    }
}
