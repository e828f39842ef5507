/*
 * Binds the search button and progress bar into a SearchOffersBaseFragment's fields, and nulls
 * them again in unbind(), which may run only once.
 */
package com.landato.jobhopps.ui.search_offers;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.landato.jobhopps.R;

public class SearchOffersBaseFragment_ViewBinding implements Unbinder {
  private SearchOffersBaseFragment target;

  @UiThread
  public SearchOffersBaseFragment_ViewBinding(SearchOffersBaseFragment target, View source) {
    this.target = target;

    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab_search, "field 'mFab'", FloatingActionButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchOffersBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind() fails at the guard above.
    this.target = null;

    target.mFab = null;
    target.mProgressBar = null;
  }
}
