/*
 * Binds seven views of an inflated account layout into AccountFragment's fields, then clears them
 * on unbind. The constructor looks up each view by id in the given root view and casts it to the
 * field's type. A missing id or a view of the wrong type throws at bind time, not later when the
 * field is used. unbind may run only once, because it drops the target reference before clearing
 * the fields.
 */
package com.landato.jobhopps.ui.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  public AccountFragment_ViewBinding(AccountFragment target, View source) {
    this.target = target;

    target.mFirstNameEditText = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'mFirstNameEditText'", EditText.class);
    target.mLastNameEditText = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mLastNameEditText'", EditText.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneEditText'", EditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmailEditText'", EditText.class);
    target.mInActivitySwitch = Utils.findRequiredViewAsType(source, R.id.sw_in_activity, "field 'mInActivitySwitch'", SwitchCompat.class);
    // Bound as a plain View with no type check, so any view class carrying this id is accepted.
    target.mCurrentCompanyView = Utils.findRequiredView(source, R.id.vw_current_company, "field 'mCurrentCompanyView'");
    target.mButtonValidate = Utils.findRequiredViewAsType(source, R.id.button, "field 'mButtonValidate'", Button.class);
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFirstNameEditText = null;
    target.mLastNameEditText = null;
    target.mPhoneEditText = null;
    target.mEmailEditText = null;
    target.mInActivitySwitch = null;
    target.mCurrentCompanyView = null;
    target.mButtonValidate = null;
  }
}
