/*
 * Wires the filter screen's views into its fields: the location icon, the three choice buttons for
 * categories, contract and weekly duration, the apply button, and the distance seek bar with its
 * label. The views are searched in the activity's decor view unless a root is given. unbind drops
 * the target reference and nulls every field, so the views cannot be used through them afterwards.
 */
package com.landato.jobhopps.ui.filter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  public FilterActivity_ViewBinding(FilterActivity target) {
    // With no explicit root the whole window is searched, so these ids must be in the layout set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public FilterActivity_ViewBinding(FilterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.mMyLocationImageView = Utils.findRequiredViewAsType(source, R.id.iv_my_location, "field 'mMyLocationImageView'", ImageView.class);
    target.mJobCategoriesButton = Utils.findRequiredViewAsType(source, R.id.btn_job_categories, "field 'mJobCategoriesButton'", Button.class);
    target.mJobContractButton = Utils.findRequiredViewAsType(source, R.id.btn_job_contract, "field 'mJobContractButton'", Button.class);
    target.mJobWeeklyDurationButton = Utils.findRequiredViewAsType(source, R.id.btn_job_weekly_duration, "field 'mJobWeeklyDurationButton'", Button.class);
    target.mApplyFilterButton = Utils.findRequiredViewAsType(source, R.id.btn_apply_filter, "field 'mApplyFilterButton'", Button.class);
    target.mDistanceSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_distance, "field 'mDistanceSeekBar'", SeekBar.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistanceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyLocationImageView = null;
    target.mJobCategoriesButton = null;
    target.mJobContractButton = null;
    target.mJobWeeklyDurationButton = null;
    target.mApplyFilterButton = null;
    target.mDistanceSeekBar = null;
    target.mDistanceTextView = null;
  }
}
