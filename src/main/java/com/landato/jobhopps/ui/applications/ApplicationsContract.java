/*
 * Defines the two sides of the applications screen. The View renders the list and opens a detail.
 * The Presenter loads applications and, because it extends the adapter's click handler, receives
 * item taps directly.
 */
package com.landato.jobhopps.ui.applications;

import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

import java.util.List;

public class ApplicationsContract {

    interface View extends BaseView {

        /**
         * Display an offer detail.
         *
         */
        void showApplicationDetail(Offer offer);

        /**
         * Display the applications list.
         *
         */
        void showApplications(List<Offer> offers);


    }

    interface Presenter extends BasePresenter, ApplicationsListAdapter.OnClickHandler {

        void loadApplications();

    }
}
