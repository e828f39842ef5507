/*
 * Runs offer searches for the view and hands each result page to it as it arrives. search fetches
 * pages in order on an I/O thread and fills each page's offers through OfferUtils.populate. It
 * delivers them on the main thread through showOffers and showCount, ending with onLoadComplete or
 * showError. A tapped offer goes straight back to the view as a detail request.
 */
package com.landato.jobhopps.ui.search_offers;

import android.content.Context;

import com.landato.jobhopps.Config;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.util.OfferUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SearchOffersPresenter implements SearchOffersContract.Presenter{
    private Context mContext;
    private SearchOffersContract.View mView;
    private OfferRepository mOfferRepository;
    private ReferentialRepository mReferentialRepository;
    private CandidateRepository mCandidateRepository;
    /**
     * The searches under way; unsubscribe disposes them, so none calls a destroyed view.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public SearchOffersPresenter(Context context, SearchOffersContract.View view) {
        mContext = context;
        mView = view;
        mOfferRepository = OfferRepository.getInstance();
        mReferentialRepository = ReferentialRepository.getInstance();
        mCandidateRepository = CandidateRepository.INSTANCE;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear disposes every running search but leaves the container usable, so a later search
        // can still be added.
        mDisposables.clear();
    }

    @Override
    public void search(Criteria searchCriteria, String candidateId) {
        mView.showProgress();

        searchCriteria.setLimit(Config.getSearchLimitPerPage());

        // fetch pages one after another until the last page or an empty page
        mDisposables.add(Observable
                .range(1, Config.getSearchMaxPagination())
                .concatMap(page -> {
                    // concatMap maps page N+1 only after page N's Observable completes, so the
                    // shared criteria still hold page N when takeUntil checks them. With 3 total
                    // pages, pages 1, 2 and 3 are fetched, and takeUntil emits page 3 before
                    // ending. The range caps the fetch at Config.getSearchMaxPagination pages.
                    searchCriteria.setPage(page);
                    return mOfferRepository.query(searchCriteria, candidateId);
                })
                .takeUntil(response -> response.getOffers().size() == 0 || response.getNumPageTotal() == searchCriteria.getPage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A total of zero shows the empty state; otherwise each page appends its
                    // offers and repeats the same total count.
                    if(response.getNumTotal() == 0) {
                        mView.showNoResult();
                    }
                    else {
                        mView.showOffers(populate(response.getOffers()));
                        mView.showCount(response.getNumTotal());
                    }
                },
                error -> {
                    error.printStackTrace();
                    mView.hideProgress();
                    mView.showError(R.string.generic_network_error);
                },
                () -> mView.onLoadComplete()));
    }

    private List<Offer> populate(List<Offer> offers) {
        for (Offer offer : offers) {
            OfferUtils.populate(offer);
        }

        return offers;
    }

    @Override
    public void onClick(Offer offer) {
        mView.showOfferDetail(offer);
    }
}
