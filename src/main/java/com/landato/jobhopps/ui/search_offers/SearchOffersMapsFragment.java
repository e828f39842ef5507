/*
 * Shows job offers as clustered pins on a Google map, with a detail sheet that slides in when a
 * single pin is tapped. Once the map is ready, a search runs through the presenter, and the
 * results come back through showOffers and onLoadComplete. There they are nudged apart when
 * positions repeat, added to the cluster manager and drawn by OfferRenderer. Camera gestures hide
 * the floating buttons, the bottom navigation, the search bar and the sheet. When the camera goes
 * idle after a user-driven move, refresh rebuilds mCriteria from the visible region and searches
 * again. The options menu and single-location cluster taps switch to the list fragment.
 */
package com.landato.jobhopps.ui.search_offers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.labelview.LabelView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.Config;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.util.ActivityUtils;
import com.landato.jobhopps.util.MapUtils;
import com.landato.jobhopps.util.OfferUtils;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchOffersMapsFragment extends SearchOffersBaseFragment implements OnMapReadyCallback,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveStartedListener,
        ClusterManager.OnClusterClickListener<Offer>,
        ClusterManager.OnClusterInfoWindowClickListener<Offer>,
        ClusterManager.OnClusterItemClickListener<Offer>,
        ClusterManager.OnClusterItemInfoWindowClickListener<Offer> {

    /**
     * Pixel padding around the offers' bounds when the camera zooms to a tapped cluster.
     */
    private static final int MAPS_PADDING = 200;
    /**
     * Marker icons, both the default pin and downloaded images, are scaled to this width and
     * MARKER_HEIGHT in pixels, so all pins have one size.
     */
    private static final int MARKER_WIDTH = 65;
    private static final int MARKER_HEIGHT = 86;

    @BindView(R.id.vw_offer_detail)
    FrameLayout mDetailSheetLayout;

    @BindView(R.id.fab_my_location)
    FloatingActionButton mFabMyLocation;

    GoogleMap mMap;
    private ClusterManager<Offer> mClusterManager;
    private Bitmap mDefaultMarker;
    private ViewHolder mViewHolder;
    private List<Offer> mOffers;

    private Animation mAnimSlideDown;
    private Animation mAnimSlideUp;

    private Offer mCurrentOffer;

    private boolean isDetailSheetVisible = false;
    /**
     * Set to true by a user gesture or the my-location button and read when the camera goes idle,
     * so that only those moves trigger refresh; programmatic camera moves leave it false. The
     * default of false keeps getValue from ever returning null.
     */
    BehaviorSubject<Boolean> isUserCameraMove = BehaviorSubject.createDefault(false);
    /**
     * Only the first onLoadComplete fits the camera to the search area; later loads keep whatever
     * view the user has.
     */
    private boolean mIsFirstLoad = true;

    /**
     * Positions already given to a marker since the last refresh; addOffset uses it to shift
     * offers that would sit on an occupied point.
     */
    private Set<LatLng> mUniqueLocations  = new HashSet<>();

    int count = 0;

    /**
     * Factory
     */
    public static SearchOffersMapsFragment newInstance() {
        return new SearchOffersMapsFragment();
    }

    @Override
    public int getSearchMode() {
        return MainActivity.SEARCH_MODE_MAP;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated and bound before anything else here, because the view holder, the
        // map lookup and the FAB all read views from it.
        View view = inflater.inflate(R.layout.fragment_search_offers_maps, container, false);
        ButterKnife.bind(this, view);
        setTitle("");
        hideHomeIndicator();

        mViewHolder = new ViewHolder(view);

        // The pin is decoded once and scaled to 65 by 86 pixels; it serves as the placeholder icon
        // while a marker image downloads and as the fallback if the download fails.
        mDefaultMarker = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pin);
        mDefaultMarker = Bitmap.createScaledBitmap(mDefaultMarker, MARKER_WIDTH, MARKER_HEIGHT, false);

        initAnimations();

        // Look up the map fragment.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_search);

        // Get notified when the map is ready to be used.
        mapFragment.getMapAsync(this);

        setHasOptionsMenu(true);

        // The my-location button is shown only when location permission is granted and a current
        // location is already known.
        if (isUserLocationGranted() && ApplicationContext.getInstance().getCurrentLocation() != null) {
            mFabMyLocation.setVisibility(View.VISIBLE);
        } else {
            mFabMyLocation.setVisibility(View.GONE);
        }

        // A tap stores the last known location as both user and current location, sets
        // isUserCameraMove so the idle callback will refresh, then animates to zoom 10 on that
        // point. Errors are only printed.
        mFabMyLocation.setOnClickListener(v -> {

            mLocationProvider.getLastKnownLocation()
                    .subscribe(new Consumer<Location>() {
                        @Override
                        public void accept(Location location) throws Exception {
                            ApplicationContext.getInstance().setUserLocation(location);
                            ApplicationContext.getInstance().setCurrentLocation(location);
                            isUserCameraMove.onNext(true);
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ApplicationContext.getInstance().getCurrentLocation(), 10));
                        }
                    }, Throwable::printStackTrace);
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_map, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The list fragment receives the map's current center through the shared criteria. The A/B
        // corner bounds are cleared so the list search is not limited to the map's rectangle. The
        // radius is half the bottom edge in km, e.g. a 30,000 m edge gives 30000 / 1000 / 2 = 15,
        // but a distance already present in mCriteria takes its place.
        if (id == R.id.action_list) {
            VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
            LatLng center = visibleRegion.latLngBounds.getCenter();
            Location leftBottomLocation = new Location("leftBottom");
            leftBottomLocation.setLatitude(visibleRegion.nearLeft.latitude);
            leftBottomLocation.setLongitude(visibleRegion.nearLeft.longitude);
            Location rightBottomLocation = new Location("rightBottom");
            rightBottomLocation.setLatitude(visibleRegion.nearRight.latitude);
            rightBottomLocation.setLongitude(visibleRegion.nearRight.longitude);
            int radius = Math.round(rightBottomLocation.distanceTo(leftBottomLocation) / 1000 / 2);
            mCriteria.setLocation(center);
            if (mCriteria.getDistance() != null) {
                radius = mCriteria.getDistance();
            }
            mCriteria.setLatitudeA(null);
            mCriteria.setLongitudeA(null);
            mCriteria.setLatitudeB(null);
            mCriteria.setLongitudeB(null);
            ApplicationContext.getInstance().setCurrentCriteria(mCriteria);
            SearchOffersListFragment searchOffersListFragment = new SearchOffersListFragment();
            ActivityUtils.replaceFragmentToActivity(getFragmentManager(), searchOffersListFragment, R.id.fragment_container);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initAnimations() {
        mAnimSlideDown = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        mAnimSlideUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The camera move listeners stay on this fragment, while idle, marker and info-window
        // events go to the cluster manager. That way it re-clusters on idle and passes pin taps on
        // to the cluster listeners below.
        mMap = googleMap;

        mClusterManager = new MyClusterManager<>(getContext(), mMap);

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setOnInfoWindowClickListener(mClusterManager);
        mMap.setMinZoomPreference(Config.getSearchMapMinLevelPreference());
        mMap.setMaxZoomPreference(Config.getSearchMapMaxLevelPreference());

        mClusterManager.setRenderer(new OfferRenderer());

        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);

        // The search starts before the camera is placed; the camera then opens on the current
        // location at the configured minimum zoom level.
        checkAuthorizationAndSearch();

        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(ApplicationContext.getInstance().getCurrentLocation(), Config.getSearchMapMinLevelPreference());

        mMap.moveCamera(center);
    }

    /**
     * Draws offers with their own marker images, cached by URL, and groups them into a cluster
     * bubble only above CLUSTERING_THRESHOLD items.
     */
    private class OfferRenderer extends DefaultClusterRenderer<Offer> {

        static final int CLUSTERING_THRESHOLD = 10;

        /**
         * Icon descriptors by image URL, or by the key "default" for offers without one, so each
         * image is downloaded and scaled only once.
         */
        Map<String, BitmapDescriptor> mCacheMarkers = new HashMap<>();

        public OfferRenderer() {
            super(SearchOffersMapsFragment.this.getContext(), mMap, mClusterManager);

        }

        /**
         * Get a descriptor for a single marker (i.e., a leaf item in a cluster).
         *
         * @param item The cluster item represented by the marker
         * @param markerOptions the markers to represent the cluster item
         */
        @Override
        protected void onBeforeClusterItemRendered(final Offer item, final MarkerOptions markerOptions) {
            String url;
            final String cacheKey ;
            // The cache key and the lookup key are the same string: the marker URL, or "default"
            // when it is null.
            if (item.getMapMarker().getUrl() != null) {
                url = item.getMapMarker().getUrl();
                cacheKey = url;
            } else {
                cacheKey = "default";
                url = cacheKey;
            }

            if (mCacheMarkers.containsKey(url)) {
                markerOptions.icon(mCacheMarkers.get(url));
            } else {
                if (getContext() == null) {
                    return;
                }

                // On a cache miss the marker first gets the default pin. The download finishes
                // later and then swaps the icon on the marker already on the map.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mDefaultMarker));
                Ion.with(getContext())
                        .load(item.getMapMarker().getUrl())
                        .asBitmap().setCallback((e, bitmap) -> {
                                    final BitmapDescriptor descriptor;
                                    if (e == null) {
                                        // A loaded image is scaled to the marker size. On an error
                                        // the default pin is cached for that key instead, so a
                                        // failing URL is not requested again.
                                        Bitmap markerImage = Bitmap.createScaledBitmap(bitmap, MARKER_WIDTH, MARKER_HEIGHT, false);
                                        descriptor = BitmapDescriptorFactory.fromBitmap(markerImage);
                                    } else {
                                        descriptor = BitmapDescriptorFactory.fromBitmap(mDefaultMarker);
                                    }
                                    mCacheMarkers.put(cacheKey, descriptor);

                                    markerOptions.icon(descriptor);
                                    try {
                                        // getMarker can return null if the item is no longer on
                                        // the map; the exception this raises is caught and
                                        // printed.
                                        getMarker(item).setIcon(descriptor);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                });
            }
        }

        /**
         * Determine whether the cluster should be rendered as individual markers or a cluster.
         *
         * @param cluster
         *            cluster to examine for rendering
         * @return true if the provided cluster should be rendered as a cluster, otherwise false
         */
        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Strictly greater: a group of exactly 10 offers is still drawn as 10 separate pins,
            // while 11 become one cluster.
            return cluster.getSize() > CLUSTERING_THRESHOLD;
        }
    }

    private void hideDetailSheet() {
        // Both slide-up animations share one Animation object, so the listener is set again on
        // every call; otherwise a previous hideAndShowDetailSheet listener would reopen the sheet.
        mAnimSlideUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The flag turns false when the animation starts, so further camera moves during
                // the slide-out do not start it again.
                isDetailSheetVisible = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDetailSheetLayout.setVisibility(View.INVISIBLE);
            }
        });
        if (isDetailSheetVisible) {
            mDetailSheetLayout.startAnimation(mAnimSlideUp);
        }
    }

    /**
     * Slides the open sheet out and, only once that animation ends, slides it back in bound to the
     * new offer.
     */
    private void hideAndShowDetailSheet(Offer o) {
        mAnimSlideUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isDetailSheetVisible = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDetailSheetLayout.setVisibility(View.INVISIBLE);
                showDetailSheet(o);
            }
        });
        mDetailSheetLayout.startAnimation(mAnimSlideUp);
    }

    private void showDetailSheet(Offer o) {
        mAnimSlideDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The offer is bound when the slide-down starts, so the sheet already shows the
                // new content while it moves in.
                isDetailSheetVisible = true;
                mViewHolder.bind(o);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mDetailSheetLayout.setVisibility(View.VISIBLE);
            }
        });
        mDetailSheetLayout.startAnimation(mAnimSlideDown);
    }

    @Override
    public void showNoResult() {
        hideProgress();
    }

    @Override
    public void showCount(int result) {
        if (isAdded()) {
            setTitle(getResources().getQuantityString(R.plurals.search_offers_count, result, result));
        }
    }

    @Override
    public void showOffers(List<Offer> offers) {
        // A null or empty list adds nothing; items stay on the map until refresh clears them.
        if (offers != null && !offers.isEmpty()) {
            new Thread(() -> {
                for (Offer offer : offers) {
                    // Offsets are applied before the items reach the cluster manager, so stacked
                    // offers get distinct pin positions.
                    addOffset(offer);
                }
                mOffers = offers;
                mClusterManager.addItems(offers);
            }).run();
        }
    }

    /**
     * Recursive: while the offer's position is already taken, OfferUtils.addLocationOffset is
     * applied with 100 and the position is checked again. Three offers at the same point end with
     * the first unchanged, the second shifted once, and the third shifted until it reaches a
     * position not in the set. Each final position is recorded.
     */
    void addOffset(Offer offer){
        LatLng currentLatLng = new LatLng(offer.getLatitude(), offer.getLongitude());
        if (mUniqueLocations.contains(currentLatLng)) {
            OfferUtils.addLocationOffset(offer, 100);
            addOffset(offer);
        } else {
            mUniqueLocations.add(currentLatLng);
        }
    }

    @Override
    public void onLoadComplete() {
        new Thread(() -> {
            showProgress();
            if (mIsFirstLoad) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // The criteria distance is multiplied by 1000 when passed to getBoundingBox.
                // Entries 0 and 1 and entries 2 and 3 of the result are read as two opposite
                // corners, which the camera then fits with 50 pixels of padding.
                double[] b = MapUtils.getBoundingBox(mCriteria.getLatitude(), mCriteria.getLongitude(), mCriteria.getDistance() * 1000);
                LatLng min = new LatLng(b[0], b[1]);
                LatLng max = new LatLng(b[2], b[3]);
                builder.include(min);
                builder.include(max);
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
                mMap.moveCamera(update);
                mIsFirstLoad = false;
            }
            // Clustering runs after every load, so the items added by showOffers appear on the
            // map.
            mClusterManager.cluster();
            hideProgress();
        }).run();
    }

    boolean isNavigationHide = false;
    /**
     * Does nothing when the bar is already in the requested state, so repeated camera-move
     * callbacks do not restart the animation. Hiding moves the bar down by twice its height, and
     * showing moves it back to 0.
     */
    private void animateNavigation(boolean hide) {
        if (getActivity() == null) {
            return;
        }
        BottomNavigationView bottomNavigation = getActivity().findViewById(R.id.bb_main);
        if ((isNavigationHide && hide) || (!isNavigationHide && !hide)) {
            return;
        }
        isNavigationHide = hide;

        int offset = hide ? bottomNavigation.getHeight() * 2 : 0;
        bottomNavigation.animate()
                .translationY(offset)
                .setStartDelay(100)
                .setDuration(300)
                .start();
    }

    boolean isSearchBarHide = false;
    /**
     * Keeps its own hidden flag like animateNavigation, so collapse and expand are each requested
     * once per change of state.
     */
    private void animateSearchBar(boolean hide) {
        if (getActivity() == null) {
            return;
        }
        AppBarLayout searchBar = getActivity().findViewById(R.id.ab_main);
        if ((isSearchBarHide && hide) || (!isSearchBarHide && !hide)) {
            return;
        }
        isSearchBarHide = hide;

        if (hide) {
            searchBar.setExpanded(false, true);
        } else {
            searchBar.setExpanded(true, true);
        }
    }

    @Override
    public void onCameraMove() {
        mFab.hide();
        mFabMyLocation.hide();
        hideDetailSheet();
        animateNavigation(true);
        animateSearchBar(true);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Only gestures mark the move as user-driven; moves from animateCamera or moveCamera in
        // this class report other reasons and do not trigger refresh.
        if (reason == REASON_GESTURE) {
            isUserCameraMove.onNext(true);
        }
    }

    /**
     * Turns the visible map into the new search. The center becomes the location, half the bottom
     * edge in km becomes the distance, and the bottom-left and top-right corners become points A
     * and B.
     */
    private void refresh() {
        if (isDetached()) {
            return;
        }
        VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
        LatLng center = visibleRegion.latLngBounds.getCenter();
        Location leftBottomLocation = new Location("leftBottom");
        leftBottomLocation.setLatitude(visibleRegion.nearLeft.latitude);
        leftBottomLocation.setLongitude(visibleRegion.nearLeft.longitude);
        Location rightBottomLocation = new Location("rightBottom");
        rightBottomLocation.setLatitude(visibleRegion.nearRight.latitude);
        rightBottomLocation.setLongitude(visibleRegion.nearRight.longitude);
        Location rightTopLocation = new Location("rightTop");
        rightTopLocation.setLatitude(visibleRegion.farRight.latitude);
        rightTopLocation.setLongitude(visibleRegion.farRight.longitude);
        int radius = Math.round(rightBottomLocation.distanceTo(leftBottomLocation) / 1000 / 2);
        mCriteria.setLocation(center);
        mCriteria.setDistance(radius);
        mCriteria.setLatitudeA(leftBottomLocation.getLatitude());
        mCriteria.setLongitudeA(leftBottomLocation.getLongitude());
        mCriteria.setLatitudeB(rightTopLocation.getLatitude());
        mCriteria.setLongitudeB(rightTopLocation.getLongitude());
        ApplicationContext.getInstance().setCurrentCriteria(mCriteria);

        // Old pins and the positions they used are cleared before the new search so results for
        // the previous area do not remain, nor shift the new ones.
        mClusterManager.clearItems();
        mUniqueLocations.clear();
        // The current candidate's id is passed when a candidate is present, and null otherwise.
        mPresenter.search(mCriteria, CandidateRepository.INSTANCE.candidate == null ? null : CandidateRepository.INSTANCE.candidate.getId());

    }

    /**
     * True only when all four corners of region lie inside the bounds of container.
     */
    private boolean isIncludedRegion(VisibleRegion container, VisibleRegion region) {
        return container.latLngBounds.contains(region.farLeft) && container.latLngBounds.contains(region.nearLeft)
                && container.latLngBounds.contains(region.farRight) && container.latLngBounds.contains(region.nearRight);
    }

    @Override
    public boolean onClusterClick(Cluster<Offer> cluster) {
        // The loop only checks whether every item sits exactly on the cluster's position.
        boolean onlyOneLocation = true;
        for (ClusterItem item : cluster.getItems()) {
            if (onlyOneLocation && !cluster.getPosition().equals(item.getPosition())) {
                onlyOneLocation = false;
            }
        }
        // When every offer shares one point, zooming cannot separate them. The list fragment opens
        // instead, with new criteria at that point and distance 0.
        if (onlyOneLocation) {
            Criteria criteria = Criteria.getBuilder().build();
            criteria.setLocation(cluster.getPosition());
            criteria.setDistance(0);
            SearchOffersListFragment searchOffersListFragment = SearchOffersListFragment.newInstance(criteria);
            ActivityUtils.replaceFragmentToActivity(getFragmentManager(), searchOffersListFragment, R.id.fragment_container);
            return true;
        } else {
            // Otherwise the camera zooms to the bounds of the cluster's items with MAPS_PADDING;
            // any failure of the camera update is caught and printed.
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (ClusterItem item : cluster.getItems()) {
                builder.include(item.getPosition());
            }
            final LatLngBounds bounds = builder.build();
            try {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, MAPS_PADDING));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<Offer> cluster) {

    }

    @Override
    public boolean onClusterItemClick(Offer offer) {
        // Three cases. A tap on a different offer while the sheet is open swaps its content. A tap
        // on the same offer while it is open closes it. Any tap while it is closed opens it.
        // Offers are compared by reference.
        if (isDetailSheetVisible && mCurrentOffer != offer) {
            hideAndShowDetailSheet(offer);
            mCurrentOffer = offer;
        } else if (isDetailSheetVisible) {
            hideDetailSheet();
        } else {
            showDetailSheet(offer);
            mCurrentOffer = offer;
        }
        return true;
    }

    /**
     * Half the width of the visible region's bottom edge, in km; e.g. 12,000 m gives 6.0.
     */
    public float getMapRadius() {
        VisibleRegion visibleRegion = mMap.getProjection().getVisibleRegion();
        Location leftLocation = new Location("left");
        leftLocation.setLatitude(visibleRegion.nearLeft.latitude);
        leftLocation.setLongitude(visibleRegion.nearLeft.longitude);
        Location rightLocation = new Location("right");
        rightLocation.setLatitude(visibleRegion.nearRight.latitude);
        rightLocation.setLongitude(visibleRegion.nearRight.longitude);
        return rightLocation.distanceTo(leftLocation) / 1000 / 2;
    }

    @Override
    public void onClusterItemInfoWindowClick(Offer offer) {

    }

    class MyClusterManager<T> extends ClusterManager {

        public MyClusterManager(Context context, GoogleMap map) {
            super(context, map);
        }

        public MyClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
            super(context, map, markerManager);
        }

        /**
         * Besides re-clustering, this restores the overlays hidden in onCameraMove; the
         * my-location button returns only when permission is granted. The flag is reset before
         * refresh so one user move causes one search.
         */
        @Override
        public void onCameraIdle() {
            super.onCameraIdle();
            mFab.show();
            if (isUserLocationGranted()) {
                mFabMyLocation.show();
            }
            animateNavigation(false);
            animateSearchBar(false);
            if (isUserCameraMove.getValue()) {
                isUserCameraMove.onNext(false);
                refresh();
            }
        }
    }


    /**
     * Holds the views of the offer detail sheet and fills them from an offer.
     */
    class ViewHolder {
        @BindView(R.id.tv_offer_map_title)
        TextView mTitleTextView;

        @BindView(R.id.tv_offer_map_city)
        TextView mCityTextView;

        @BindView(R.id.tv_offer_map_contract_type)
        TextView mContractTypeTextView;

        @BindView(R.id.tv_offer_map_working_time)
        TextView mWorkingTimeTextView;

        @BindView(R.id.tv_offer_map_distance)
        TextView mDistanceTextView;

        @BindView(R.id.iv_offer_map_logo)
        ImageView mLogoImageView;

        @BindView(R.id.fl_stripe_application)
        LabelView mStripeApplication;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final Offer o) {

            // The distance to the offer is taken from the current search center, in km, and stored
            // on the offer before OfferUtils.getDistanceRange reads it. Without current criteria
            // the offer keeps its previous distance.
            Criteria search = ApplicationContext.getInstance().getCurrentCriteria();
            if (search != null) {
                Location currentLocation = new Location("CURRENT");
                currentLocation.setLatitude(search.getLatitude());
                currentLocation.setLongitude(search.getLongitude());
                Location offerLocation = new Location("OFFER");
                offerLocation.setLatitude(o.getLatitude());
                offerLocation.setLongitude(o.getLongitude());
                o.setDistance(currentLocation.distanceTo(offerLocation) / 1000.0);
            }

            mTitleTextView.setText(o.getTitle());

            mCityTextView.setText(o.getCity() + " (" + o.getZipCode() + ")");

            mContractTypeTextView.setText(o.getEmploymentContractType());

            // The application label shows only for offers that have an application date, and
            // otherwise stays invisible so the layout keeps its size.
            if (o.getApplicationDate() != null) {
                mStripeApplication.setVisibility(View.VISIBLE);
            } else {
                mStripeApplication.setVisibility(View.INVISIBLE);
            }
            if (o.getCommentNumberOfHours() != null) {
                mWorkingTimeTextView.setText(o.getCommentNumberOfHours());
            } else {
                // Without an hours comment the working time falls back to the part-time label.
                mWorkingTimeTextView.setText(R.string.label_part_time);
            }

            mDistanceTextView.setText(OfferUtils.getDistanceRange(o) + " kms");

            Picasso.with(getContext())
                    .load(o.getCustomer().getLogo().getUrl())
                    .into(mLogoImageView);

            // The click listener is replaced on every bind, so a tap on the sheet always reaches
            // the presenter with the offer bound most recently.
            mDetailSheetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    mPresenter.onClick(o);
                }
            });
        }
    }
}
