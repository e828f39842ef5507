/*
 * Binds AlertsActivity's mAlertsListRecyclerView to the RecyclerView with id alerts_list, by
 * default searching the window's decor view, and clears the field again on unbind.
 */
package com.landato.jobhopps.ui.alert;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class AlertsActivity_ViewBinding implements Unbinder {
  private AlertsActivity target;

  public AlertsActivity_ViewBinding(AlertsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlertsActivity_ViewBinding(AlertsActivity target, View source) {
    this.target = target;

    target.mAlertsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.alerts_list, "field 'mAlertsListRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlertsActivity target = this.target;
    // A binding can be cleared only once; calling unbind again throws because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAlertsListRecyclerView = null;
  }
}
