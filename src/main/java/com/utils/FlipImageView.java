/*
 * flip() chains two ViewPropertyAnimator runs: the first turns the enabled axes to 90 degrees, and
 * its end action sets flipped, swaps in flippedDrawable and jumps to -90. The second turns back to
 * 0. The axis flags and duration are read when each half starts, so changes made during a flip
 * affect its second half.
 */
package com.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that turns over like a card: it rotates edge-on over the first half of the duration,
 * shows the flipped drawable, and rotates back flat over the second half.
 */
public class FlipImageView extends ImageView {
	/**
	 * Whole flip in milliseconds; each half gets duration / 2, so 500 gives two 250 ms halves.
	 */
	private int duration = 500;
	private boolean rotationXEnabled = false;
	private boolean rotationYEnabled = true;
	private boolean rotationZEnabled = false;
	private Drawable flippedDrawable;
	private boolean flipped = false;

	public FlipImageView(Context context) {
		super(context);
	}

	public FlipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlipImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setRotationXEnabled(boolean enabled) {
		rotationXEnabled = enabled;
	}

	public void setRotationYEnabled(boolean enabled) {
		rotationYEnabled = enabled;
	}

	public void setRotationZEnabled(boolean enabled) {
		rotationZEnabled = enabled;
	}

	/**
	 * The face shown once the flip passes its half-way point. Set after that point, it shows at once.
	 */
	public void setFlippedDrawable(Drawable drawable) {
		flippedDrawable = drawable;
		if (flipped && drawable != null) {
			setImageDrawable(drawable);
		}
	}

	public void flip() {
		// Reset so a flipped drawable set during the first half waits for the end action instead
		// of showing at once.
		flipped = false;
		// Stops any flip still running and returns the view flat before the new one starts.
		animate().cancel();
		setRotationX(0);
		setRotationY(0);
		setRotation(0);
		// A disabled axis animates to 0 and stays put; with all three disabled the drawable still
		// swaps after half the duration.
		animate().rotationX(rotationXEnabled ? 90 : 0)
				.rotationY(rotationYEnabled ? 90 : 0)
				.rotation(rotationZEnabled ? 90 : 0)
				.setDuration(duration / 2)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						flipped = true;
						if (flippedDrawable != null) {
							setImageDrawable(flippedDrawable);
						}
						// Restarting from -90 rather than 90 makes the second half carry on the
						// same turn, so the new face rotates in from the opposite edge.
						setRotationX(rotationXEnabled ? -90 : 0);
						setRotationY(rotationYEnabled ? -90 : 0);
						setRotation(rotationZEnabled ? -90 : 0);
						animate().rotationX(0).rotationY(0).rotation(0)
								.setDuration(duration / 2);
					}
				});
	}
}
