/*
 * Looks up the title text and the checkbox inside one alert row, stores them in the row holder and
 * clears both on unbind. The root is the row view passed in, so each holder gets its own views.
 */
package com.landato.jobhopps.ui.filter_list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class FilterListAdapter$FilterListItemViewHolder_ViewBinding implements Unbinder {
  private FilterListAdapter.FilterListItemViewHolder target;

  public FilterListAdapter$FilterListItemViewHolder_ViewBinding(FilterListAdapter.FilterListItemViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the row layout lacks this id or the view's type differs.
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_alert_title, "field 'mTitleTextView'", TextView.class);
    target.mAlertCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_alert, "field 'mAlertCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FilterListAdapter.FilterListItemViewHolder target = this.target;
    // Clearing twice throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mAlertCheckBox = null;
  }
}
