/*
 * Binds the offer screen's views into the fields of an OfferActivity, and releases them again. The
 * constructor looks up each view by id under a root view and casts it to the field's type.
 * unbind() then sets every one of those fields back to null. It can run only once per binding,
 * because the first call drops the target that later calls would need.
 */
package com.landato.jobhopps.ui.offer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.labelview.LabelView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.landato.jobhopps.R;

public class OfferActivity_ViewBinding implements Unbinder {
  /**
   * Target activity whose fields get the views; it stays set until unbind() clears it, and
   * unbind() uses it to tell whether it has already run.
   */
  private OfferActivity target;

  @UiThread
  public OfferActivity_ViewBinding(OfferActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity window; the
    // content layout must already be set, or the lookups below will not find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OfferActivity_ViewBinding(OfferActivity target, View source) {
    this.target = target;

    // Each lookup needs a view with this id that has the given class, or ButterKnife throws an
    // IllegalStateException; the quoted text names the field in that error message.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_offer, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mFabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'mFabMenu'", FloatingActionMenu.class);
    target.mJobPictureImageView = Utils.findRequiredViewAsType(source, R.id.iv_offer_job_picture, "field 'mJobPictureImageView'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_item_title, "field 'mTitleTextView'", TextView.class);
    target.mCityTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_item_city, "field 'mCityTextView'", TextView.class);
    target.mContractTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_item_contract_type, "field 'mContractTypeTextView'", TextView.class);
    target.mWorkingTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_item_working_time, "field 'mWorkingTimeTextView'", TextView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_item_distance, "field 'mDistanceTextView'", TextView.class);
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_offer_list_logo, "field 'mLogoImageView'", ImageView.class);
    target.mMissionLabelTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_mission_label, "field 'mMissionLabelTextView'", TextView.class);
    target.mMissionTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_mission, "field 'mMissionTextView'", TextView.class);
    target.mDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_description, "field 'mDescriptionTextView'", TextView.class);
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_address, "field 'mAddressTextView'", TextView.class);
    target.mCityAddressTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_city, "field 'mCityAddressTextView'", TextView.class);
    target.mOfferIdTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_id, "field 'mOfferIdTextView'", TextView.class);
    // The distance row is bound as a plain ViewGroup, so any container type in the layout fits
    // this field.
    target.mDistanceViewGroup = Utils.findRequiredViewAsType(source, R.id.vg_offer_distance, "field 'mDistanceViewGroup'", ViewGroup.class);
    // The application stripe is a LabelView from the flyco library, not a platform widget.
    target.mStripeApplication = Utils.findRequiredViewAsType(source, R.id.fl_stripe_application, "field 'mStripeApplication'", LabelView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_offer, "field 'mProgressBar'", ProgressBar.class);
    // The apply and share buttons are menu items of the clans FloatingActionMenu bound above, not
    // Material buttons.
    target.mApplyFab = Utils.findRequiredViewAsType(source, R.id.fab_apply, "field 'mApplyFab'", FloatingActionButton.class);
    target.mShareFab = Utils.findRequiredViewAsType(source, R.id.fab_share, "field 'mShareFab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfferActivity target = this.target;
    // A second call fails here instead of nulling fields on an activity that may already be gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above trips even if a later line
    // throws.
    this.target = null;

    // Nulling every field drops the activity's hold on its views; code that reads these fields
    // after unbind() gets null.
    target.mNestedScrollView = null;
    target.mFabMenu = null;
    target.mJobPictureImageView = null;
    target.mTitleTextView = null;
    target.mCityTextView = null;
    target.mContractTypeTextView = null;
    target.mWorkingTimeTextView = null;
    target.mDistanceTextView = null;
    target.mLogoImageView = null;
    target.mMissionLabelTextView = null;
    target.mMissionTextView = null;
    target.mDescriptionTextView = null;
    target.mAddressTextView = null;
    target.mCityAddressTextView = null;
    target.mOfferIdTextView = null;
    target.mDistanceViewGroup = null;
    target.mStripeApplication = null;
    target.mProgressBar = null;
    target.mApplyFab = null;
    target.mShareFab = null;
  }
}
