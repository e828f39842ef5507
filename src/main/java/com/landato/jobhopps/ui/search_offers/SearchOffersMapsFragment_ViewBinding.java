/*
 * Binds the map fragment's detail sheet and my-location button after the base binding has filled
 * the shared fields. Each lookup throws if its id is missing or holds a view of another type.
 * unbind clears this target's two fields, then lets super.unbind clear the rest, and throws if the
 * bindings are already cleared.
 */
package com.landato.jobhopps.ui.search_offers;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landato.jobhopps.R;

public class SearchOffersMapsFragment_ViewBinding extends SearchOffersBaseFragment_ViewBinding {
  private SearchOffersMapsFragment target;

  public SearchOffersMapsFragment_ViewBinding(SearchOffersMapsFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mDetailSheetLayout = Utils.findRequiredViewAsType(source, R.id.vw_offer_detail, "field 'mDetailSheetLayout'", FrameLayout.class);
    target.mFabMyLocation = Utils.findRequiredViewAsType(source, R.id.fab_my_location, "field 'mFabMyLocation'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    SearchOffersMapsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailSheetLayout = null;
    target.mFabMyLocation = null;

    super.unbind();
  }
}
