/*
 * Binds the list fragment's two own views on top of the fields the base binding fills, and clears
 * them in reverse order. The constructor calls super first, so the base views are found before
 * these two. unbind nulls these fields before super.unbind clears the base ones, and a second call
 * throws.
 */
package com.landato.jobhopps.ui.search_offers;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class SearchOffersListFragment_ViewBinding extends SearchOffersBaseFragment_ViewBinding {
  private SearchOffersListFragment target;

  public SearchOffersListFragment_ViewBinding(SearchOffersListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mSearchListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_list, "field 'mSearchListRecyclerView'", RecyclerView.class);
    target.mNoResultViewGroup = Utils.findRequiredViewAsType(source, R.id.vg_no_result, "field 'mNoResultViewGroup'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SearchOffersListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchListRecyclerView = null;
    target.mNoResultViewGroup = null;

    super.unbind();
  }
}
