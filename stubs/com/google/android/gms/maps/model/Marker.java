// Stand-in for Google Maps' Marker: a marker kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mMarkers;
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private BitmapDescriptor mIcon;
    private boolean mVisible = true;
    private Object mTag;

    public Marker(List<Marker> markers, MarkerOptions options) {
        mMarkers = markers;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mIcon = options.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Only stores the flag, unlike Google Maps, which also shows or hides the marker.
     */
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public void remove() {
        mMarkers.remove(this);
    }
}
