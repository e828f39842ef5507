/*
 * Connects the account activity's annotated fields to the views in its layout, and clears them
 * later. The constructor looks up each id under a root view and assigns the match to its field. It
 * fails if an id is absent or the view has another type. unbind nulls every field and may be
 * called only once.
 */
package com.landato.jobhopps.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import belka.us.androidtoggleswitch.widgets.MultipleToggleSwitch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class AccountActivity_ViewBinding implements Unbinder {
  private AccountActivity target;

  /**
   * Uses the window's decor view as root, so the content view must already be set or the required
   * lookups fail.
   */
  public AccountActivity_ViewBinding(AccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing.
    target.mFirstNameEditText = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'mFirstNameEditText'", EditText.class);
    target.mLastNameEditText = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'mLastNameEditText'", EditText.class);
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mPhoneEditText'", EditText.class);
    target.mEmailEditText = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmailEditText'", EditText.class);
    target.mInActivitySwitch = Utils.findRequiredViewAsType(source, R.id.sw_in_activity, "field 'mInActivitySwitch'", SwitchCompat.class);
    target.mCharitySwitch = Utils.findRequiredViewAsType(source, R.id.sw_charity, "field 'mCharitySwitch'", SwitchCompat.class);
    // These two fields stay plain Views, so no type cast is checked for them.
    target.mCurrentCompanyView = Utils.findRequiredView(source, R.id.vw_current_company, "field 'mCurrentCompanyView'");
    target.mCharityView = Utils.findRequiredView(source, R.id.vw_charity, "field 'mCharityView'");
    target.mCompanySpinner = Utils.findRequiredViewAsType(source, R.id.sp_company, "field 'mCompanySpinner'", Spinner.class);
    target.mSenioritySpinner = Utils.findRequiredViewAsType(source, R.id.sp_seniority, "field 'mSenioritySpinner'", Spinner.class);
    target.mCharitySpinner = Utils.findRequiredViewAsType(source, R.id.sp_charity, "field 'mCharitySpinner'", Spinner.class);
    target.mJobSeekerToggle = Utils.findRequiredViewAsType(source, R.id.mts_job_seeker, "field 'mJobSeekerToggle'", MultipleToggleSwitch.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the fields are released.
    this.target = null;

    target.mFirstNameEditText = null;
    target.mLastNameEditText = null;
    target.mPhoneEditText = null;
    target.mEmailEditText = null;
    target.mInActivitySwitch = null;
    target.mCharitySwitch = null;
    target.mCurrentCompanyView = null;
    target.mCharityView = null;
    target.mCompanySpinner = null;
    target.mSenioritySpinner = null;
    target.mCharitySpinner = null;
    target.mJobSeekerToggle = null;
  }
}
