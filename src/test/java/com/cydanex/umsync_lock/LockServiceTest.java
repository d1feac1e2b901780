package com.cydanex.umsync_lock;

import static com.cydanex.umsync_lock.AppHarness.PREFS;
import static com.cydanex.umsync_lock.AppHarness.app;
import static com.cydanex.umsync_lock.AppHarness.idle;
import static com.cydanex.umsync_lock.AppHarness.overlay;
import static com.cydanex.umsync_lock.AppHarness.overlayFillsScreen;
import static com.cydanex.umsync_lock.AppHarness.overlayIsOnePixel;
import static com.cydanex.umsync_lock.AppHarness.savedScreenLock;
import static com.cydanex.umsync_lock.AppHarness.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

	private static final int ENTER = 110, DELETE = 109, HELP = 111;
	private static final String ACTION_MYTICK = "com.cydanex.umsync_lock.tick";

	@Before
	public void setUp() {
		AppHarness.newProcess();
	}

	private ServiceController<AlwaysOnTopService> start() {
		return AppHarness.startService(new Intent(app(), AlwaysOnTopService.class));
	}

	private void broadcast(String action) {
		app().sendBroadcast(new Intent(action));
		idle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	private boolean keyguardEnabled() {
		KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
		return shadowOf(keyguard.newKeyguardLock("probe")).isEnabled();
	}

	private List<String> keypad() {
		List<String> digits = new ArrayList<String>();
		for (int id = 101; id <= 108; id++)
			digits.add(((Button) overlay().findViewById(id)).getText().toString());
		return digits;
	}

	/** How many registered receivers take every one of these actions. */
	private int receiversOf(String... actions) {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(app()).getRegisteredReceivers()) {
			boolean all = true;
			for (String action : actions)
				all &= wrapper.getIntentFilter().hasAction(action);
			count += all ? 1 : 0;
		}
		return count;
	}

	private String text(int id) {
		return ((TextView) overlay().findViewById(id)).getText().toString();
	}

	@Test
	public void startAddsAOnePixelOverlayInTheForegroundAndTurnsTheKeyguardOff() {
		savedScreenLock("1357", 2);
		long startTime = SystemClock.elapsedRealtime();
		ServiceController<AlwaysOnTopService> service = start();
		assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
		assertTrue(overlayIsOnePixel());
		assertFalse(keyguardEnabled());
		assertEquals(1, receiversOf(Intent.ACTION_SCREEN_OFF, Intent.ACTION_TIME_TICK, ACTION_MYTICK,
				TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		assertEquals(1, receiversOf(Intent.ACTION_PACKAGE_REPLACED));
		assertEquals(startTime + 30000, alarms().peekNextScheduledAlarm().triggerAtTime, 100);
	}

	@Test
	public void screenOffLocksWithAOneTimeKeypadWithoutTheHiddenDigits() {
		savedScreenLock("135792", 0);
		PREFS.saveHiddenPwSelect(app(), 1);
		start();
		broadcast(Intent.ACTION_SCREEN_OFF);

		assertTrue(overlayFillsScreen());
		assertEquals(1, PREFS.loadLockState(app()));
		String hidden = PREFS.loadHiddenPassword(app());
		assertEquals(2, hidden.length());
		List<String> keypad = keypad();
		assertEquals(8, new java.util.HashSet<String>(keypad).size());
		for (char digit : "135792".toCharArray())
			assertEquals(hidden.indexOf(digit) < 0, keypad.contains(String.valueOf(digit)));
		List<String> sorted = new ArrayList<String>(keypad);
		java.util.Collections.sort(sorted);
		assertEquals(sorted, keypad);

		Button key = (Button) overlay().findViewById(101);
		assertEquals(Color.argb(187, 0, 0, 0), ((ColorDrawable) key.getBackground().getCurrent()).getColor());
		key.setPressed(true);
		assertEquals(Color.argb(0, 0, 64, 128), ((ColorDrawable) key.getBackground().getCurrent()).getColor());
	}

	@Test
	public void oneDigitIsHiddenWhenNoSecondFitsAndTheKeypadKeepsEightKeys() {
		// Two hidden asked for, but after one of the two digits is hidden the other no longer fits.
		savedScreenLock("1122", 0);
		PREFS.saveHiddenPwSelect(app(), 1);
		start();
		broadcast(Intent.ACTION_SCREEN_OFF);
		String hidden = PREFS.loadHiddenPassword(app());
		assertEquals(1, hidden.length());
		assertEquals("1122".replace(hidden, ""), AlwaysOnTopService.mOTP.mPassword);
		assertEquals(8, new java.util.HashSet<String>(keypad()).size());
		assertFalse(keypad().contains(hidden));

		// CreateRandomOtpNumber1 hides one digit of a four-digit password, as of a five-digit one.
		OTP otp = new OTP();
		Object[] keys = otp.CreateRandomOtpNumber1(app(), "1234", "", 2);
		hidden = PREFS.loadHiddenPassword(app());
		assertEquals(1, hidden.length());
		assertEquals("1234".replace(hidden, ""), otp.mPassword);
		assertEquals(8, new java.util.HashSet<Object>(java.util.Arrays.asList(keys)).size());
	}

	@Test
	public void theCodeWithoutTheHiddenDigitsOrTheSuperPasswordUnlocks() {
		savedScreenLock("24680", 0);
		start();
		broadcast(Intent.ACTION_SCREEN_OFF);
		String code = AlwaysOnTopService.mOTP.mPassword;
		String hidden = PREFS.loadHiddenPassword(app());
		assertEquals(1, hidden.length());
		assertEquals("24680".replace(hidden, ""), code);
		AlwaysOnTopService.mPwErrorCnt = 3;
		type(overlay(), code, ENTER);
		assertTrue(overlayIsOnePixel());
		assertEquals(0, PREFS.loadLockState(app()));
		assertEquals(0, AlwaysOnTopService.mPwErrorCnt);
		assertEquals("", AlwaysOnTopService.mOTP.mPassword);

		broadcast(Intent.ACTION_SCREEN_OFF);
		List<String> keypad = keypad();
		String superPassword = "";
		for (int i = 0; i < 3; i++)
			superPassword += keypad.get(i) + keypad.get(i) + keypad.get(i);
		type(overlay(), superPassword, ENTER);
		assertTrue(overlayIsOnePixel());
	}

	@Test
	public void aWrongCodeCountsReddensAndShowsAnErrorForTwoSeconds() {
		savedScreenLock("1357", 0);
		start();
		broadcast(Intent.ACTION_SCREEN_OFF);
		String code = AlwaysOnTopService.mOTP.mPassword;
		String wrong = code.substring(1) + code.charAt(0);

		type(overlay(), code.substring(0, 2), DELETE);
		assertEquals(code.substring(0, 1), text(R.id.textView1));
		overlay().findViewById(DELETE).performClick();
		type(overlay(), wrong, ENTER);
		assertEquals(1, AlwaysOnTopService.mPwErrorCnt);
		assertEquals("", text(R.id.textView1));
		assertEquals(0xFFFFCCCC, ((TextView) overlay().findViewById(R.id.textView1)).getCurrentTextColor());
		type(overlay(), wrong, ENTER);
		assertEquals(2, AlwaysOnTopService.mPwErrorCnt);
		assertEquals(0xFFFF9999, ((Button) overlay().findViewById(101)).getCurrentTextColor());
		assertEquals("패스워드를 다시 확인해주세요.", text(R.id.errorMessage));
		assertTrue(overlayFillsScreen());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("", text(R.id.errorMessage));
	}

	@Test
	public void helpSwapsInTheGuideAndTheKeypadButtonFlipsTheBottom() {
		savedScreenLock("1357", 0);
		start();
		View subLayout2 = overlay().findViewById(R.id.subLayout2);
		Button help = (Button) overlay().findViewById(HELP);
		help.performClick();
		assertNull(subLayout2.getParent());
		assertNotNull(overlay().findViewById(R.id.main1));
		assertEquals("close", help.getText().toString());
		help.performClick();
		assertSame(overlay().findViewById(R.id.subLayout1), subLayout2.getParent());
		assertNull(overlay().findViewById(R.id.main1));
		assertEquals("help", help.getText().toString());

		ViewFlipper bottom = (ViewFlipper) overlay().findViewById(R.id.bottomLayout);
		assertEquals(R.id.bottomLayoutSub2, bottom.getCurrentView().getId());
		overlay().findViewById(R.id.btnKeyboard2).performClick();
		assertEquals(R.id.bottomLayoutSub1, bottom.getCurrentView().getId());
		overlay().findViewById(R.id.btnKeyboard2).performClick();
		assertEquals(R.id.bottomLayoutSub2, bottom.getCurrentView().getId());
	}

	@Test
	public void timeTickShowsTheClockAndTheDateWithTheKoreanDay() {
		savedScreenLock("1357", 0);
		start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(30));
		broadcast(Intent.ACTION_TIME_TICK);

		long now = System.currentTimeMillis();
		assertEquals(new SimpleDateFormat("hh:mm", Locale.KOREA).format(now), text(R.id.time));
		Calendar today = Calendar.getInstance();
		String[] days = { "일요일", "월요일", "화요일", "수요일", "목요일", "금요일", "토요일" };
		assertEquals(new SimpleDateFormat("MM월 dd일 ", Locale.KOREA).format(now) + days[today.get(Calendar.DAY_OF_WEEK) - 1],
				text(R.id.date));
	}

	@Test
	public void eachTimerPositionSetsItsDelayAndTheAlarmLocks() {
		savedScreenLock("1357", 0);
		start();
		int[] seconds = { 10, 30, 60, 180, 300, 600, 1200, 1800 };
		MotionEvent outside = MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
		for (int position = 1; position <= 8; position++) {
			PREFS.saveLockOnTimer(app(), position);
			overlay().findViewById(R.id.mainLayout).dispatchTouchEvent(outside);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(SystemClock.elapsedRealtime() + seconds[position - 1] * 1000L,
					alarms().peekNextScheduledAlarm().triggerAtTime);
		}
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		assertTrue(overlayFillsScreen());
		assertEquals(1, PREFS.loadLockState(app()));
		assertNull(alarms().peekNextScheduledAlarm());

		type(overlay(), AlwaysOnTopService.mOTP.mPassword, ENTER);
		assertEquals(SystemClock.elapsedRealtime() + 1800000, alarms().peekNextScheduledAlarm().triggerAtTime, 100);
	}

	@Test
	public void aCallHidesTheLockAndStopsTheTimerAndIdleBringsThemBack() {
		savedScreenLock("1357", 1);
		start();
		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		assertNull(alarms().peekNextScheduledAlarm());

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle();
		assertTrue(overlayFillsScreen());

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		idle();
		assertTrue(overlayIsOnePixel());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		idle();
		assertTrue(overlayFillsScreen());
	}

	@Test
	public void backgroundIsTheSavedDefaultImageOrTheGalleryImageWithTheSavedAlpha() throws Exception {
		savedScreenLock("1357", 0);
		PREFS.saveDefaultImgIndex(app(), 4);
		PREFS.saveBgAlpha(app(), 120);
		ServiceController<AlwaysOnTopService> service = start();
		View background = overlay().findViewById(R.id.mainLayout1);
		assertEquals(R.drawable.b5, shadowOf(background.getBackground()).getCreatedFromResId());
		assertEquals(120, background.getBackground().getAlpha());
		service.destroy();

		File image = new File(app().getCacheDir(), "temp.jpg");
		try (FileOutputStream out = new FileOutputStream(image)) {
			android.graphics.Bitmap.createBitmap(10, 16, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		PREFS.saveBgImgType(app(), 1);
		PREFS.saveBackImgPath(app(), image.getPath());
		start();
		BitmapDrawable gallery = (BitmapDrawable) overlay().findViewById(R.id.mainLayout1).getBackground();
		assertSame(AlwaysOnTopService.mBackgroundImg, gallery.getBitmap());
		assertEquals(120, gallery.getAlpha());
	}

	@Test
	public void destroyRemovesTheOverlayReceiversAndAlarmAndTurnsTheKeyguardOn() {
		savedScreenLock("1357", 3);
		ServiceController<AlwaysOnTopService> service = start();
		service.destroy();
		assertNull(overlay());
		assertEquals(0, receiversOf(Intent.ACTION_SCREEN_OFF) + receiversOf(Intent.ACTION_PACKAGE_REPLACED));
		assertNull(alarms().peekNextScheduledAlarm());
		assertTrue(keyguardEnabled());
	}

	@Test
	public void bootStartsTheServiceThatLocksAtOnceOnlyWithTheRunningFlag() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app()).getNextStartedService());

		savedScreenLock("1357", 0);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		Intent started = shadowOf(app()).getNextStartedService();
		assertEquals(AlwaysOnTopService.class.getName(), started.getComponent().getClassName());
		AppHarness.startService(started);
		assertTrue(overlayFillsScreen());
	}

	@Test
	public void packageReplacedRestartsTheServiceOnlyWithTheRunningFlag() {
		start();
		Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other"));
		app().sendBroadcast(replaced);
		idle();
		assertNull(shadowOf(app()).getNextStartedService());

		PREFS.saveIsRunningPreferences(app(), true);
		app().sendBroadcast(replaced);
		idle();
		assertEquals(AlwaysOnTopService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}
}
