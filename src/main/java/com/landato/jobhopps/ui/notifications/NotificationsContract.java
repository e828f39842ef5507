package com.landato.jobhopps.ui.notifications;

import com.landato.jobhopps.data.model.Offer;
import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

import java.util.List;

/**
 * MVP contract for the notifications screen.
 */
public class NotificationsContract {

    interface View extends BaseView {

        /**
         * show the notification offers
         * @param offers notification offer list
         */
        void showNotifications(List<Offer> offers);

        /**
         * show offer's detail
         * @param offer the offer
         */
        void showNotificationDetail(Offer offer);

    }

    /**
     * The presenter doubles as the adapter's click handler, so taps on a row go straight to
     * onClick.
     */
    interface Presenter extends BasePresenter, NotificationsListAdapter.OnClickHandler {

        /**
         * Load the candidate's notification offers
         */
        void loadNotifications();

    }

}
