/*
 * Pairs the view and presenter interfaces for the account home screen. The presenter builds
 * spinner lists and checks the candidate form. It answers through the view with an item list plus
 * a selected index, with a string resource for the first failed check, or with a logout callback.
 */
package com.landato.jobhopps.ui.account;

import com.landato.jobhopps.data.model.SpinnerItem;
import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

import java.util.List;

public class AccountHomeContract {

    interface View extends BaseView {

        /**
         * selectedPos indexes into items; the shown presenter puts a placeholder at index 0 and
         * passes 0 when nothing matches.
         */
        void setupCompanySpinner(List<SpinnerItem> items, int selectedPos);

        void setupSenioritySpinner(List<SpinnerItem> items, int selectedPos);

        void setupCharitySpinner(List<SpinnerItem> items, int selectedPos);

        /**
         * resId is a string resource naming the first check that failed; the save stops there.
         */
        void showIncompleteForm(int resId);

        void onLogout();

    }

    interface Presenter extends BasePresenter {

        /**
         * jobSeeker is boxed because null means unanswered and is rejected; company, seniority and
         * other company are only kept when isInActivity is true.
         */
        void saveCandidate(String firstname,
                           String lastname,
                           String mail,
                           String companyId,
                           String seniority,
                           Boolean jobSeeker,
                           String otherCompanyName,
                           boolean isInActivity,
                           boolean hasCharity,
                           String charity);

        void loadCompanySpinnerItems();

        void loadSenioritySpinnerItems();

        void loadCharitySpinnerItems();

        /**
         * The shown presenter clears the candidate repository before calling the view's onLogout.
         */
        void logout();

    }
}
