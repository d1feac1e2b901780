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

	// The default backgrounds in AlwaysOnTopService.Imgid's order
	static final Integer Imgid[] = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6,
			R.drawable.b7, R.drawable.b8, R.drawable.b9};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout grid = new LinearLayout(this);
		grid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < Imgid.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(this);
				grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			}
			final int index = i;
			ImageView image = new ImageView(this);
			image.setImageResource(Imgid[i]);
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
