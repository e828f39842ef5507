/*
 * Pairs the filter screen with its presenter. The presenter looks up cities for a typed filter,
 * counts matching offers and saves criteria as a named alert, and the view displays the count.
 */
package com.landato.jobhopps.ui.filter;

import android.content.Context;
import android.database.Cursor;

import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

public interface FilterContract {

    interface View extends BaseView {

        void showCount(int count);
    }

    interface Presenter extends BasePresenter {

        Cursor getMatchingCities(String filter);

        void count(Criteria criteria);

        void createAlert(Context context, String title, Criteria criteria);
    }
}
