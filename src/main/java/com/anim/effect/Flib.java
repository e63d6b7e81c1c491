/*
 * Animates a view's rotationX from -90 to 0 degrees over 500 ms, slowing as it lands. Every call
 * to open starts again from edge-on.
 */
package com.anim.effect;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Flips a view open about its horizontal axis, from edge-on to flat, as a score label turning over
 * to its new value.
 */
public class Flib {
	private final View view;

	public Flib(View view) {
		this.view = view;
	}

	public void open() {
		// At -90 degrees the view shows edge-on, so it appears to swing into place as the angle
		// reaches 0.
		ObjectAnimator flip = ObjectAnimator.ofFloat(view, View.ROTATION_X, -90f, 0f);
		flip.setInterpolator(new DecelerateInterpolator());
		flip.setDuration(500);
		flip.start();
	}
}
