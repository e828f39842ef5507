/*
 * Binds AlertCreateActivity's name field to the EditText with id alert_name, by default looking it
 * up in the window's decor view, and releases the field again on unbind.
 */
package com.landato.jobhopps.ui.alert;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class AlertCreateActivity_ViewBinding implements Unbinder {
  private AlertCreateActivity target;

  public AlertCreateActivity_ViewBinding(AlertCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlertCreateActivity_ViewBinding(AlertCreateActivity target, View source) {
    this.target = target;

    target.mNameField = Utils.findRequiredViewAsType(source, R.id.alert_name, "field 'mNameField'", EditText.class);
  }

  @Override
  public void unbind() {
    AlertCreateActivity target = this.target;
    // A binding can be cleared only once; a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameField = null;
  }
}
