/*
 * Loads one offer, applies the signed-in candidate to it, and records shares, then reports each
 * outcome to OfferContract.View. Each request runs on the RxJava io scheduler and delivers its
 * result on the Android main thread, so view calls always happen on the UI thread. The offer and
 * candidate repositories are held as shared single instances, and the presenter reads the current
 * candidate from them at apply time. subscribe() and unsubscribe() do nothing here.
 */
package com.landato.jobhopps.ui.offer;

import android.text.TextUtils;
import android.util.Log;

import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.Application;
import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.data.source.CandidateRepository;
import com.landato.jobhopps.data.source.OfferRepository;
import com.landato.jobhopps.data.source.ReferentialRepository;
import com.landato.jobhopps.util.OfferUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class OfferPresenter implements OfferContract.Presenter {

  /**
   * The screen that every result and error is sent to.
   */
  private final OfferContract.View mView;

  private OfferRepository mOfferRepository;
  private ReferentialRepository mReferentialRepository;
  private CandidateRepository mCandidateRepository;

  public OfferPresenter(final OfferContract.View view) {
    mView = view;
    mOfferRepository = OfferRepository.getInstance();
    mReferentialRepository = ReferentialRepository.getInstance();
    // Unlike the other two, the candidate repository is reached through a static INSTANCE field,
    // not getInstance().
    mCandidateRepository = CandidateRepository.INSTANCE;
  }

  @Override
  public void subscribe() {

  }

  @Override
  public void unsubscribe() {

  }

  @Override
  public void showOffer(String id) {
    // The progress bar stays visible until the success or error branch calls hideProgress.
    mView.showProgress();
    mOfferRepository.getOffer(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    offer -> {
                      mView.hideProgress();
                      // The offer is filled in through OfferUtils before the view shows it.
                      OfferUtils.populate(offer);
                      mView.showOffer(offer);
                    },
                    e -> {
                      // Zero marks a failure that carries no HTTP status, such as a network error;
                      // it always falls through to the connection error.
                      int statusCode = 0;
                      if (e instanceof HttpException) {
                        HttpException httpException = (HttpException) e;
                        statusCode = httpException.code();
                      }
                      Log.e(getClass().getCanonicalName(), e.getMessage());
                      mView.hideProgress();
                      // Only a 404 counts as a missing offer, for example a deleted one; every
                      // other status, such as 500, is shown as a connection error.
                      if (statusCode == 404) {
                        mView.show404();
                      } else {
                        mView.showConnectionError();
                      }
                    });
  }

  @Override
  public void apply(Offer offer) {
    mView.showProgress();
    Candidate candidate = mCandidateRepository.candidate;
    // An application needs a candidate with a non-empty id; a null candidate or an empty id goes
    // to the not-authenticated branch.
    if (candidate != null && !TextUtils.isEmpty(candidate.getId())) {
      Application application = new Application();
      application.setOfferId(offer.getOfferId());
      application.setCandidateId(candidate.getId());
      mOfferRepository.apply(application)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                      createdApplication -> {
                        mView.hideProgress();
                        // The offer id and the current time are stored in ApplicationContext as an
                        // application on this offer.
                        ApplicationContext.getInstance().addApplicationId(offer.getOfferId(), System.currentTimeMillis());
                        // With no apply URL the application is complete; otherwise the flag on the
                        // offer decides whether the form opens in the app or goes out by email.
                        if (TextUtils.isEmpty(offer.getApplyUrl())) {
                          mView.showSuccess(R.string.apply_success_message);
                        } else {
                          if (offer.isOpenInApp()) {
                            mView.showRedirectToApplicationForm();
                          } else {
                            mView.showSendEmailWithApplicationFormUrl();
                          }
                        }
                      },
                      e -> {
                        // Any failure, HTTP or not, gives the same application error.
                        mView.hideProgress();
                        mView.showApplicationError();
                      });
    } else {
      mView.hideProgress();
      mView.showCandidateNotAuthenticated();
    }
  }

  @Override
  public void share(String id) {
    // Both completion and failure are ignored, so the screen gets no feedback from sharing.
    mOfferRepository.shareOffer(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(() -> {}, e -> {});
  }
}
