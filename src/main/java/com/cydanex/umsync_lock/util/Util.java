package com.cydanex.umsync_lock.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Util {

	// Today's day of the week in Korean, e.g. 금요일
	public static String getCurrentDay() {
		return new SimpleDateFormat("EEEE", Locale.KOREA).format(new Date());
	}

	// The first colour normally, the second while pressed
	public static Drawable colorChange(int normalColor, int pressedColor) {
		return CreateSelector(new ColorDrawable(normalColor), new ColorDrawable(pressedColor), null);
	}

	public static StateListDrawable CreateSelector(Drawable normal, Drawable pressed, Drawable focused) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		if (focused != null)
			selector.addState(new int[] { android.R.attr.state_focused }, focused);
		selector.addState(new int[] {}, normal);
		return selector;
	}
}
