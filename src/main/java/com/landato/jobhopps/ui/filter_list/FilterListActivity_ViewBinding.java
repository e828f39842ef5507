/*
 * Fills the alert list screen's progress bar, list and empty-state group from the layout, and
 * nulls them again on unbind. Without an explicit root the activity's decor view is searched, so
 * the layout must already be set.
 */
package com.landato.jobhopps.ui.filter_list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class FilterListActivity_ViewBinding implements Unbinder {
  private FilterListActivity target;

  public FilterListActivity_ViewBinding(FilterListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FilterListActivity_ViewBinding(FilterListActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or the view is not of the expected type, and names the field in
    // the message.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'mProgressBar'", ProgressBar.class);
    target.mCriteriasListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mCriteriasListRecyclerView'", RecyclerView.class);
    target.mNoResultViewGroup = Utils.findRequiredViewAsType(source, R.id.vg_no_result, "field 'mNoResultViewGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    FilterListActivity target = this.target;
    // The target was cleared by the first unbind, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mCriteriasListRecyclerView = null;
    target.mNoResultViewGroup = null;
  }
}
