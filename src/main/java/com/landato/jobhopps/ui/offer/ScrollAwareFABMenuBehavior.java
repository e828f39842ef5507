/*
 * Hides the offer screen's floating action menu while content scrolls down and shows it again on
 * scroll up. CoordinatorLayout calls this behavior for nested scrolls from its children.
 */
package com.landato.jobhopps.ui.offer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.github.clans.fab.FloatingActionMenu;

public class ScrollAwareFABMenuBehavior extends CoordinatorLayout.Behavior<FloatingActionMenu> {

  /**
   * This two-argument signature lets CoordinatorLayout create the behavior from a layout
   * attribute.
   */
  public ScrollAwareFABMenuBehavior(Context context, AttributeSet attrs) {
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu menu, View directTargetChild, View target, int nestedScrollAxes) {
    // Vertical scrolls are always accepted; other axes are left to the default decision.
    return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, menu, directTargetChild, target, nestedScrollAxes);
  }

  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionMenu menu, View target,
                             int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    super.onNestedScroll(coordinatorLayout, menu, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    // The thresholds differ: a consumed scroll of 11 pixels or more downward hides the menu, while
    // 6 pixels or more upward shows it. The visibility checks stop a repeated call from starting
    // the animation again.
    if (dyConsumed > 10 && menu.getVisibility() == View.VISIBLE) {
      menu.hideMenu(true);
    } else if (dyConsumed < -5 && menu.getVisibility() != View.VISIBLE) {
      menu.showMenu(true);
    }
  }
}
