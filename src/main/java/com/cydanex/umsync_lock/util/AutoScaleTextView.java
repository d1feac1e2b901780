package com.cydanex.umsync_lock.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text size is the largest that lets one line of its text fit inside it.
 */
public class AutoScaleTextView extends TextView {

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		fitText(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		if (width != oldWidth || height != oldHeight)
			fitText(width, height);
	}

	private void fitText(int width, int height) {
		String text = getText().toString();
		int maxWidth = width - getPaddingLeft() - getPaddingRight();
		int maxHeight = height - getPaddingTop() - getPaddingBottom();
		if (maxWidth <= 0 || maxHeight <= 0 || text.length() == 0)
			return;

		TextPaint paint = new TextPaint(getPaint());
		float small = 2, large = 200;
		while (large - small > 0.5f) {
			float size = (small + large) / 2;
			paint.setTextSize(size);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			if (paint.measureText(text) >= maxWidth || metrics.descent - metrics.ascent >= maxHeight)
				large = size;
			else
				small = size;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
	}
}
