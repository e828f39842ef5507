/*
 * Defines how the alert list screen and its presenter talk to each other. The presenter loads and
 * deletes alerts and, as the adapter's click handler, receives row taps. The view shows the list,
 * the empty case, an opened alert and each deletion.
 */
package com.landato.jobhopps.ui.filter_list;

import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.mvp.BasePresenter;
import com.landato.jobhopps.mvp.BaseView;

import java.util.List;

public class FilterListContract {

    interface View extends BaseView {

        void showCriterias(List<AlertingCriteria> criterias);
        void showLoadComplete();
        void showCriteriaDetail(AlertingCriteria criteria);
        void onDeleteCriteria(AlertingCriteria criteria);

    }

    interface Presenter extends BasePresenter, FilterListAdapter.OnClickHandler {
        void loadCriterias();
        void deleteCriterias(List<AlertingCriteria> criterias);

    }
}
