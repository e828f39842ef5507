/*
 * Fills NotificationsFragment's progress bar, recycler view and empty-state group from the
 * inflated view, and clears them on unbind. Each lookup fails if its id is missing or the view has
 * another type. There is only one constructor, and it takes the source view explicitly. unbind
 * works once: target is nulled first, so a second call throws IllegalStateException.
 */
package com.landato.jobhopps.ui.notifications;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  private NotificationsFragment target;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'mProgressBar'", ProgressBar.class);
    target.mNotificationsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mNotificationsListRecyclerView'", RecyclerView.class);
    target.mNoResultViewGroup = Utils.findRequiredViewAsType(source, R.id.vg_no_result, "field 'mNoResultViewGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so using them again needs a fresh bind.
    target.mProgressBar = null;
    target.mNotificationsListRecyclerView = null;
    target.mNoResultViewGroup = null;
  }
}
