/*
 * Assigns the four views the splash screen uses to its fields, by resource id. The lookup searches
 * the window's decor view unless another root is given, and unbind sets the fields and the stored
 * target back to null.
 */
package com.landato.jobhopps.ui.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landato.jobhopps.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has another type, and the message names
    // the field.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_splash_screen, "field 'mProgressBar'", ProgressBar.class);
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mLogoImageView'", ImageView.class);
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersionTextView'", TextView.class);
    target.mBaselineTextView = Utils.findRequiredViewAsType(source, R.id.tv_baseline, "field 'mBaselineTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mLogoImageView = null;
    target.mVersionTextView = null;
    target.mBaselineTextView = null;
  }
}
