/*
 * Loads the alerting criteria of the current candidate and deletes chosen ones, passing results to
 * a FilterListContract view. Each request runs on the RxJava io scheduler, and its callbacks run
 * on the Android main thread, so the view is updated on the UI thread. The candidate comes from
 * the candidate field of the shared CandidateRepository instance. That field must hold a candidate
 * with an id before loadCriterias runs; otherwise the view gets an error and no request is made.
 * Clicks on a criteria go straight to the view.
 */
package com.landato.jobhopps.ui.filter_list;

import android.content.Context;
import android.text.TextUtils;

import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FilterListPresenter implements FilterListContract.Presenter {

    // UI
    private Context mContext;
    /**
     * Receives the progress, result and error callbacks from both load and delete.
     */
    private FilterListContract.View mView;

    // repository
    private OfferRepository mOfferRepository;
    private ReferentialRepository mReferentialRepository;
    private CandidateRepository mCandidateRepository;

    public FilterListPresenter(Context context, FilterListContract.View view) {
        mContext = context;
        mView = view;
        mOfferRepository = OfferRepository.getInstance();
        mReferentialRepository = ReferentialRepository.getInstance();
        // Reached through a static INSTANCE field, so the candidate read below is whatever is
        // stored on that shared object when a method runs.
        mCandidateRepository = CandidateRepository.INSTANCE;
    }


    /**
     * Both lifecycle hooks are empty, so no work is started or stopped with the view.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
    }

    /**
     * Load the candidate related criterias
     *
     */
    @Override
    public void loadCriterias() {
        mView.showProgress();
        // Check and get candidate ID
        String candidateId = null;
        // A candidate only counts when the object exists and its id is non-empty; a null or "" id
        // leaves candidateId null.
        if (mCandidateRepository.candidate != null && !TextUtils.isEmpty(mCandidateRepository.candidate.getId())) {
            candidateId = mCandidateRepository.candidate.getId();
        }
        // Progress was shown just above, so it is hidden again before this early return.
        if (candidateId == null) {
            mView.showError(R.string.unknown_candidate_error);
            mView.hideProgress();
            return;
        }

        // Three callbacks are used. Each emitted list hides progress and is shown. An error logs
        // the stack trace and shows the network error. Completion hides progress again and calls
        // showLoadComplete, so hideProgress can run twice for one load.
        mCandidateRepository.getAlerts(candidateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        alertingCriterias -> {
                            // Refresh in view
                            mView.hideProgress();
                            mView.showCriterias(alertingCriterias);

                        },
                        throwable -> {
                            // handle failure
                            throwable.printStackTrace();
                            mView.hideProgress();
                            mView.showError(R.string.generic_network_error);
                        },

                        () -> {
                            mView.hideProgress();
                            mView.showLoadComplete();
                        }
                );
    }

    /**
     * delete the user related criterias
     *
     */
    @Override
    public void deleteCriterias(List<AlertingCriteria> criterias) {
        // One independent delete request is made per criteria. Each success removes only its own
        // item, and each failure shows its own error. An empty list makes no request.
        for (AlertingCriteria criteria : criterias) {
            // The candidate object itself is passed, not an id, and it is not checked here.
            mCandidateRepository.deleteAlert(mCandidateRepository.candidate, criteria)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            () -> {
                                // Runs once this item's delete completes, on the main thread.
                                mView.onDeleteCriteria(criteria);
                            },

                            throwable -> {
                                // handle failure
                                mView.showError(R.string.generic_network_error);
                            }
                    );

        }
    }

    /**
     * Item taps go straight to the view's detail screen.
     */
    @Override
    public void onClick(AlertingCriteria alertingCriteria) {
        mView.showCriteriaDetail(alertingCriteria );
    }

}
