/*
 * Lists the candidate's saved alerts with a checkbox on each row and a delete action in the
 * toolbar. The presenter, created in onCreate, is both the data source and the adapter's row click
 * handler, and it calls back into this class through the view methods. Alerts are reloaded on
 * every onResume, and ticked rows are deleted after confirmation. Tapping a row copies that alert
 * into the app-wide current criteria and opens the search tab of the main screen, passing on the
 * search mode from the launching intent.
 */
package com.landato.jobhopps.ui.filter_list;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.landato.jobhopps.ApplicationContext;
import com.landato.jobhopps.R;
import com.landato.jobhopps.data.model.AlertingCriteria;
import com.landato.jobhopps.data.model.Criteria;
import com.landato.jobhopps.ui.BaseActivity;
import com.landato.jobhopps.ui.main.MainActivity;

import java.util.List;

public class FilterListActivity extends BaseActivity implements FilterListContract.View {

    ActionBar mActionBar;

    /**
     * Stays 0 when the intent has no "search_mode" extra; it is only forwarded in
     * showCriteriaDetail.
     */
    int searchMode;

    @BindView(R.id.vg_no_result)
    ViewGroup mNoResultViewGroup;

    @BindView(R.id.rv_search_list)
    RecyclerView mCriteriasListRecyclerView;

    @BindView(R.id.pb_search)
    ProgressBar mProgressBar;

    private FilterListContract.Presenter mPresenter;

    private FilterListAdapter mAdapter;

    /**
     * The last list delivered by the presenter, null until the first load; it decides whether
     * there is anything to delete.
     */
    List<AlertingCriteria> mCriterias;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_list);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.tb_main);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);

        mActionBar = getSupportActionBar();
        mActionBar.setTitle(R.string.label_my_alerts);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        // Must be created before initRecyclerView, which hands it to the adapter as the click
        // handler.
        mPresenter = new FilterListPresenter(this, this);
        initRecyclerView();

        if (null != getIntent() && getIntent().hasExtra(MainActivity.SELECTED_SEARCH_MODE_KEY)) {
            searchMode = getIntent().getIntExtra(MainActivity.SELECTED_SEARCH_MODE_KEY, MainActivity.SEARCH_MODE_MAP);
        }
    }

    private void initRecyclerView() {
        // A fixed size lets the list skip relayout when its contents change.
        mCriteriasListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mCriteriasListRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new FilterListAdapter(this, mPresenter);
        mCriteriasListRecyclerView.setAdapter(mAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mCriteriasListRecyclerView.getContext(),
                layoutManager.getOrientation()
        );
        mCriteriasListRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so the list is loaded again after leaving and coming
        // back.
        mPresenter.loadCriterias();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list_alerts, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_delete) {
            // This is the adapter's own list of ticked rows, not a copy.
            List<AlertingCriteria> selected = mAdapter.getCriteriasToDelete();
            // Three cases: nothing ticked shows a hint dialog, nothing loaded falls back to the
            // empty-state dialog, and otherwise deletion waits for the user to confirm.
            if (null == selected || selected.size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.dialog_no_selected_alert).setCancelable(true).setPositiveButton(R.string.ok,
                        (DialogInterface dialog, int which) -> {
                            // do nothing
                        }
                );
                AlertDialog alert = builder.create();
                alert.show();
            } else if (null == mCriterias || mCriterias.size() == 0) {
                showLoadComplete();
            } else {
                new AlertDialog.Builder(this).setMessage(R.string.alert_delete_message).setPositiveButton(R.string.delete, (dialog, id1) -> {
                    // Runs only after the positive button; cancel leaves the ticked rows as they
                    // are.
                    mPresenter.deleteCriterias(selected);
                }).setNegativeButton(R.string.cancel, null).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProgress() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, so the list does not shift.
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCriterias(List<AlertingCriteria> criterias) {
        mCriterias = criterias;
        // The empty view is hidden first and shown again only when the list is null or empty; for
        // example, 0 alerts brings up the "no result" view.
        mNoResultViewGroup.setVisibility(View.GONE);
        int numCriterias = criterias == null ? 0 : criterias.size();

        if (numCriterias == 0) {
            mNoResultViewGroup.setVisibility(View.VISIBLE);
        }
        // Passed on even when null; the adapter skips a null list but still redraws.
        mAdapter.addCriterias(criterias);
    }

    @Override
    public void showLoadComplete() {

        // Does nothing when alerts were loaded; otherwise it shows the empty view and a
        // dismissible message.
        if (null == mCriterias || mCriterias.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            mNoResultViewGroup.setVisibility(View.VISIBLE);
            builder.setMessage(R.string.message_no_alert).setCancelable(true).setPositiveButton(R.string.ok,
                    (DialogInterface dialog, int which) -> {
                        // do nothing
                    }
            );
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void showCriteriaDetail(AlertingCriteria criteria) {
        // Writes into the shared criteria object, so the search screen reads this alert's
        // categories and position from it. The alert's localisation must not be null.
        Criteria newCriteria = ApplicationContext.getInstance().getCurrentCriteria();
        newCriteria.setJobCategories(criteria.getJobCategoriesKey());
        newCriteria.setLatitude(criteria.getLocalisation().getLatitude());
        newCriteria.setLongitude(criteria.getLocalisation().getLongitude());
        newCriteria.setLocation(new LatLng(criteria.getLocalisation().getLatitude(), criteria.getLocalisation().getLongitude()));

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.SELECTED_TAB_KEY, R.id.navigation_search);
        intent.putExtra(MainActivity.SELECTED_SEARCH_MODE_KEY, searchMode);
        startActivity(intent);
        // Finishing removes this list from the back stack, so back from the search tab does not
        // return here.
        finish();
    }

    @Override
    public void onDeleteCriteria(AlertingCriteria deletedCriteria) {
        mAdapter.delete(deletedCriteria);
        //update view if list is empty
        if (mAdapter.getItemCount() == 0) {
            mNoResultViewGroup.setVisibility(View.VISIBLE);
        }
    }
}
