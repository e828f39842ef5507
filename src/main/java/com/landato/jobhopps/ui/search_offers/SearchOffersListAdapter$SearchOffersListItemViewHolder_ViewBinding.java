/*
 * Fills the view fields of a search-list item holder from its inflated row and clears them again.
 * The constructor looks up each of the ten ids in source and casts the view to the field's type.
 * Utils.findRequiredView throws if an id is absent, and the quoted field name is what appears in
 * that error. unbind reverses this once: it drops its own target reference and sets every field
 * back to null.
 */
package com.landato.jobhopps.ui.search_offers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.labelview.LabelView;
import com.landato.jobhopps.R;

public class SearchOffersListAdapter$SearchOffersListItemViewHolder_ViewBinding implements Unbinder {
  private SearchOffersListAdapter.SearchOffersListItemViewHolder target;

  public SearchOffersListAdapter$SearchOffersListItemViewHolder_ViewBinding(
      SearchOffersListAdapter.SearchOffersListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at bind time, so a layout that lacks one of these ids, or holds a view of
    // another class under it, breaks here rather than later in bind.
    target.mCardViewView = Utils.findRequiredViewAsType(source, R.id.cv_search_list_card_view, "field 'mCardViewView'", CardView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_title, "field 'mTitleTextView'", TextView.class);
    target.mCityTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_city, "field 'mCityTextView'", TextView.class);
    target.mContractTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_contract_type, "field 'mContractTypeTextView'", TextView.class);
    target.mWorkingTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_working_time, "field 'mWorkingTimeTextView'", TextView.class);
    target.mDistanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_distance, "field 'mDistanceTextView'", TextView.class);
    target.mContractTypeColorView = Utils.findRequiredView(source, R.id.fl_contract_type_color, "field 'mContractTypeColorView'");
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_search_list_logo, "field 'mLogoImageView'", ImageView.class);
    target.mStripeApplication = Utils.findRequiredViewAsType(source, R.id.fl_stripe_application, "field 'mStripeApplication'", LabelView.class);
    target.mDistanceViewGroup = Utils.findRequiredViewAsType(source, R.id.vg_offer_distance, "field 'mDistanceViewGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SearchOffersListAdapter.SearchOffersListItemViewHolder target = this.target;
    // The target reference doubles as the bound flag, so a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardViewView = null;
    target.mTitleTextView = null;
    target.mCityTextView = null;
    target.mContractTypeTextView = null;
    target.mWorkingTimeTextView = null;
    target.mDistanceTextView = null;
    target.mContractTypeColorView = null;
    target.mLogoImageView = null;
    target.mStripeApplication = null;
    target.mDistanceViewGroup = null;
  }
}
