package com.landato.jobhopps.ui.splash;

import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

/**
 * Splash Screen activity contract with view and presenter interfaces
 */
public interface SplashScreenContract {
    /**
     * View callbacks driven by the splash presenter.
     */
    interface View extends BaseView {
        void onLoadComplete();

        void onLoadFailed();

        void showOffersCount(int count);

    }

    /**
     * Start may be called again to retry a load from scratch.
     */
    interface Presenter extends BasePresenter {
        void start();

    }

}
