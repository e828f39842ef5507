// Stand-in for Google Maps' SupportMapFragment: a Fragment whose plain View stands for the map, handed out on the main looper.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap mMap;
    private final List<OnMapReadyCallback> mCallbacks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A blank View stands for the map, so nothing is drawn, unlike Google Maps, which renders
        // the map into it.
        View view = new View(inflater.getContext());
        mMap = new GoogleMap(view);
        for (OnMapReadyCallback callback : mCallbacks) {
            getMapAsync(callback);
        }
        mCallbacks.clear();
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (mMap == null) {
            mCallbacks.add(callback);
            return;
        }
        final GoogleMap map = mMap;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
