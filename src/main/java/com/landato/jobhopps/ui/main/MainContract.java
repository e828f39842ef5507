/*
 * Pairs the main screen view, which can show sign-in, account or notifications, with a presenter
 * that picks among them by sign-in state.
 */
package com.landato.jobhopps.ui.main;

import com.landato.jobhopps.data.model.Candidate;
import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

public interface MainContract {
    interface View extends BaseView {
        void showSignin();
        void showAccount(Candidate candidate);
        void showNotifications(Candidate candidate);
    }

    interface Presenter extends BasePresenter {
        void checkAccountAccess();
        void checkNotificationsAccess();
    }
}
