/*
 * Screen that lists the candidate's alerts in a vertical RecyclerView backed by AlertsListAdapter.
 * onCreate sets the layout and toolbar, binds views and then builds the list, while the floating
 * button only shows a Snackbar message. The adapter starts with the locally stored candidate's
 * alerts, and alerts passed to showAlerts replace them.
 */
package com.landato.jobhopps.ui.alert;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.ui.BaseActivity;

import java.util.List;

public class AlertsActivity extends BaseActivity implements AlertsContract.View  {

    protected AlertsContract.Presenter mPresenter;

    @BindView(R.id.alerts_list)
    RecyclerView mAlertsListRecyclerView;

    private AlertsListAdapter mAdapter;

    List<AlertingCriteria> criterias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must run before initRecyclerView, which dereferences the bound mAlertsListRecyclerView.
        ButterKnife.bind(this);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initRecyclerView();
    }


    private void initRecyclerView() {
        // Tells the RecyclerView that changes to its items never alter its own size, so it can
        // skip re-measuring itself when the adapter contents change.
        mAlertsListRecyclerView.setHasFixedSize(true);

        /*
         * A LinearLayoutManager is responsible for measuring and positioning item views within a
         * RecyclerView into a linear list. This means that it can produce either a horizontal or
         * vertical list depending on which parameter you pass in to the LinearLayoutManager
         * constructor. In our case, we want a vertical list, so we pass in the constant from the
         * LinearLayoutManager class for vertical lists. False indicates that we do not want the items
         * in our list to be reversed from the order in which they are produced.
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        mAlertsListRecyclerView.setLayoutManager(layoutManager);

        // The click handler is null, so rows are shown with no handler to report clicks to.
        mAdapter = new AlertsListAdapter(this, null);

        mAlertsListRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showAlerts(List<AlertingCriteria> criterias) {
        // Keeps the list and hands it to the adapter, whose rows then show these alerts.
        this.criterias = criterias;
        mAdapter.mAlerts = criterias;
        mAdapter.notifyDataSetChanged();
    }
}
