// Stand-in for Google Maps' LatLngBounds: a south-west / north-east box (crossing the 180th meridian when west > east).
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * There is no check here, unlike Google Maps, which throws IllegalArgumentException when the
     * southwest latitude lies north of the northeast one.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean contains(LatLng point) {
        double w = southwest.longitude;
        double e = northeast.longitude;
        return southwest.latitude <= point.latitude && point.latitude <= northeast.latitude
                && (w <= e ? w <= point.longitude && point.longitude <= e : w <= point.longitude || point.longitude <= e);
    }

    public LatLng getCenter() {
        double lng = (southwest.longitude + northeast.longitude) / 2;
        return new LatLng((southwest.latitude + northeast.latitude) / 2,
                southwest.longitude <= northeast.longitude ? lng : lng + 180);
    }

    public static final class Builder {
        private double mSouth = 90;
        private double mNorth = -90;
        private double mWest = 180;
        private double mEast = -180;

        public Builder include(LatLng point) {
            mSouth = Math.min(mSouth, point.latitude);
            mNorth = Math.max(mNorth, point.latitude);
            mWest = Math.min(mWest, point.longitude);
            mEast = Math.max(mEast, point.longitude);
            return this;
        }

        /**
         * With no point included, this builds an inverted box instead of throwing
         * IllegalStateException as Google Maps does.
         */
        public LatLngBounds build() {
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
