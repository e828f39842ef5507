/*
 * Looks up each detail-sheet view of a SearchOffersMapsFragment.ViewHolder inside the given root
 * view and stores it in the holder's matching field; unbind later nulls all those fields again.
 */
package com.landato.jobhopps.ui.search_offers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.labelview.LabelView;
import com.landato.jobhopps.R;

public class SearchOffersMapsFragment$ViewHolder_ViewBinding implements Unbinder {
  private SearchOffersMapsFragment.ViewHolder target;

  /**
   * Each lookup uses findRequiredViewAsType, so a missing id or a view of another type fails here,
   * naming the field in the message, instead of leaving a null field.
   */
  public SearchOffersMapsFragment$ViewHolder_ViewBinding(SearchOffersMapsFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_map_title, "field 'mTitleTextView'", TextView.class);
    target.mCityTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_map_city, "field 'mCityTextView'", TextView.class);
    target.mContractTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_map_contract_type, "field 'mContractTypeTextView'", TextView.class);
    target.mWorkingTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_map_working_time, "field 'mWorkingTimeTextView'", TextView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_offer_map_distance, "field 'mDistanceTextView'", TextView.class);
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_offer_map_logo, "field 'mLogoImageView'", ImageView.class);
    target.mStripeApplication = Utils.findRequiredViewAsType(source, R.id.fl_stripe_application, "field 'mStripeApplication'", LabelView.class);
  }

  /**
   * Can be called only once: the first call clears target, so a second call finds null and throws
   * IllegalStateException before touching any field.
   */
  @Override
  public void unbind() {
    SearchOffersMapsFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTextView = null;
    target.mCityTextView = null;
    target.mContractTypeTextView = null;
    target.mWorkingTimeTextView = null;
    target.mDistanceTextView = null;
    target.mLogoImageView = null;
    target.mStripeApplication = null;
  }
}
