/*
 * Binds each of nine view fields of a notifications list item holder to the view with the matching
 * id inside the given root view, and clears them again on unbind. Every lookup is required, so
 * inflating a layout that lacks one of these ids makes construction fail. The binding holds the
 * holder until `unbind`; after that, a second `unbind` throws.
 */
package com.landato.jobhopps.ui.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.labelview.LabelView;
import com.landato.jobhopps.R;

public class NotificationsListAdapter$NotificationsListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by `unbind`, so it also records whether the bindings are
   * still live.
   */
  private NotificationsListAdapter.NotificationsListItemViewHolder target;

  @UiThread
  public NotificationsListAdapter$NotificationsListItemViewHolder_ViewBinding(
      NotificationsListAdapter.NotificationsListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is not found in `source` or the view is not of the
    // given class; the quoted field name only labels that error.
    target.mCardViewView = Utils.findRequiredViewAsType(source, R.id.cv_search_list_card_view, "field 'mCardViewView'", CardView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_title, "field 'mTitleTextView'", TextView.class);
    target.mCityTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_city, "field 'mCityTextView'", TextView.class);
    target.mContractTypeTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_contract_type, "field 'mContractTypeTextView'", TextView.class);
    target.mWorkingTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_working_time, "field 'mWorkingTimeTextView'", TextView.class);
    target.mCreatedTextView = Utils.findRequiredViewAsType(source, R.id.tv_search_item_created, "field 'mCreatedTextView'", TextView.class);
    // This one is bound as a plain `View`, so any view type in the layout is accepted.
    target.mContractTypeColorView = Utils.findRequiredView(source, R.id.fl_contract_type_color, "field 'mContractTypeColorView'");
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_search_list_logo, "field 'mLogoImageView'", ImageView.class);
    target.mStripeApplication = Utils.findRequiredViewAsType(source, R.id.fl_stripe_application, "field 'mStripeApplication'", LabelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsListAdapter.NotificationsListItemViewHolder target = this.target;
    // The check must come before `this.target` is cleared; a second call therefore finds null and
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the views.
    target.mCardViewView = null;
    target.mTitleTextView = null;
    target.mCityTextView = null;
    target.mContractTypeTextView = null;
    target.mWorkingTimeTextView = null;
    target.mCreatedTextView = null;
    target.mContractTypeColorView = null;
    target.mLogoImageView = null;
    target.mStripeApplication = null;
  }
}
