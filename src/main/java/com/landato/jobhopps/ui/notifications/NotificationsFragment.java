/*
 * Shows the candidate's notification offers in a vertical list, with a progress bar and an
 * empty-state group. The NotificationPresenter is created in onCreateView and asked to load on
 * each onResume, so returning to this fragment reloads the list. Scrolling down slides the host's
 * bottom navigation and app bar off screen, and scrolling up brings them back. Those views are
 * found by id in the activity, so the host layout must contain bb_main and ab_main. Tapping an
 * offer opens OfferActivity.
 */
package com.landato.jobhopps.ui.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.ui.BaseFragment;
import com.landato.jobhopps.ui.offer.OfferActivity;

import java.util.List;

/**
 * Shows the candidate's notification offers.
 * Use the {@link NotificationsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NotificationsFragment extends BaseFragment implements NotificationsContract.View {

    /**
     * Record whether each bar is hidden, so an animation starts only when the scroll direction
     * changes.
     */
    boolean isNavigationHide = false;
    boolean isSearchBarHide = false;

    @BindView(R.id.pb_search)
    ProgressBar mProgressBar;
    @BindView(R.id.rv_search_list)
    RecyclerView mNotificationsListRecyclerView;
    @BindView(R.id.vg_no_result)
    ViewGroup mNoResultViewGroup;

    private NotificationsListAdapter mAdapter;
    private NotificationsContract.Presenter presenter;


    public NotificationsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment NotificationsFragment.
     */
    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        // The arguments Bundle is empty; no values are passed in.
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Binds the annotated fields to the views just inflated; it must come before any of them
        // is used.
        ButterKnife.bind(this, view);

        setTitle(getString(R.string.label_my_notifications));
        hideHomeIndicator();
        // Created before initRecyclerView because the adapter takes the presenter as its click
        // handler; in the reverse order it would get null.
        presenter = new NotificationPresenter(this.getActivity(), this);
        initRecyclerView();
        return view;
    }


    private void initRecyclerView(){
        // Tells the RecyclerView that content changes do not alter its own size.
        mNotificationsListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false);
        mNotificationsListRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NotificationsListAdapter(this.getActivity(), this.presenter);
        mNotificationsListRecyclerView.setAdapter(mAdapter);

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is the vertical scroll since the last callback: positive means scrolling down
                // and negative means up. A dy of 0 changes nothing.
                super.onScrolled(recyclerView, dx, dy);

                // Hide the bars when scrolling down, show them when scrolling up
                if(dy > 0) {
                    animateNavigation(true);
                    animateSearchBar(true);
                }
                else if(dy < 0) {
                    animateNavigation(false);
                    animateSearchBar(false);

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };

        // Drops any earlier listeners, so only this one drives the bar animations.
        mNotificationsListRecyclerView.clearOnScrollListeners();
        mNotificationsListRecyclerView.addOnScrollListener(scrollListener);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, not just on creation.
        presenter.loadNotifications();
    }


    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showNotifications(List<Offer> offers) {
        // The empty state is reset first and shown only for null or zero offers. For example, 3
        // offers hide it, while null shows it; null is still passed to addOffers.
        mNoResultViewGroup.setVisibility(View.GONE);
        int offerCount = offers == null ? 0 : offers.size();
        if (offerCount == 0) {
            mNoResultViewGroup.setVisibility(View.VISIBLE);
        }

        mAdapter.addOffers(offers);

    }

    /**
     * Only the offer id is handed on, under the "OFFER" extra, not the Offer object.
     */
    @Override
    public void showNotificationDetail(Offer offer) {
        // Create the Intent for the activity
        Intent offerDetailIntent = new Intent(NotificationsFragment.this.getActivity(), OfferActivity.class);
        // Put the offer id in it
        offerDetailIntent.putExtra("OFFER", offer.getOfferId());
        // Fire it off
        startActivity(offerDetailIntent);
    }

    private void animateNavigation(boolean hide){
        BottomNavigationView bottomNavigationView  = getActivity().findViewById(R.id.bb_main);

        // Returns early when the bar is already in the requested state, so repeated scroll events
        // in one direction start just one animation.
        if((this.isNavigationHide && hide) || (!this.isNavigationHide && !hide)) return;
        this.isNavigationHide = hide;
        // Moving down by twice its height takes the bar off the bottom edge, and 0 restores it.
        // For example, a height of 56 px gives translationY 112.
        int end = hide ? bottomNavigationView.getHeight() * 2 : 0;
        // Each animation waits 100 ms, then runs for 300 ms.
        bottomNavigationView.animate().translationY(end).setStartDelay(100).setDuration(300).start();
    }

    private void animateSearchBar(boolean hide){
        View appBar  = getActivity().findViewById(R.id.ab_main);

        if((this.isSearchBarHide && hide) || (!this.isSearchBarHide && !hide)) return;
        this.isSearchBarHide = hide;
        // A negative value moves the app bar up off the top. For example, a height of 56 px gives
        // -112.
        int end = hide ? (appBar.getHeight() * -2) : 0;
        appBar.animate().translationY(end).setStartDelay(100).setDuration(300).start();
    }

}
