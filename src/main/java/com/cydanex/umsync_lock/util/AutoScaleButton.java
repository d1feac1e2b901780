/*
 * Shrinks a button's text until it fits inside the padded width and height, refitting whenever the
 * text or the view's width changes. refitText binary-searches a font size between the minimum and
 * 200 px. Each candidate is measured as one line with the scratch paint and as a wrapped layout
 * from getTextHeight, and a size just below the largest fit is applied.
 */
package com.cydanex.umsync_lock.util;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

public class AutoScaleButton extends Button{
	private Paint textPaint = new Paint();
	private float minTextSize = 2;
	private float preferredTextSize = 200;

	public AutoScaleButton(Context context) {
		this(context, null);

	}

	public AutoScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
	}

	private void refitText(String text, int textWidth) {
		// Local copy, so the search can raise its lower bound without changing the configured
		// minimum; preferredTextSize is reset to 200 for the same reason.
		float minTextSize = this.minTextSize;
		preferredTextSize = 200;
		// A width of 0, as before the first layout, or empty text leaves the current size
		// unchanged.
		if (textWidth <= 0 || text == null || text.length() == 0)
			return;

		int targetWidth = textWidth - this.getPaddingLeft()
				- this.getPaddingRight();
		int targetHeight = this.getHeight() - this.getPaddingTop()
				- this.getPaddingBottom();
		textPaint.set(this.getPaint());
		// Halves the range until it is under 0.5 px: from 2 and 200 the first try is 101, and
		// about nine passes follow.
		while ((preferredTextSize - minTextSize) > 0.5) {
			float size = (preferredTextSize + minTextSize) / 2;

			textPaint.setTextSize(size);
			int textHeight = getTextHeight(text, this.getPaint(),
					targetWidth, size);

			if (textPaint.measureText(text) >= targetWidth
					|| textHeight >= targetHeight)
				preferredTextSize = size;
			else
				minTextSize = size;
		}
		
		// Applies 90% of the last size that fit, e.g. 40 becomes 36 px; if nothing fit, the
		// minimum of 2 gives 1.8 px.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize - minTextSize/10);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		refitText(text.toString(), this.getWidth());
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldwidth,
			int oldheight) {
		if (width != oldwidth)
			refitText(this.getText().toString(), width);
	}
	
	private int getTextHeight(CharSequence source, TextPaint originalPaint, int width, float textSize) {

         // Update the text paint object
         TextPaint paint = new TextPaint(originalPaint);
         paint.setTextSize(textSize);

         StaticLayout layout = new StaticLayout
                               (source, paint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0, true);
         return layout.getHeight();
     }
}
