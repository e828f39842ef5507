/*
 * Pairs the alerts screen with its presenter: the view is handed alerting criteria to show, while
 * the presenter doubles as the list adapter's click handler, returns a Cursor of cities matching a
 * place, and deletes alerts.
 */
package com.landato.jobhopps.ui.alert;

import android.database.Cursor;

import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

import java.util.List;

public interface AlertsContract {

    interface View extends BaseView {

        void showAlerts(List<AlertingCriteria> criterias);
    }

    interface Presenter extends BasePresenter, AlertsListAdapter.OnClickHandler {

        Cursor getMatchingCities(String place);

        void delete(List<AlertingCriteria> criterias);
    }
}
