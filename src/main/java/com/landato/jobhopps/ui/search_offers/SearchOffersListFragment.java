/*
 * Hosts the search results as a vertical list and reacts to the search flow from its base
 * fragment. onCreateView binds the views, sets up the list and its scroll listener, then starts
 * the search. Results arrive through showOffers, which appends to the adapter, while showCount,
 * showNoResult and onLoadComplete update the title, the empty panel and the progress indicator.
 * Scrolling down slides the bottom navigation bar away and hides the floating button, and
 * scrolling up brings both back. The map action swaps this fragment for the map fragment in the
 * same container.
 */
package com.landato.jobhopps.ui.search_offers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.ui.main.MainActivity;
import com.landato.jobhopps.util.ActivityUtils;

import java.util.List;

/**
 * Search results shown as a list; getSearchMode reports SEARCH_MODE_LIST for this mode.
 */
public class SearchOffersListFragment extends SearchOffersBaseFragment {
    @BindView(R.id.rv_search_list)
    RecyclerView mSearchListRecyclerView;
    @BindView(R.id.vg_no_result)
    ViewGroup mNoResultViewGroup;

    private SearchOffersListAdapter mAdapter;

    /**
     * Records the last requested slide, so animateNavigation starts an animation only when the
     * state flips.
     */
    boolean isNavigationHide = false;
    boolean isSearchBarHide = false;

    public static SearchOffersListFragment newInstance() {
        return new SearchOffersListFragment();
    }

    /**
     * Sets the base fields before the fragment is attached, so they are already in place when
     * onCreateView starts the search.
     */
    public static SearchOffersListFragment newInstance(Criteria criteria) {
        SearchOffersListFragment fragment = new SearchOffersListFragment();
        fragment.mCriteria = criteria;
        fragment.persistCriteria = false;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search_offers_list, container, false);
        // Views must be bound before initRecyclerView uses them, and the adapter must exist before
        // checkAuthorizationAndSearch can lead to showOffers calling it.
        ButterKnife.bind(this, view);
        setTitle("");
        hideHomeIndicator();
        initRecyclerView();
        setHasOptionsMenu(true);
        checkAuthorizationAndSearch();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // Replaces this fragment in R.id.fragment_container with a new map fragment and
            // consumes the event.
            case R.id.action_map:
                SearchOffersMapsFragment searchOffersMapsFragment = new SearchOffersMapsFragment();
                ActivityUtils.replaceFragmentToActivity(getFragmentManager(), searchOffersMapsFragment, R.id.fragment_container);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecyclerView(){
        mSearchListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mSearchListRecyclerView.setLayoutManager(layoutManager);
        // The presenter doubles as the adapter's click handler, so tapping a card reaches the
        // presenter's onClick.
        mAdapter = new SearchOffersListAdapter(getActivity(), mPresenter);
        mSearchListRecyclerView.setAdapter(mAdapter);

        RecyclerView.OnScrollListener offersScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // A positive dy means the list moved toward its end. There is no threshold, so even a
            // small scroll the other way flips the bar and button at once.
            if( dy > 0 ) {
                animateNavigation(true);
                if (mFab.isShown()) {
                    mFab.hide();
                }
            } else if (dy < 0) {
                animateNavigation(false);
                if (!mFab.isShown()) {
                    mFab.show();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mFab.isShown();
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
        };
        // Drops listeners left by any earlier call, so scroll events are not handled twice.
        mSearchListRecyclerView.clearOnScrollListeners();
        mSearchListRecyclerView.addOnScrollListener(offersScrollListener);
    }

    @Override
    public void showNoResult() {
        hideProgress();
        mNoResultViewGroup.setVisibility(View.GONE);
        mNoResultViewGroup.setVisibility(View.VISIBLE);
        // Quantity 0 selects the plural form for zero and also fills the count placeholder with 0.
        setTitle(getResources().getQuantityString(R.plurals.search_offers_count, 0, 0));
    }

    @Override
    public void showCount(int count) {
        mNoResultViewGroup.setVisibility(View.GONE);
        // The empty panel is hidden first and shown again only for a zero count, so a later
        // nonzero count clears it.
        if (count == 0) {
            mNoResultViewGroup.setVisibility(View.VISIBLE);
        }
        // count serves twice: it selects the plural form, so 1 and 5 can read differently, and it
        // fills the formatted number.
        setTitle(getResources().getQuantityString(R.plurals.search_offers_count, count, count));
    }

    @Override
    public void showOffers(List<Offer> offers) {
        mAdapter.addOffers(offers);
    }

    @Override
    public void onLoadComplete() {
        hideProgress();
    }

    private void animateNavigation(boolean hide){
        BottomNavigationView bottomBar = getActivity().findViewById(R.id.bb_main);
        // Returns when the bar is already in the requested state, so repeated scroll events do not
        // restart the animation.
        if (isNavigationHide && hide || !isNavigationHide && !hide) return;
        isNavigationHide = hide;
        // Twice the bar's height pushes it fully below its rest position: a bar 56 px tall moves
        // 112 px down, and 0 brings it back. The slide waits 100 ms, then runs for 300 ms.
        int moveY = hide ? (bottomBar.getHeight() * 2) : 0;
        bottomBar.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    private void animateSearchBar(boolean hide) {
        View searchBar = getActivity().findViewById(R.id.ab_main);
        if (isSearchBarHide && hide || !isSearchBarHide && !hide) return;
        isSearchBarHide = hide;
        int moveY = hide ? -(searchBar.getHeight()  * 2) : 0;
        searchBar.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

    @Override
    public int getSearchMode() {
        return MainActivity.SEARCH_MODE_LIST;
    }

}
