/*
 * Hosts the applications list screen. When its view is created it binds views, builds an
 * ApplicationPresenter with itself as the view, sets up a RecyclerView whose adapter sends taps to
 * that presenter, and starts the load. The presenter then calls back into showProgress,
 * hideProgress, showApplications or showApplicationDetail. Scrolling the list slides the
 * activity's bottom navigation and top bar out of view and back again. Two flags record whether
 * each bar is hidden, so an animation starts only when the scroll direction changes.
 */
package com.landato.jobhopps.ui.applications;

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

public class ApplicationsFragment extends BaseFragment implements ApplicationsContract.View {

    /**
     * Views
     */

    @BindView(R.id.pb_search)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_search_list)
    RecyclerView mApplicationsListRecyclerView;

    @BindView(R.id.vg_no_result)
    ViewGroup mNoResultViewGroup;

    /**
     * Presenter
     */
    private ApplicationsContract.Presenter mPresenter;

    private ApplicationsListAdapter mAdapter;

    /**
     * The arguments bundle is empty, and nothing in this class reads it back.
     */
    public static ApplicationsFragment newInstance() {
        ApplicationsFragment fragment = new ApplicationsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_applications, container, false);
        // Binding must run before any annotated field is used. The presenter has to exist before
        // initRecyclerView because the adapter takes it as its click handler, and loading comes
        // last so results arrive in an adapter that is already attached.
        ButterKnife.bind(this, view);
        setTitle(getString(R.string.label_my_applications));
        hideHomeIndicator();
        mPresenter = new ApplicationPresenter(getActivity(), this);
        initRecyclerView();
        mPresenter.loadApplications();
        return view;
    }

    private void initRecyclerView() {
        mApplicationsListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mApplicationsListRecyclerView .setLayoutManager(layoutManager);
        mAdapter = new ApplicationsListAdapter(getActivity(), mPresenter);
        mApplicationsListRecyclerView .setAdapter(mAdapter);
        // A positive dy means the content moved up (the user scrolled down), which hides both
        // bars. A negative dy brings them back. A dy of zero changes nothing.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) { //check for scroll down
                    animateNavigation(true);
                    animateSearchBar(true);
                } else if (dy < 0) {
                    animateNavigation(false);
                    animateSearchBar(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        // Clearing the scroll listeners first means this listener is the only one on the list.
        mApplicationsListRecyclerView .clearOnScrollListeners();
        mApplicationsListRecyclerView .addOnScrollListener(onScrollListener);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * BaseView methods
     * */

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // INVISIBLE keeps the progress bar's layout space, so the surrounding views do not shift
        // when it hides.
        mProgressBar.setVisibility(View.INVISIBLE);

    }

    /**
     * View methods
     * */

    @Override
    public void showApplications(List<Offer> offers) {

        // The no-result panel is hidden at the start of every call and shown again only for a null
        // or empty list. The adapter receives the list in every case, and it replaces the previous
        // rows.
        mNoResultViewGroup.setVisibility(View.GONE);
        int size = offers == null ? 0 : offers.size();
        if (size  == 0){
            mNoResultViewGroup.setVisibility(View.VISIBLE);
        }
        mAdapter.addOffers(offers);

    }

    @Override
    public void showApplicationDetail(Offer offer) {
        Intent intent = new Intent(getActivity(), OfferActivity.class);
        // Only the offer id goes into the intent, under the "OFFER" key; the Offer object itself
        // is not put in the intent.
        intent.putExtra("OFFER", offer.getOfferId());
        startActivity(intent);
    }

    /**
     * True while the bottom navigation is slid off screen. It starts false, so the bar begins
     * visible.
     */
    boolean isNavigationHide = false;

    private void animateNavigation(boolean hide) {
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bb_main);
        // These two returns drop a request for the state the bar is already in, so the steady
        // stream of scroll events does not restart the animation.
        if (isNavigationHide && hide) return;
        if (!isNavigationHide && !hide) return;
        isNavigationHide = hide;
        // Moving down by twice the bar's height takes it fully below the screen edge. For example,
        // a 56px bar moves to 112px, and 0 puts it back in place.
        int moveY = hide ? (2 * bottomNavigationView.getHeight()) : 0;
        bottomNavigationView.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }


    boolean isSearchBarHide = false;

    private void animateSearchBar(final boolean hide) {
        View searchContainer = getActivity().findViewById(R.id.ab_main) ;
        if (isSearchBarHide && hide) return;
        if (!isSearchBarHide && !hide) return;
        isSearchBarHide = hide;
        // The negative offset slides the top bar upward by twice its height, for example -112 for
        // a 56px bar. Like the navigation bar, it waits 100 ms and then animates for 300 ms.
        int moveY = hide ? -(2 * searchContainer.getHeight()) : 0;
        searchContainer.animate().translationY(moveY).setStartDelay(100).setDuration(300).start();
    }

}
