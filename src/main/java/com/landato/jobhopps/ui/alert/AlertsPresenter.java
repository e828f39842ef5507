/*
 * Presenter for the alerts screen whose lifecycle, delete and click methods take no action and
 * whose city lookup always returns null.
 */
package com.landato.jobhopps.ui.alert;

import android.database.Cursor;

import com.landato.jobhopps.data.model.AlertingCriteria;

import java.util.List;

public class AlertsPresenter implements AlertsContract.Presenter {

    @Override
    public void delete(List<AlertingCriteria> alerts) {

    }

    @Override
    public Cursor getMatchingCities(String place) {
        // Callers get null, not a Cursor, and need to check before reading rows.
        return null;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void onClick(AlertingCriteria criteria) {

    }
}
