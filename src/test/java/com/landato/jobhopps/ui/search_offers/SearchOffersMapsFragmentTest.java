/*
 * Tests the map view of MainActivity's search. With location granted, it first searches around the
 * last known GPS fix; after the map is panned, it searches the visible area instead. Tapping a pin
 * shows an offer card that opens OfferActivity. SEARCH_LIMIT_PER_PAGE is a shared static: the
 * first test sets it to 3, and restorePageSize sets it back to 100 after each test. pins idles the
 * main looper before counting markers, and touch feeds raw MotionEvents to the map view.
 */
package com.landato.jobhopps.ui.search_offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterManager;
import com.landato.jobhopps.AppTest;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.Constants;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.ui.offer.OfferActivity;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchOffersMapsFragmentTest extends AppTest {

    @After
    public void restorePageSize() {
        // Runs after every test, so a test that fails midway still restores the page size for the
        // tests after it.
        Constants.SEARCH_LIMIT_PER_PAGE = 100;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapSearchAroundLastKnownLocationThenVisibleArea() throws Exception {
        Constants.SEARCH_LIMIT_PER_PAGE = 3;
        Application app = RuntimeEnvironment.getApplication();
        // Permission and a GPS last known location are set before MainActivity starts, so the
        // first search is centred on that fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location lyon = new Location(LocationManager.GPS_PROVIDER);
        lyon.setLatitude(45.76);
        lyon.setLongitude(4.84);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, lyon);

        // Without a search_mode extra, MainActivity opens on the map fragment.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SearchOffersMapsFragment fragment = (SearchOffersMapsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View map = fragment.getChildFragmentManager().findFragmentById(R.id.map_search).getView();
        // The map's live marker list, read through its private field, grows and shrinks as pins
        // are redrawn.
        List<Marker> markers = (List<Marker>) get(fragment.mMap, "mMarkers");
        // Four pins and a matching title mark the end of the first search.
        waitUntil(() -> pins(markers) == 4 && "4 offres".equals(activity.getSupportActionBar().getTitle()));

        // The pin's screen point comes from projecting the offer's coordinates, so the tap lands
        // on it whatever the zoom.
        Point pin = fragment.mMap.getProjection().toScreenLocation(new LatLng(45.78063, 4.83295));
        touch(map, MotionEvent.ACTION_DOWN, pin);
        touch(map, MotionEvent.ACTION_UP, pin);
        // Advances the main looper two seconds, so delayed work posted by the tap runs before the
        // card is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Développeur Java", ((TextView) activity.findViewById(R.id.tv_offer_map_title)).getText().toString());
        activity.findViewById(R.id.vw_offer_detail).performClick();
        Intent offer = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("4812", offer.getStringExtra("OFFER"));

        // a small pan finds the same offers again: their pins stay at their own positions
        Point centre = new Point(map.getWidth() / 2, map.getHeight() / 2);
        touch(map, MotionEvent.ACTION_DOWN, centre);
        touch(map, MotionEvent.ACTION_MOVE, new Point(centre.x + 40, centre.y));
        touch(map, MotionEvent.ACTION_UP, new Point(centre.x + 40, centre.y));
        View progress = activity.findViewById(R.id.pb_search);
        // The pan's search is done once the criteria carries a visible-area corner, progress is no
        // longer visible and four pins are back.
        waitUntil(() -> ApplicationContext.getInstance().getCurrentCriteria().getLatitudeA() != null
                && progress.getVisibility() != View.VISIBLE && pins(markers) == 4);
        ClusterManager<Offer> clusters = (ClusterManager<Offer>) get(fragment, "mClusterManager");
        // The cluster items still hold the offer's own coordinates after the new search.
        assertTrue(clusters.getAlgorithm().getItems().stream().anyMatch(item -> item.getPosition().equals(new LatLng(45.78063, 4.83295))));

        Point paris = fragment.mMap.getProjection().toScreenLocation(new LatLng(48.866667, 2.333333));
        // Dragging the Paris point to the centre moves the map there; the new visible area holds
        // ten offers.
        touch(map, MotionEvent.ACTION_DOWN, paris);
        touch(map, MotionEvent.ACTION_MOVE, centre);
        touch(map, MotionEvent.ACTION_UP, centre);
        waitUntil(() -> pins(markers) == 10 && "10 offres".equals(activity.getSupportActionBar().getTitle()));
        // Latitude A of the criteria equals the visible region's nearLeft latitude, so the search
        // used the visible area.
        assertEquals(fragment.mMap.getProjection().getVisibleRegion().nearLeft.latitude,
                ApplicationContext.getInstance().getCurrentCriteria().getLatitudeA(), 1e-9);

        // The list menu item swaps the container back to the list fragment.
        shadowOf(activity).clickMenuItem(R.id.action_list);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchOffersListFragment);
    }

    @Test
    public void grantedWithoutKnownLocationSearchesAroundDefaultLocation() {
        // Permission is granted but no last known location is set, so the search falls back to the
        // default position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // the ten offers around the default location
        waitUntil(() -> "10 offres".equals(activity.getSupportActionBar().getTitle()));
    }

    private static int pins(List<Marker> markers) {
        // Idles 100 ms before counting, so markers added by pending rendering are included;
        // waitUntil calls this repeatedly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return markers.size();
    }

    private static void touch(View view, int action, Point at) {
        // Each call obtains a new event with zero down and event times at the given point on the
        // view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.x, at.y, 0));
    }
}
