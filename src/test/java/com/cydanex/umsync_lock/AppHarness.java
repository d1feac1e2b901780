package com.cydanex.umsync_lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cydanex.umsync_lock.util.SmartPreferences;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the tests share: the app's preferences, its service start and the overlay it adds. */
final class AppHarness {

	static final SmartPreferences PREFS = new SmartPreferences();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The service's statics outlive a test; a new process starts with these. */
	static void newProcess() {
		AlwaysOnTopService.mOTP = new OTP();
		AlwaysOnTopService.mOtpNumber = null;
		AlwaysOnTopService.mPwErrorCnt = 0;
		AlwaysOnTopService.mIsRunLockScreen = false;
		AlwaysOnTopService.mIsBoot = false;
		AlwaysOnTopService.mRunningList.clear();
		AlwaysOnTopService.mBackgroundImg = null;
	}

	/** What the settings' OK saves for the screen lock with the given timer position. */
	static void savedScreenLock(String password, int timer) {
		PREFS.savePassword(app(), password);
		PREFS.saveIsRunningPreferences(app(), true);
		PREFS.saveMainLock(app(), 1);
		PREFS.saveAppLock(app(), 0);
		PREFS.saveLockOnTimer(app(), timer);
	}

	/** Starts the service as Android does for startService(intent). */
	static ServiceController<AlwaysOnTopService> startService(Intent intent) {
		ServiceController<AlwaysOnTopService> service = Robolectric.buildService(AlwaysOnTopService.class, intent);
		service.create().startCommand(0, 1);
		idle();
		return service;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<View> windows() {
		ShadowWindowManagerImpl windowManager = Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE));
		return windowManager.getViews();
	}

	/** The service's lock overlay: the window of the system type it asks for. */
	static View overlay() {
		for (View window : windows())
			if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR)
				return window;
		return null;
	}

	static boolean overlayFillsScreen() {
		ViewGroup.LayoutParams params = overlay().getLayoutParams();
		return params.width == ViewGroup.LayoutParams.MATCH_PARENT && params.height == ViewGroup.LayoutParams.MATCH_PARENT;
	}

	static boolean overlayIsOnePixel() {
		ViewGroup.LayoutParams params = overlay().getLayoutParams();
		return params.width == 1 && params.height == 1;
	}

	/** Presses the digit keys (tagged with their digit) under root, then the given key. */
	static void type(View root, String digits, int keyAfter) {
		for (char digit : digits.toCharArray())
			root.findViewWithTag(String.valueOf(digit)).performClick();
		root.findViewById(keyAfter).performClick();
		idle();
	}
}
