/*
 * Backs the filter screen. count asks the offer repository for results matching the criteria,
 * passing the signed-in candidate's id when there is one, and hands the total to the view.
 * createAlert turns the criteria into an alert saved for the locally stored candidate. Both run
 * their requests on the IO scheduler and report back on the main thread. City suggestions come
 * from a local database adapter that the constructor opens and unsubscribe closes.
 */
package com.landato.jobhopps.ui.filter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Localisation;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.CitiesDbAdapter;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FilterPresenter implements FilterContract.Presenter {

    private Activity mActivity;
    private CitiesDbAdapter mCitiesDbAdapter;
    private ReferentialRepository mReferentialRepository;

    private FilterContract.View mView;
    private OfferRepository mOfferRepository;
    private CandidateRepository mCandidateRepository;

    public FilterPresenter(FilterContract.View view, Activity activity) {
        this.mView = view;
        mActivity = activity;

        mOfferRepository = OfferRepository.getInstance();
        mReferentialRepository = ReferentialRepository.getInstance();
        mCandidateRepository = CandidateRepository.INSTANCE;
        // Opened once per presenter; unsubscribe must be called to release it.
        mCitiesDbAdapter = new CitiesDbAdapter(activity);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {

        // Errors while closing are only printed, so leaving the screen never fails here.
        try {
            mCitiesDbAdapter.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void count(Criteria criteria) {
        // Changes the caller's criteria; only the total from the response is used, never the
        // offers themselves.
        criteria.setLimit(0);

        mView.showProgress();
        String candidateId = null;
        // Stays null for a visitor or for a candidate with an empty id, so the query then runs
        // without a candidate.
        if (mCandidateRepository.candidate != null && !TextUtils.isEmpty(mCandidateRepository.candidate.getId())) {
            candidateId = mCandidateRepository.candidate.getId();
        }
        mOfferRepository.query(criteria, candidateId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            // Progress is hidden on both success and failure, so the spinner never stays up.
            mView.hideProgress();
            mView.showCount(response.getNumTotal());
        }, throwable -> {
            mView.hideProgress();
            mView.showError(R.string.generic_network_error);
        });
    }

    @Override
    public Cursor getMatchingCities(String filter) {
        return mCitiesDbAdapter.getMatchingCities(filter);
    }

    @Override
    public void createAlert(Context context, String title, Criteria criteria) {

        Candidate candidate = mCandidateRepository.getLocalCandidate(context);
        // Without a locally stored candidate no request is made, and the view is told the user is
        // not logged in.
        if (candidate == null) {
            mView.showNotLogged();
            return;
        }

        AlertingCriteria alertingCriteria = new AlertingCriteria();
        alertingCriteria.setTitle(title);

        // Only the categories and the position with its distance are carried into the alert; other
        // criteria fields are not copied.
        alertingCriteria.setJobCategoriesKey(criteria.getJobCategories());

        Localisation localisation = new Localisation();
        localisation.setLatitude(criteria.getLatitude());
        localisation.setLongitude(criteria.getLongitude());
        localisation.setDistance(criteria.getDistance());
        alertingCriteria.setLocalisation(localisation);

        mCandidateRepository.createAlert(candidate, alertingCriteria).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> mView.showSuccess(R.string.message_alert_created),
                        throwable -> mView.showError(R.string.error_alert_created)
                );
    }
}
