/*
 * Connects ApplicationsFragment's three view fields to the views in an inflated layout and later
 * clears them. The constructor looks up each view by id and expected type and fails if one is
 * missing or has the wrong type. unbind nulls the fields and may be called only once.
 */
package com.landato.jobhopps.ui.applications;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class ApplicationsFragment_ViewBinding implements Unbinder {
  private ApplicationsFragment target;

  public ApplicationsFragment_ViewBinding(ApplicationsFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'mProgressBar'", ProgressBar.class);
    target.mApplicationsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mApplicationsListRecyclerView'", RecyclerView.class);
    target.mNoResultViewGroup = Utils.findRequiredViewAsType(source, R.id.vg_no_result, "field 'mNoResultViewGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ApplicationsFragment target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mApplicationsListRecyclerView = null;
    target.mNoResultViewGroup = null;
  }
}
