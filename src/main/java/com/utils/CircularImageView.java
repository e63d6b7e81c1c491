/*
 * Replaces ImageView drawing (super.onDraw is not called) with a circle filled by a BitmapShader
 * and an optional stroked ring. The drawable is centre-cropped once into a square bitmap of the
 * current size and cached by drawable identity and size. Border setters only change the ring paint
 * and invalidate.
 */
package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image cropped to a circle, with an optional border ring around it.
 */
public class CircularImageView extends ImageView {
	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Subtracted from the image radius, so a wider border shrinks the photo instead of covering
	 * its edge.
	 */
	private int borderWidth = 0;
	/**
	 * Cache key with shaderSize: a different drawable instance or a new square size triggers a
	 * fresh render in onDraw.
	 */
	private Drawable shaderDrawable;
	private int shaderSize;

	public CircularImageView(Context context) {
		this(context, null);
	}

	public CircularImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		borderPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// The circle fits the smaller padded side and is centred in the other one.
		int size = Math.min(width, height);
		Drawable drawable = getDrawable();
		if (size <= 0 || drawable == null) {
			return;
		}
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		float radius = size / 2f;

		// The image is rendered once per drawable and size, centre-cropped to a square.
		if (drawable != shaderDrawable || size != shaderSize) {
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			// The drawable's bounds are saved and restored, so the cropping draw leaves the bounds
			// ImageView set unchanged.
			Rect oldBounds = drawable.copyBounds();
			int w = drawable.getIntrinsicWidth();
			int h = drawable.getIntrinsicHeight();
			if (w <= 0 || h <= 0) {
				drawable.setBounds(0, 0, size, size);
			} else {
				// Scaling by the larger ratio covers the square, and the overflow is centred
				// off-canvas. Example: a 200x100 image with size 100 gives scale 1, so the bounds
				// are (-50, 0, 150, 100) and the middle 100x100 shows.
				float scale = Math.max((float) size / w, (float) size / h);
				int dw = Math.round(w * scale);
				int dh = Math.round(h * scale);
				drawable.setBounds((size - dw) / 2, (size - dh) / 2, (size + dw) / 2, (size + dh) / 2);
			}
			drawable.draw(new Canvas(bitmap));
			drawable.setBounds(oldBounds);
			imagePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			shaderDrawable = drawable;
			shaderSize = size;
		}

		canvas.save();
		// The shader's bitmap begins at (0,0), so the canvas is moved to the square's corner and
		// the circle is drawn in local coordinates, keeping image and circle aligned.
		canvas.translate(cx - radius, cy - radius);
		canvas.drawCircle(radius, radius, radius - borderWidth, imagePaint);
		canvas.restore();
		if (borderWidth > 0) {
			// A stroke is centred on its path, so a radius of radius - borderWidth/2 puts the ring
			// between the image edge and the outer radius.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
