/*
 * Binds the dashboard's four buttons by id into AccountHomeFragment's fields and nulls them on
 * unbind. Each lookup checks the id and the Button type at bind time. The target reference is
 * dropped first, so unbind works only once.
 */
package com.landato.jobhopps.ui.account;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class AccountHomeFragment_ViewBinding implements Unbinder {
  private AccountHomeFragment target;

  public AccountHomeFragment_ViewBinding(AccountHomeFragment target, View source) {
    this.target = target;

    target.mAccountButton = Utils.findRequiredViewAsType(source, R.id.btn_account, "field 'mAccountButton'", Button.class);
    target.mCguButton = Utils.findRequiredViewAsType(source, R.id.btn_cgu, "field 'mCguButton'", Button.class);
    target.mApplicationsButton = Utils.findRequiredViewAsType(source, R.id.btn_applications, "field 'mApplicationsButton'", Button.class);
    target.mDisconnectButton = Utils.findRequiredViewAsType(source, R.id.btn_disconnect, "field 'mDisconnectButton'", Button.class);
  }

  @Override
  public void unbind() {
    AccountHomeFragment target = this.target;
    // Guards against a second unbind; the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountButton = null;
    target.mCguButton = null;
    target.mApplicationsButton = null;
    target.mDisconnectButton = null;
  }
}
