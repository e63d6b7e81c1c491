/*
 * Makes a view grow into place: it starts the view at four times its size and fully transparent,
 * then animates scale and alpha back to 1 over the configured duration. It shows the view when the
 * animation starts and notifies the end listener when it finishes. Beforehand it turns off child
 * clipping on every ancestor up to the root, so the enlarged view is not cut off at its parents'
 * bounds.
 */
package com.raltaria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class ScaleInAnimator extends BaseAnimation {
  TimeInterpolator interpolator;
  long duration;
  OnAnimationEndListener listener;

  public ScaleInAnimator(View target) {
    this.view = target;
    this.interpolator = new AccelerateDecelerateInterpolator();
    this.duration = 500;
    this.listener = null;
  }

  @Override
  public void animate() {
    // ensure that all parent view set clipChildren = false
    ViewGroup parent = (ViewGroup) view.getParent(), roof = (ViewGroup) view.getRootView();
    // Walks up from the direct parent and stops at the root view, which is handled after the loop;
    // each cast assumes the ancestor is a ViewGroup.
    while (parent != roof) {
      parent.setClipChildren(false);
      parent = (ViewGroup) parent.getParent();
    }
    roof.setClipChildren(false);

    // The animator below runs from the view's current values to its targets, so these lines fix
    // the starting point.
    view.setScaleX(4.0f);
    view.setScaleY(4.0f);
    view.setAlpha(0);

    view.animate()
        .scaleX(1.0f).scaleY(1.0f)
        .alpha(1)
        .setInterpolator(interpolator)
        .setDuration(duration)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (getListener() != null)
              getListener().onAnimationEnd(ScaleInAnimator.this);
          }

          @Override
          public void onAnimationStart(Animator animation) {
            view.setVisibility(View.VISIBLE);
          }
        });
  }

  public OnAnimationEndListener getListener() {
    return listener;
  }
}
