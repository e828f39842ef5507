/*
 * Declares the feedback calls a view offers: progress, errors, resource-id messages and logged-out
 * state.
 */
package com.landato.jobhopps.mvp;

public interface BaseView {
    void showProgress();

    void hideProgress();

    void showConnectionError();

    void showSuccess(int resId);

    void showError(int resId);

    void showNotLogged();
}
