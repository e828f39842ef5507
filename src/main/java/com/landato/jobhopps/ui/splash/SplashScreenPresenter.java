/*
 * Loads what the app needs at start-up: the offer total, the referential, a refreshed copy of the
 * stored candidate and that candidate's applications. start launches the four loads together on
 * the io scheduler, and their results are delivered on the main thread. Each load sets its own
 * three-state flag and calls checkLoadComplete, which reports to the view only after all four have
 * finished: onLoadComplete when every flag is true, onLoadFailed otherwise. Subscriptions are
 * collected so that unsubscribe can cancel them.
 */
package com.landato.jobhopps.ui.splash;

import android.content.Context;
import android.text.TextUtils;

import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.data.model.Referential;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class SplashScreenPresenter implements SplashScreenContract.Presenter {

    private SplashScreenContract.View mView;
    private Context mContext;

    private OfferRepository mOfferRepository;
    private CandidateRepository mCandidateRepository;
    private ReferentialRepository mReferentialRepository;

    /**
     * Each flag is null while its load is pending, true on success and false on failure; all are
     * set on the main thread, so checkLoadComplete reads them without races.
     */
    private Boolean mReferentialLoaded;
    private Boolean mCountLoaded;
    private Boolean mCandidateLoaded;
    private Boolean mApplicationsLoaded;

    /**
     * The loads under way; unsubscribe disposes them, so none calls a destroyed view.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public SplashScreenPresenter(Context context, SplashScreenContract.View view) {
        mView = view;
        mContext = context;

        // The repositories are shared singletons, so the candidate written in loadCandidate is
        // visible through CandidateRepository.INSTANCE elsewhere.
        mReferentialRepository = ReferentialRepository.INSTANCE;
        mOfferRepository = OfferRepository.INSTANCE;
        mCandidateRepository = CandidateRepository.INSTANCE;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear disposes the pending loads but keeps the container usable, so a later start can
        // add new ones.
        mDisposables.clear();
    }

    @Override
    public void start() {
        // Resetting every flag to null makes a retry wait for four fresh results instead of
        // reusing the last outcome.
        mReferentialLoaded = null;
        mCountLoaded = null;
        mCandidateLoaded = null;
        mApplicationsLoaded = null;

        mView.showProgress();

        count();
        loadReferential();
        loadCandidate();
        loadApplications();
    }

    private void loadReferential() {
        mDisposables.add(mReferentialRepository.get()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(referential -> {
                    // A null referential counts as a failure and is not stored.
                    if (referential == null) {
                        mReferentialLoaded = false;
                    } else {
                        storeReferential(referential);
                        mReferentialLoaded = true;
                    }
                    checkLoadComplete();

                }, throwable -> {
                    throwable.printStackTrace();
                    mReferentialLoaded = false;
                    checkLoadComplete();
                }));
    }


    private void count() {
        // Only getNumTotal of the response is used, so the query is built with a limit of 0.
        Criteria crit = Criteria.getBuilder()
                .limit(0)
                .build();
        mDisposables.add(mOfferRepository.query(crit, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResponse -> {
                    // The count is shown as soon as it arrives, before the other loads finish.
                    mView.showOffersCount(searchResponse.getNumTotal());
                    mCountLoaded = true;
                    checkLoadComplete();
                }, throwable -> {
                    // Errors here are not logged; the flag alone records the failure.
                    mCountLoaded = false;
                    checkLoadComplete();
                }));
    }

    private void loadCandidate() {
        Candidate candidate = mCandidateRepository.getLocalCandidate(mContext);
        // With no stored candidate or an empty id there is nothing to refresh, so the load counts
        // as a success at once and start-up does not wait for it.
        if (candidate != null && !TextUtils.isEmpty(candidate.getId())) {
            mDisposables.add(mCandidateRepository.getCandidate(candidate.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(freshCandidate -> {
                        // The fresh candidate goes onto the shared repository before
                        // saveLocalCandidate is called, and that call receives only the context.
                        CandidateRepository.INSTANCE.candidate = freshCandidate;
                        mCandidateRepository.saveLocalCandidate(mContext);
                        mCandidateLoaded = true;
                        checkLoadComplete();

                    }, throwable -> {
                        throwable.printStackTrace();
                        mCandidateLoaded = false;
                        checkLoadComplete();
                    }));

        } else {
            mCandidateLoaded = true;
            checkLoadComplete();
        }
    }

    private void loadApplications() {
        Candidate candidate = mCandidateRepository.getLocalCandidate(mContext);
        // Uses the same stored-candidate check as loadCandidate, and likewise counts as a success
        // when there is no candidate id.
        if (candidate != null && !TextUtils.isEmpty(candidate.getId())) {
            mDisposables.add(mOfferRepository.getApplications(candidate.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(searchResponse -> {
                        // Records each applied offer's id, with its creation date, in the
                        // application-wide context.
                        for (Offer offer : searchResponse.getOffers()) {
                            ApplicationContext.getInstance().addApplicationId(offer.getOfferId(), offer.getCreatedDate());
                        }
                        mApplicationsLoaded = true;
                        checkLoadComplete();

                    }, throwable -> {
                        throwable.printStackTrace();
                        mApplicationsLoaded = false;
                        checkLoadComplete();
                    }));
        } else {
            mApplicationsLoaded = true;
            checkLoadComplete();
        }
    }


    private void checkLoadComplete() {
        // Example: after three results the fourth flag is still null, so this returns; when that
        // last load then fails, the progress is hidden and onLoadFailed is called.
        if (mApplicationsLoaded == null ||
                mCandidateLoaded == null ||
                mCountLoaded == null ||
                mReferentialLoaded == null)
            return;

        if (!mApplicationsLoaded || !mCandidateLoaded || !mCountLoaded || !mReferentialLoaded) {
            mView.hideProgress();
            mView.onLoadFailed();
        } else {
            mView.hideProgress();
            mView.onLoadComplete();
        }
    }


    private void storeReferential(Referential referential) {
        // Persists the referential through the repository, using the presenter's context.
        mReferentialRepository.saveLocalReferential(mContext, referential);
    }

}
