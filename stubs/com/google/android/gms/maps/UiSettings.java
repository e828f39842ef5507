// Stand-in for Google Maps' UiSettings: keeps the settings asked for.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mMapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mMapToolbarEnabled = enabled;
    }
}
