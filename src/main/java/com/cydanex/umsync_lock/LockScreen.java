package com.cydanex.umsync_lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydanex.umsync_lock.util.SmartPreferences;
import com.cydanex.umsync_lock.util.Util;

/**
 * The app lock: AlwaysOnTopService starts it over a locked app (extra "PKG_NAME") and it asks for
 * the one-time code on the overlay's layout. The right code closes it, leaving the app in front.
 */
public class LockScreen extends Activity implements View.OnClickListener {

	private SmartPreferences mSaveSettingValue = new SmartPreferences();

	private int mKeyIds[] = {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4,
			R.id.imageButton5, R.id.imageButton6, R.id.imageButton7, R.id.imageButton8};

	private TextView mDisplayPassword = null;
	private TextView mErrorMessage = null;
	private Button mButtonCancel = null;
	private Button mButtonEnter = null;
	private String mInsertPassword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_2);

		// The clock, the help and the keypad toggle belong to the screen lock only
		findViewById(R.id.date).setVisibility(View.GONE);
		findViewById(R.id.time).setVisibility(View.GONE);
		findViewById(R.id.imageButton11).setVisibility(View.GONE);
		findViewById(R.id.btnKeyboard2).setVisibility(View.GONE);

		mDisplayPassword = (TextView) findViewById(R.id.textView1);
		mErrorMessage = (TextView) findViewById(R.id.errorMessage);
		mButtonCancel = (Button) findViewById(R.id.imageButton9);
		mButtonEnter = (Button) findViewById(R.id.imageButton10);
		mButtonCancel.setOnClickListener(this);
		mButtonEnter.setOnClickListener(this);

		if (AlwaysOnTopService.mOTP.mPassword.length() <= 0) {
			AlwaysOnTopService.mOtpNumber = AlwaysOnTopService.mOTP.CreateRandomOtpNumber2(this,
					mSaveSettingValue.loadPassword(this), mSaveSettingValue.loadHiddenPassword(this),
					mSaveSettingValue.loadKeypadType(this), mSaveSettingValue.loadHiddenPwSelect(this) + 1);
		}

		for (int i = 0; i < mKeyIds.length; i++) {
			Button key = (Button) findViewById(mKeyIds[i]);
			key.setText(String.valueOf(AlwaysOnTopService.mOtpNumber[i]));
			key.setTag(AlwaysOnTopService.mOtpNumber[i]);
			key.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			key.setOnClickListener(this);
		}

		Drawable background;
		if (AlwaysOnTopService.mBackgroundImg != null)
			background = new BitmapDrawable(getResources(), AlwaysOnTopService.mBackgroundImg);
		else
			background = getResources().getDrawable(AlwaysOnTopService.Imgid[mSaveSettingValue.loadDefaultImgIndex(this)]);
		background.setAlpha(mSaveSettingValue.loadBgAlpha(this));
		findViewById(R.id.mainLayout1).setBackgroundDrawable(background);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AlwaysOnTopService.mIsRunLockScreen = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AlwaysOnTopService.mIsRunLockScreen = false;
	}

	@Override
	public void onBackPressed() {
		// The locked app stays out of sight: back goes home, not to it
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(home);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonCancel) {
			if (mInsertPassword.length() > 0)
				mInsertPassword = mInsertPassword.substring(0, mInsertPassword.length() - 1);
		} else if (v == mButtonEnter) {
			if (mInsertPassword.equals(AlwaysOnTopService.mOTP.mPassword)) {
				AlwaysOnTopService.mOTP.mPassword = "";
				AlwaysOnTopService.mPwErrorCnt = 0;
				finish();
			} else {
				AlwaysOnTopService.mPwErrorCnt++;
				mErrorMessage.setText("패스워드를 다시 확인해주세요.");
			}
			mInsertPassword = "";
		} else {
			mInsertPassword += v.getTag();
		}
		mDisplayPassword.setText(mInsertPassword);
	}
}
