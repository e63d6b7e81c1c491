// Stand-in for the ScratchTextView library view: a text view under a grey cover that touches
// scratch away. The listener hears the scratched share of the text area as it changes, and the
// reveal once half of it is clear, when the rest of the cover goes too.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ScratchTextView extends TextView {

	public interface IRevealListener {
		void onRevealed(ScratchTextView textView);

		void onRevealPercentChangedListener(ScratchTextView textView, float percent);
	}

	private static final float REVEAL_SHARE = 0.5f;

	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path scratchPath = new Path();
	private Bitmap cover;
	private Canvas coverCanvas;
	private IRevealListener revealListener;
	private float revealedShare;
	private boolean revealed;
	private float lastX, lastY;

	public ScratchTextView(Context context) {
		super(context);
		init();
	}

	public ScratchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeWidth(24 * getResources().getDisplayMetrics().density);
	}

	public void setRevealListener(IRevealListener listener) {
		revealListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) {
			return;
		}
		cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		coverCanvas = new Canvas(cover);
		coverCanvas.drawColor(revealed ? Color.TRANSPARENT : Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (cover != null) {
			canvas.drawBitmap(cover, 0, 0, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (coverCanvas == null || revealed) {
			return super.onTouchEvent(event);
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scratchPath.reset();
			scratchPath.moveTo(x, y);
			scratchPath.lineTo(x + 0.1f, y);
			break;
		case MotionEvent.ACTION_MOVE:
			scratchPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
			break;
		case MotionEvent.ACTION_UP:
			scratchPath.lineTo(x, y);
			break;
		default:
			return true;
		}
		lastX = x;
		lastY = y;
		coverCanvas.drawPath(scratchPath, erasePaint);
		invalidate();
		updateRevealedShare();
		return true;
	}

	/** Samples the cover over the text area (the view less its padding) on a coarse grid. */
	private void updateRevealedShare() {
		int left = getPaddingLeft(), top = getPaddingTop();
		int right = cover.getWidth() - getPaddingRight(), bottom = cover.getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			left = 0;
			top = 0;
			right = cover.getWidth();
			bottom = cover.getHeight();
		}
		int step = Math.max(1, Math.min(right - left, bottom - top) / 20);
		int clear = 0, total = 0;
		for (int y = top; y < bottom; y += step) {
			for (int x = left; x < right; x += step) {
				total++;
				if (Color.alpha(cover.getPixel(x, y)) == 0) {
					clear++;
				}
			}
		}
		float share = (float) clear / total;
		if (share == revealedShare) {
			return;
		}
		revealedShare = share;
		if (share >= REVEAL_SHARE) {
			revealed = true;
			coverCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			invalidate();
		}
		if (revealListener != null) {
			revealListener.onRevealPercentChangedListener(this, revealed ? 1f : share);
			if (revealed) {
				revealListener.onRevealed(this);
			}
		}
	}
}
