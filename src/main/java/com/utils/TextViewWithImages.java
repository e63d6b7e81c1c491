/*
 * Shows text in which tags of the form [img src=name/] are replaced by the drawable with that
 * name, drawn as a square the height of one line. Every setText call, including one made during
 * inflation from XML, goes through buildSpannable. buildSpannable wraps the text in a Spannable
 * and lets insertImages lay an ImageSpan over each matched tag.
 */
package com.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewWithImages extends AppCompatTextView {
	private static final Spannable.Factory factory = Spannable.Factory.getInstance();

	public TextViewWithImages(Context context) {
		super(context);
	}

	public TextViewWithImages(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewWithImages(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private static Spannable buildSpannable(Context c, CharSequence source, float textSize) {
		Spannable spannable = factory.newSpannable(source);
		insertImages(c, spannable, textSize);
		return spannable;
	}

	// replaces [img src=name/] tags with the matching drawable
	private static void insertImages(Context context, Spannable s, float textSize) {
		int textLength = (int) textSize;

		// \Q and \E quote the brackets literally. Group 1 captures letters, digits or underscores,
		// e.g. "[img src=coin_gold/]" captures coin_gold.
		Pattern pattern = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E");
		Matcher matcher = pattern.matcher(s);

		while (matcher.find()) {
			boolean set = true;
			// ImageSpans lying wholly inside the match are removed so they can be replaced. A span
			// that crosses the match edge stops the loop, and that tag gets no new span.
			for (ImageSpan span : s.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
				if (s.getSpanStart(span) >= matcher.start()
						&& s.getSpanEnd(span) <= matcher.end())
					s.removeSpan(span);
				else {
					set = false;
					break;
				}

			String resName = s.subSequence(matcher.start(1), matcher.end(1)).toString().trim();

			// A tag naming no existing drawable makes the lookup yield 0, and that tag stays as
			// plain text.
			int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
			if (id == 0)
				continue;
			Drawable d = context.getResources().getDrawable(id);
			d.setBounds(0, 0,  textLength,  textLength);
			if (set)
				s.setSpan(new ImageSpan(d), matcher.start(), matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null text becomes empty. The line height, truncated to int, sets both sides of each
		// image.
		Spannable s = buildSpannable(getContext(), text == null ? "" : text,getLineHeight());
		super.setText(s, TextView.BufferType.SPANNABLE);
	}

}
