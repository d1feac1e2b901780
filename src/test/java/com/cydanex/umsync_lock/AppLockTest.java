package com.cydanex.umsync_lock;

import static com.cydanex.umsync_lock.AppHarness.PREFS;
import static com.cydanex.umsync_lock.AppHarness.app;
import static com.cydanex.umsync_lock.AppHarness.idle;
import static com.cydanex.umsync_lock.AppHarness.overlay;
import static com.cydanex.umsync_lock.AppHarness.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

	@Before
	public void setUp() {
		AppHarness.newProcess();
		PREFS.saveAgreeState(app(), 1);
		PREFS.saveGuideState(app(), 1);
		PREFS.saveMainLock(app(), 0);
		PREFS.saveAppLock(app(), 1);
	}

	private void installLauncherApp(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.nonLocalizedLabel = label;
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(launcher, info);
	}

	/** The picker as the settings screen's app-list button opens it. */
	private Activity openPicker() {
		Activity settings = Robolectric.buildActivity(LockScreenSettingActivity.class).setup().get();
		settings.findViewById(R.id.launchList).performClick();
		idle();
		Intent intent = shadowOf(app()).getNextStartedActivity();
		return Robolectric.buildActivity(LaunchListViewActivity.class, intent).setup().get();
	}

	private String rows(ListView list) {
		String rows = "";
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			rows += (((CheckBox) row.findViewById(R.id.main_check_box)).isChecked() ? "+" : "-")
					+ ((TextView) row.findViewById(R.id.launch_text)).getText() + " ";
		}
		return rows;
	}

	@Test
	public void pickerListsOtherLauncherAppsByLabelAndOkSavesTheCheckedOnes() {
		installLauncherApp("com.zoo", "Zoo");
		installLauncherApp("com.bank", "Bank");
		installLauncherApp("com.mail", "Mail");
		PREFS.addLauncherPreferences(app(), "com.mail/com.mail.Main");

		Activity picker = openPicker();
		ListView list = (ListView) picker.findViewById(R.id.main_listview);
		assertEquals("-Bank +Mail -Zoo ", rows(list));
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		assertEquals("+Bank -Mail -Zoo ", rows(list));
		picker.findViewById(R.id.launchOK).performClick();
		assertArrayEquals(new String[] { "com.bank/com.bank.Main" }, PREFS.getLauncherPreferences(app()).split(","));
		assertTrue(picker.isFinishing());

		picker = openPicker();
		list = (ListView) picker.findViewById(R.id.main_listview);
		assertEquals("+Bank -Mail -Zoo ", rows(list));
		list.performItemClick(null, 2, 0);
		picker.findViewById(R.id.launchCancel).performClick();
		assertArrayEquals(new String[] { "com.bank/com.bank.Main" }, PREFS.getLauncherPreferences(app()).split(","));
		assertTrue(picker.isFinishing());
	}

	private ActivityManager.RunningTaskInfo task(int id, String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.id = id;
		task.numRunning = 1;
		task.numActivities = 1;
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		return task;
	}

	/** App lock running with the picker's list, the home screen in front. */
	private void startAppLock() {
		PREFS.savePassword(app(), "1357");
		PREFS.saveIsRunningPreferences(app(), true);
		PREFS.addLauncherPreferences(app(), "com.bank/com.bank.Main,");
		shadowOf(activityManager()).setTasks(Collections.singletonList(task(1, "com.home")));
		AppHarness.startService(new Intent(app(), AlwaysOnTopService.class));
	}

	private ActivityManager activityManager() {
		return (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
	}

	/** The app comes to the front, the user touches outside the overlay and the service watches the tasks. */
	private void bringToFrontAndTouch(String packageName) throws InterruptedException {
		shadowOf(activityManager()).setTasks(Arrays.asList(task(1, "com.home"), task(2, packageName)));
		ActivityManager.RecentTaskInfo recent = new ActivityManager.RecentTaskInfo();
		recent.id = 2;
		recent.baseIntent = new Intent().setComponent(new ComponentName(packageName, packageName + ".Main"));
		shadowOf(activityManager()).setRecentTasks(Collections.singletonList(recent));

		overlay().findViewById(R.id.mainLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		// The service's thread checks the tasks ten times a second for four seconds
		for (int i = 0; i < 45; i++) {
			idle();
			Thread.sleep(100);
		}
		idle();
	}

	@Test
	public void aLockedAppInFrontStartsLockScreenOnceAndTheCodeLetsItThrough() throws Exception {
		startAppLock();
		bringToFrontAndTouch("com.bank");
		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals(LockScreen.class.getName(), started.getComponent().getClassName());
		assertEquals("com.bank", started.getStringExtra("PKG_NAME"));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
		assertNull(shadowOf(app()).getNextStartedActivity());

		ActivityController<LockScreen> controller = Robolectric.buildActivity(LockScreen.class, started).setup();
		LockScreen lock = controller.get();
		assertTrue(AlwaysOnTopService.mIsRunLockScreen);
		View screen = lock.getWindow().getDecorView();
		assertEquals(R.drawable.b7, shadowOf(screen.findViewById(R.id.mainLayout1).getBackground()).getCreatedFromResId());
		String code = AlwaysOnTopService.mOTP.mPassword;
		type(screen, code.substring(1), R.id.imageButton10);
		assertEquals("패스워드를 다시 확인해주세요.", ((TextView) lock.findViewById(R.id.errorMessage)).getText().toString());
		assertEquals(1, AlwaysOnTopService.mPwErrorCnt);
		assertFalse(lock.isFinishing());

		type(screen, code, R.id.imageButton10);
		assertTrue(lock.isFinishing());
		assertEquals("", AlwaysOnTopService.mOTP.mPassword);
		assertEquals(0, AlwaysOnTopService.mPwErrorCnt);
		controller.pause().stop().destroy();
		assertFalse(AlwaysOnTopService.mIsRunLockScreen);
	}

	@Test
	public void anAppNotOnTheListStartsNothing() throws Exception {
		startAppLock();
		bringToFrontAndTouch("com.game");
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void aShownLockScreenIsNotStartedAgainAndBackGoesHome() throws Exception {
		startAppLock();
		Intent asTheServiceDoes = new Intent(app(), LockScreen.class).putExtra("PKG_NAME", "com.bank");
		LockScreen lock = Robolectric.buildActivity(LockScreen.class, asTheServiceDoes).setup().get();
		bringToFrontAndTouch("com.bank");
		assertNull(shadowOf(app()).getNextStartedActivity());

		lock.onBackPressed();
		assertTrue(shadowOf(app()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(lock.isFinishing());
	}
}
