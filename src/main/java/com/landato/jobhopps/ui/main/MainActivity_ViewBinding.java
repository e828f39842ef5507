/*
 * Fills MainActivity's bottom navigation and app bar fields from a view tree and clears them on
 * unbind. The one-argument constructor uses the window's decor view as the root. Each lookup fails
 * if the id is missing or the view has another type. unbind works once: target is nulled first, so
 * a second call throws IllegalStateException.
 */
package com.landato.jobhopps.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.landato.jobhopps.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bb_main, "field 'mBottomNavigationView'", BottomNavigationView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.ab_main, "field 'mAppBar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomNavigationView = null;
    target.mAppBar = null;
  }
}
