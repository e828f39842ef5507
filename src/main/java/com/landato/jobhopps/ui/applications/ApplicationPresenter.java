/*
 * Loads the current candidate's job applications and hands them to the view. loadApplications
 * reads the candidate id from the shared CandidateRepository and asks OfferRepository for that
 * candidate's applications on an IO thread. Results come back on the main thread, where each offer
 * goes through OfferUtils.populate before the view shows the list. Taps on list items reach
 * onClick through the adapter's click handler and go straight to the view to open the detail
 * screen. Every path through a load turns progress on and later off again, so the view must
 * support both calls.
 */
package com.landato.jobhopps.ui.applications;

import android.content.Context;
import android.text.TextUtils;

import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.util.OfferUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ApplicationPresenter implements ApplicationsContract.Presenter {

    private Context mContext;

    private ApplicationsContract.View mView;

    private OfferRepository mOfferRepository;

    private  ReferentialRepository mReferentialRepository;

    private CandidateRepository   mCandidateRepository;


    /**
     * The repositories come from getInstance() or INSTANCE, so the presenter reads and shares
     * their state rather than creating its own.
     */
    public ApplicationPresenter(Context context, ApplicationsContract.View view) {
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

    }


    @Override
    public void loadApplications() {

        // Progress is shown before the candidate check, so a missing candidate hides it again
        // with the error.
        mView.showProgress();
        String candidateId = null;
        // A null candidate and a candidate with an empty id are treated the same: the candidate is
        // unknown and no request is made.
        if(mCandidateRepository.candidate != null && !TextUtils.isEmpty(mCandidateRepository.candidate.getId()) ){
            candidateId = mCandidateRepository.candidate.getId();
        }
        if(candidateId == null){
            mView.showError(R.string.unknown_candidate_error);
            mView.hideProgress();
            return;
        }
        // Success and failure both hide progress before anything else, so the indicator is
        // switched off however the request ends.
        mOfferRepository.getApplications(candidateId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                mView.hideProgress();
                mView.showApplications(populate(result.getOffers()));

            }, error -> {
                mView.hideProgress();
                mView.showError(R.string.generic_network_error);
            });
    }

    /**
     * Calls OfferUtils.populate on each element in list order and returns the same list it was
     * given; an empty list passes through unchanged.
     */
    private List<Offer> populate(List<Offer> offers) {
        for (Offer offer: offers) {
            OfferUtils.populate(offer);
        }
        return offers;
    }

    @Override
    public void onClick(Offer offer) {
        mView.showApplicationDetail(offer);
    }
}
