/*
 * Declares what the offer detail screen and its presenter must provide, so that each side depends
 * only on an interface.
 */
package com.landato.jobhopps.ui.offer;

import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

public class OfferContract {

  /**
   * Callbacks the presenter uses to report an offer load or an application.
   */
  interface View extends BaseView {

    void showOffer(Offer offer);

    void show404();

    void showApplicationError();

    void showCandidateNotAuthenticated();

    void showRedirectToApplicationForm();

    void showSendEmailWithApplicationFormUrl();
  }

  /**
   * Actions the screen calls to load, apply to, or share an offer.
   */
  interface Presenter extends BasePresenter {

    void showOffer(String id);

    void apply(Offer offer);

    void share(String id);
  }
}
