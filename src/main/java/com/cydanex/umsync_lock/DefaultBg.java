package com.cydanex.umsync_lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydanex.umsync_lock.util.SmartPreferences;

/**
 * Shows the nine default backgrounds, three to a row; a tap saves that one's index and closes.
 */
public class DefaultBg extends Activity {

	private SmartPreferences mSaveSettingValue = new SmartPreferences();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout grid = new LinearLayout(this);
		grid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < AlwaysOnTopService.Imgid.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(this);
				grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			}
			final int index = i;
			ImageView image = new ImageView(this);
			image.setImageResource(AlwaysOnTopService.Imgid[i]);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setPadding(6, 6, 6, 6);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSaveSettingValue.saveDefaultImgIndex(DefaultBg.this, index);
					finish();
				}
			});
			row.addView(image, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		setContentView(grid);
	}
}
