/*
 * Fetches the notification offers for the candidate held in the shared CandidateRepository. Each
 * offer is enriched with OfferUtils.populate, and the list is then passed to the view. The request
 * runs on the io scheduler, and its callbacks run on the main thread. With no candidate id the
 * view gets unknown_candidate_error and no request is made. Clicking an offer asks the view to
 * show its detail.
 */
package com.landato.jobhopps.ui.notifications;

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

public class NotificationPresenter implements NotificationsContract.Presenter {

    // UI
    private Context mContext;
    private NotificationsContract.View mView;

    // repository
    private OfferRepository mOfferRepository;
    private ReferentialRepository mReferentialRepository;
    private CandidateRepository mCandidateRepository;

    public NotificationPresenter(Context context, NotificationsContract.View view) {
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

    /**
     * Load the candidate related notifications
     *
     */
    @Override
    public void loadNotifications() {
        mView.showProgress();
        // Check and get candidate ID
        String candidateId = null;
        // A null candidate and an empty id both end in the error below.
        if (mCandidateRepository.candidate != null && !TextUtils.isEmpty(mCandidateRepository.candidate.getId())) {
            candidateId = mCandidateRepository.candidate.getId();
        }
        // Progress was shown at the start, so it is hidden before returning.
        if (candidateId == null) {
            mView.showError(R.string.unknown_candidate_error);
            mView.hideProgress();
            return;
        }

        // Only success and error callbacks are given; progress is hidden in both before the view
        // is updated.
        mOfferRepository.getNotifications(candidateId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        offersResponse -> {
                            // Refresh in view
                            mView.hideProgress();
                            // The view receives the same list getOffers returned, with each Offer
                            // changed in place by populate.
                            mView.showNotifications(populate(offersResponse.getOffers()));

                        },
                        throwable -> {
                            // handle failure
                            mView.hideProgress();
                            mView.showError(R.string.generic_network_error);
                        }
                );

    }

    /**
     * populate the extra profile items for the offers
     *
     * @param offers the list of offers
     */
    private List<Offer> populate(List<Offer> offers) {
        // Each offer is modified in place, and the same list instance is returned with no copy
        // made.
        for (Offer offer : offers) {
            OfferUtils.populate(offer);
        }
        return offers;
    }

    @Override
    public void onClick(Offer offer) {
        // Taps are forwarded straight to the view.
        mView.showNotificationDetail(offer);
    }

}
