package com.cydanex.umsync_lock;

/**
 * Holds the listener that LockScreenSettingActivity implements for a picked background colour.
 */
public class ColorPickerDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}
}
