/*
 * Stand-in for the ad SDK's banner view, which is not rebuilt here: a plain View that can sit in a
 * layout and takes loadAd calls. It shows and loads no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
