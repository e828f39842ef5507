/*
 * Fills the item view holder's eight view fields from a row layout and releases them again. The
 * constructor resolves each field by id. Seven of them are checked against their declared widget
 * type, and the contract type color view is taken as a plain View. unbind first drops its
 * reference to the holder and then nulls every field, so the binding no longer holds the holder or
 * its views. Calling unbind a second time throws.
 */
package com.landato.jobhopps.ui.applications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class ApplicationsListAdapter$ApplicationsListItemViewHolder_ViewBinding implements Unbinder {
  private ApplicationsListAdapter.ApplicationsListItemViewHolder target;

  public ApplicationsListAdapter$ApplicationsListItemViewHolder_ViewBinding(ApplicationsListAdapter.ApplicationsListItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes the field's name in its message, so a missing id in the row layout
    // reports which field could not be bound.
    target.mCardViewView = Utils.findRequiredViewAsType(source, R.id.cv_search_list_card_view, "field 'mCardViewView'", CardView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_title, "field 'mTitleTextView'", TextView.class);
    target.mCityTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_city, "field 'mCityTextView'", TextView.class);
    target.mContractTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_contract_type, "field 'mContractTypeTextView'", TextView.class);
    target.mWorkingTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_working_time, "field 'mWorkingTimeTextView'", TextView.class);
    target.mSendTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_send, "field 'mSendTextView'", TextView.class);
    // No type check is needed here, because the field is declared as a plain View.
    target.mContractTypeColorView = Utils.findRequiredView(source, R.id.fl_contract_type_color, "field 'mContractTypeColorView'");
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_search_list_logo, "field 'mLogoImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ApplicationsListAdapter.ApplicationsListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in a different order from the one they were bound in; the order has
    // no effect, because each assignment is independent.
    target.mCardViewView = null;
    target.mTitleTextView = null;
    target.mCityTextView = null;
    target.mContractTypeTextView = null;
    target.mWorkingTimeTextView = null;
    target.mSendTextView = null;
    target.mContractTypeColorView = null;
    target.mLogoImageView = null;
  }
}
