/*
 * Fills and clears the WebView field of the terms screen. It looks the view up by id in the given
 * root view or, by default, in the activity's decor view.
 */
package com.landato.jobhopps.ui.cgu;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class CguActivity_ViewBinding implements Unbinder {
  private CguActivity target;

  public CguActivity_ViewBinding(CguActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CguActivity_ViewBinding(CguActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a WebView.
    target.mCguWebView = Utils.findRequiredViewAsType(source, R.id.wv_cgu, "field 'mCguWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    CguActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCguWebView = null;
  }
}
