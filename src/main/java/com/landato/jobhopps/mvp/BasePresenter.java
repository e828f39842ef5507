/*
 * Declares the two lifecycle calls every presenter implements: subscribe and unsubscribe.
 */
package com.landato.jobhopps.mvp;

public interface BasePresenter {
    void subscribe();

    void unsubscribe();
}
