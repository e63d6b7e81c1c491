/*
 * Fades a view's alpha out to 0 and back to 1 a set number of times, then notifies the end
 * listener. Callers set the cycle count and total duration through the chained setters before
 * calling animate. animate splits the duration into halves and builds one fade-out/fade-in
 * AnimatorSet. That set replays itself from its own end callback until the cycle counter reaches
 * the configured count.
 */
package com.raltaria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class BlinkAnimator extends BaseAnimation {
  TimeInterpolator interpolator;
  long duration;
  OnAnimationEndListener listener;
  int cycleCount;
  int completedCycles = 0;

  public BlinkAnimator(View target) {
    this.view = target;
    this.cycleCount = 2;
    this.interpolator = new AccelerateDecelerateInterpolator();
    this.duration = 500;
    this.listener = null;
  }

  public BlinkAnimator setCycleCount(int count) {
    this.cycleCount = count;
    return this;
  }

  public BlinkAnimator setDuration(long duration) {
    this.duration = duration;
    return this;
  }

  @Override
  public void animate() {
    // Resetting the counter lets animate run again on the same instance; a counter left above
    // cycleCount would never equal it, and the set would keep restarting.
    completedCycles = 0;
    // each cycle fades out and back in, so both halves share the per-cycle duration
    long halfDuration = duration / cycleCount / 2;
    // Small durations can round down to zero, e.g. duration 3 with cycleCount 2 gives 0, which is
    // raised to 1 ms.
    if (halfDuration == 0) halfDuration = 1;

    // With a single target value, each animator starts from the view's alpha at the moment it
    // begins.
    ObjectAnimator flipOutAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0);
    ObjectAnimator flipInAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1);

    final AnimatorSet set = new AnimatorSet();
    set.playSequentially(flipOutAnim, flipInAnim);
    set.setInterpolator(interpolator);
    // On an AnimatorSet, setDuration applies to each child, so one fade lasts halfDuration rather
    // than the whole sequence.
    set.setDuration(halfDuration);
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Runs once per finished fade-out/fade-in pair; restarting the same set from here is what
        // chains the cycles.
        completedCycles++;
        if (completedCycles == cycleCount) {
          if (getListener() != null) {
            getListener().onAnimationEnd(BlinkAnimator.this);
          }
        } else {
          set.start();
        }
      }
    });

    set.start();
  }

  public OnAnimationEndListener getListener() {
    return listener;
  }
}
