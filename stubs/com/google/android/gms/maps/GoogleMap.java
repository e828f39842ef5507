// Stand-in for Google Maps' GoogleMap: camera, markers and circles over a plain View that pans on drag and hands taps to markers.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    /** How far from a marker's point, in dp, a tap still hits it. */
    private static final int TAP_RADIUS_DP = 48;

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private CameraPosition mCamera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private float mMinZoom = 2;
    private float mMaxZoom = 21;
    private OnCameraMoveStartedListener mCameraMoveStartedListener;
    private OnCameraMoveListener mCameraMoveListener;
    private OnCameraIdleListener mCameraIdleListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    private final Runnable mIdle = () -> {
        if (mCameraIdleListener != null) {
            mCameraIdleListener.onCameraIdle();
        }
    };

    GoogleMap(View view) {
        mView = view;
        view.setOnTouchListener((v, event) -> onTouch(event));
    }

    public final CameraPosition getCameraPosition() {
        return mCamera;
    }

    public final Projection getProjection() {
        return new Projection(mCamera, width(), height(), metrics().density);
    }

    private DisplayMetrics metrics() {
        return mView.getResources().getDisplayMetrics();
    }

    // before layout the view has no size yet: the screen's size stands for it
    private int width() {
        return mView.getWidth() > 0 ? mView.getWidth() : metrics().widthPixels;
    }

    private int height() {
        return mView.getHeight() > 0 ? mView.getHeight() : metrics().heightPixels;
    }

    public final UiSettings getUiSettings() {
        return mUiSettings;
    }

    public final void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * This jumps at once, like moveCamera, unlike Google Maps, which moves the camera over time
     * and calls the move listener along the way.
     */
    public final void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        if (update.mBounds == null) {
            moveTo(update.mTarget, update.mZoom, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            return;
        }
        // Before layout the screen's size stands in here, unlike Google Maps, which throws
        // IllegalStateException for a bounds update while the map has no size yet.
        double width = width() - 2 * update.mPadding;
        double height = height() - 2 * update.mPadding;
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double west = Projection.x(update.mBounds.southwest.longitude);
        double east = Projection.x(update.mBounds.northeast.longitude);
        if (east < west) {
            east += 1;
        }
        double north = Projection.y(update.mBounds.northeast.latitude);
        double south = Projection.y(update.mBounds.southwest.latitude);
        double zoom = Math.log(Math.min(width / (east - west), height / (south - north)) / (256 * metrics().density)) / Math.log(2);
        moveTo(Projection.latLng((west + east) / 2, (north + south) / 2), (float) zoom,
                OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    private void moveTo(LatLng target, float zoom, int reason) {
        mCamera = CameraPosition.fromLatLngZoom(target, Math.max(mMinZoom, Math.min(mMaxZoom, zoom)));
        if (mCameraMoveStartedListener != null) {
            mCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        moved();
        idleLater();
    }

    private void moved() {
        if (mCameraMoveListener != null) {
            mCameraMoveListener.onCameraMove();
        }
    }

    /** The camera comes to rest on the next pass of the main loop, once for moves made together. */
    private void idleLater() {
        mHandler.removeCallbacks(mIdle);
        mHandler.post(mIdle);
    }

    /**
     * Only a one-finger drag and a tap are handled here, unlike Google Maps, which also zooms on
     * pinch and double tap and flings after a swipe.
     */
    private boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastX;
                float dy = event.getY() - mLastY;
                if (!mDragging) {
                    if (Math.hypot(dx, dy) < ViewConfiguration.get(mView.getContext()).getScaledTouchSlop()) {
                        return true;
                    }
                    mDragging = true;
                    if (mCameraMoveStartedListener != null) {
                        mCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
                    }
                }
                // the map follows the finger: the new centre is where the point now under the centre was
                mCamera = CameraPosition.fromLatLngZoom(getProjection().at(width() / 2.0 - dx, height() / 2.0 - dy), mCamera.zoom);
                mLastX = event.getX();
                mLastY = event.getY();
                moved();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    idleLater();
                } else {
                    tap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void tap(float x, float y) {
        Projection projection = getProjection();
        Marker nearest = null;
        double nearestDistance = TAP_RADIUS_DP * metrics().density;
        for (Marker marker : mMarkers) {
            Point point = projection.toScreenLocation(marker.getPosition());
            double distance = Math.hypot(point.x - x, point.y - y);
            if (marker.isVisible() && distance <= nearestDistance) {
                nearest = marker;
                nearestDistance = distance;
            }
        }
        // unless the listener takes the click, the map centres on the marker
        if (nearest != null && (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(nearest))) {
            // Only the camera moves here, while Google Maps by default also opens the marker's
            // info window.
            moveTo(nearest.getPosition(), mCamera.zoom, OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
    }

    /**
     * Markers and circles are only kept in lists and never drawn on the view, unlike Google Maps,
     * which renders them on the map.
     */
    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(mMarkers, options);
        mMarkers.add(marker);
        return marker;
    }

    public final Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(mCircles, options);
        mCircles.add(circle);
        return circle;
    }

    public final void setMinZoomPreference(float minZoomPreference) {
        mMinZoom = minZoomPreference;
    }

    public final void setMaxZoomPreference(float maxZoomPreference) {
        mMaxZoom = maxZoomPreference;
    }

    public final void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        mCameraMoveStartedListener = listener;
    }

    public final void setOnCameraMoveListener(OnCameraMoveListener listener) {
        mCameraMoveListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mCameraIdleListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        // The listener is kept but never called, as no info windows are shown here, unlike Google
        // Maps, which calls it when one is tapped.
        mInfoWindowClickListener = listener;
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
