/*
 * Declares the view and presenter sides of offer search; the presenter also handles list item
 * clicks from SearchOffersListAdapter.
 */
package com.landato.jobhopps.ui.search_offers;

import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

import java.util.List;

public interface SearchOffersContract {

  interface View extends BaseView {
    void showOffers(List<Offer> offers);

    void showOfferDetail(Offer offer);

    void showNoResult();

    void showCount(int count);

    void onLoadComplete();
  }

  /**
   * Extending the adapter's OnClickHandler lets the presenter receive clicks on listed offers
   * directly.
   */
  interface Presenter extends BasePresenter, SearchOffersListAdapter.OnClickHandler {
    /**
     * candidateId may be null when no candidate is signed in.
     */
    void search(Criteria criteria, String candidateId);
  }
}
