/*
 * Draws two arcs in a square centred in the padded area: the full background circle first, then
 * the foreground sweep on top. setPieStyle switches both paints between FILL and STROKE. In pie
 * style drawArc is also told to include the centre, which turns the arcs into wedges. Every setter
 * invalidates, so the next onDraw uses the new value, colour or style.
 */
package com.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator. The foreground sweeps clockwise from the top over value (0 to 1) of
 * the circle, on a full circle in the background colour. In pie style both are filled wedges;
 * otherwise they are rings.
 */
public class CircularProgress extends View {
	private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float value = 0f;
	private boolean pieStyle = false;

	public CircularProgress(Context context) {
		this(context, null);
	}

	public CircularProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		foregroundPaint.setColor(Color.GREEN);
		backgroundPaint.setColor(Color.TRANSPARENT);
		// Gives both paints their ring (STROKE) style from the start.
		setPieStyle(false);
	}

	/**
	 * Clamped to 0..1.
	 */
	public void setValue(float value) {
		this.value = Math.max(0f, Math.min(1f, value));
		invalidate();
	}

	public void setForegroundColor(int color) {
		foregroundPaint.setColor(color);
		invalidate();
	}

	/**
	 * Colour of the part of the circle that the foreground does not cover; the view's own
	 * background is left as it is.
	 */
	@Override
	public void setBackgroundColor(int color) {
		backgroundPaint.setColor(color);
		invalidate();
	}

	public void setPieStyle(boolean pieStyle) {
		this.pieStyle = pieStyle;
		Paint.Style style = pieStyle ? Paint.Style.FILL : Paint.Style.STROKE;
		foregroundPaint.setStyle(style);
		backgroundPaint.setStyle(style);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		// A ring is a tenth of the diameter wide and drawn inside the bounds.
		float stroke = pieStyle ? 0 : size / 10f;
		foregroundPaint.setStrokeWidth(stroke);
		backgroundPaint.setStrokeWidth(stroke);
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		bounds.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
		canvas.drawArc(bounds, 0, 360, pieStyle, backgroundPaint);
		// drawArc starts at 0 degrees (3 o'clock), so -90 starts at the top; a positive sweep runs
		// clockwise, e.g. value 0.25 sweeps 90 degrees from top to right.
		canvas.drawArc(bounds, -90, 360 * value, pieStyle, foregroundPaint);
	}
}
