package com.cydanex.umsync_lock;

import static com.cydanex.umsync_lock.AppHarness.PREFS;
import static com.cydanex.umsync_lock.AppHarness.app;
import static com.cydanex.umsync_lock.AppHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		AppHarness.newProcess();
	}

	/** Opens the app as the phone's launcher does: the manifest's MAIN/LAUNCHER activity. */
	private Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(LockScreenSettingActivity.class.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(LockScreenSettingActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** A user who agreed and read the guide before. */
	private Activity launchAgreed() {
		PREFS.saveAgreeState(app(), 1);
		PREFS.saveGuideState(app(), 1);
		return launch();
	}

	private void click(View view) {
		view.performClick();
		idle();
	}

	private void clickOk(Activity activity, String password, String again) {
		((EditText) activity.findViewById(R.id.pw)).setText(password);
		((EditText) activity.findViewById(R.id.repw)).setText(again);
		click(activity.findViewById(R.id.OK));
	}

	@Test
	public void firstLaunchAsksForAgreementAndAgreeingShowsTheGuideOnce() {
		Activity activity = launch();
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement.isShowing());
		click(agreement.findViewById(R.id.agreeCheck));
		click(agreement.findViewById(R.id.showDialogBtn));
		assertFalse(agreement.isShowing());
		assertEquals(1, PREFS.loadAgreeState(app()));

		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		click(guide.findViewById(R.id.btnGuideOk));
		assertFalse(guide.isShowing());
		assertEquals(1, PREFS.loadGuideState(app()));
		assertFalse(activity.isFinishing());

		launch();
		assertSame(guide, ShadowDialog.getLatestDialog());
	}

	@Test
	public void disagreeingOrBackClosesTheScreenAndTheAgreementReturns() {
		Activity activity = launch();
		Dialog agreement = ShadowDialog.getLatestDialog();
		click(agreement.findViewById(R.id.disagreeCheck));
		click(agreement.findViewById(R.id.showDialogBtn));
		assertTrue(activity.isFinishing());
		assertEquals(0, PREFS.loadAgreeState(app()));

		activity = launch();
		agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement.findViewById(R.id.agreeCheck) != null && agreement.isShowing());
		agreement.onBackPressed();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedPasswordIsAskedFirstAgainUntilRightAndCancelCloses() {
		PREFS.savePassword(app(), "1357");
		PREFS.saveIsRunningPreferences(app(), true);
		Activity activity = launchAgreed();
		AlertDialog check = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText entry = (EditText) check.findViewById(R.id.pwInsert);
		entry.setText("1358");
		click(check.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("", entry.getText().toString());
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotSame(check, again);
		assertTrue(again.isShowing());

		((EditText) again.findViewById(R.id.pwInsert)).setText("1357");
		click(again.getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(again.isShowing());
		assertSame(again, ShadowDialog.getLatestDialog());
		assertFalse(activity.isFinishing());

		activity = launch();
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okRefusesEachInvalidEntryInOrderWithAToast() {
		Activity activity = launchAgreed();
		String[][] cases = {
				{ "1234", "1243", "패스워드를 다시 확인해 주세요." },
				{ "123", "123", "4~6 자리의 숫자를 입력하셔 합니다." },
				{ "1122", "1122", "서로다른 3개의 숫자를 사용하여 패스워드를 설정해 주세요." },
		};
		for (String[] entry : cases) {
			clickOk(activity, entry[0], entry[1]);
			assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
		}
		click(activity.findViewById(R.id.imgselect1));
		clickOk(activity, "1122", "1122");
		assertEquals("갤러리 이미지를 선택하세요.", ShadowToast.getTextOfLatestToast());

		assertFalse(activity.isFinishing());
		assertEquals("", PREFS.loadPassword(app()));
		assertFalse(PREFS.loadIsRunningPrefrences(app()));
	}

	@Test
	public void okSavesEveryChoiceAndRestartsTheService() {
		PREFS.saveHiddenPassword(app(), "7");
		PREFS.saveLockState(app(), 1);
		Activity activity = launchAgreed();
		click(activity.findViewById(R.id.keypadtype1));
		click(activity.findViewById(R.id.applockcheckbox));
		((Spinner) activity.findViewById(R.id.lockonTimer)).setSelection(4);
		((Spinner) activity.findViewById(R.id.hiddenPwSelect)).setSelection(1);
		idle();
		clickOk(activity, "24680", "24680");

		assertEquals("24680", PREFS.loadPassword(app()));
		assertEquals("24680", PREFS.loadRePassword(app()));
		assertEquals(1, PREFS.loadKeypadType(app()));
		assertEquals(2, PREFS.loadBgImgType(app()));
		assertEquals(4, PREFS.loadLockOnTimer(app()));
		assertEquals(1, PREFS.loadHiddenPwSelect(app()));
		assertEquals(0, PREFS.loadMainLock(app()));
		assertEquals(1, PREFS.loadAppLock(app()));
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		assertEquals(frame.top, PREFS.loadStatusBarHeight(app()));
		assertTrue(PREFS.loadIsRunningPrefrences(app()));
		assertEquals("", PREFS.loadHiddenPassword(app()));
		assertEquals(0, PREFS.loadLockState(app()));

		assertEquals(AlwaysOnTopService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(AlwaysOnTopService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelClearsTheRunningFlagAndStopsTheService() {
		PREFS.saveIsRunningPreferences(app(), true);
		PREFS.savePassword(app(), "1357");
		Activity activity = launchAgreed();
		click(activity.findViewById(R.id.Cancel));
		assertFalse(PREFS.loadIsRunningPrefrences(app()));
		assertEquals(AlwaysOnTopService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reopeningShowsEverySavedChoiceWithAppLock() {
		PREFS.saveKeypadType(app(), 1);
		PREFS.saveBgImgType(app(), 1);
		PREFS.saveMainLock(app(), 0);
		PREFS.saveAppLock(app(), 1);
		PREFS.saveBgAlpha(app(), 90);
		PREFS.saveLockOnTimer(app(), 8);
		PREFS.saveHiddenPwSelect(app(), 1);
		Activity activity = launchAgreed();

		assertTrue(((RadioButton) activity.findViewById(R.id.keypadtype1)).isChecked());
		assertTrue(((RadioButton) activity.findViewById(R.id.imgselect1)).isChecked());
		assertTrue(activity.findViewById(R.id.btngally).isAttachedToWindow());
		assertNull(activity.findViewById(R.id.btnColor));
		assertTrue(((RadioButton) activity.findViewById(R.id.applockcheckbox)).isChecked());
		assertTrue(activity.findViewById(R.id.launchList).isAttachedToWindow());
		assertEquals(90, ((SeekBar) activity.findViewById(R.id.controlAlpha)).getProgress());
		assertEquals(8, ((Spinner) activity.findViewById(R.id.lockonTimer)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) activity.findViewById(R.id.hiddenPwSelect)).getSelectedItemPosition());
	}

	@Test
	public void screenLockHidesTheAppListButton() {
		Activity activity = launchAgreed();
		assertTrue(((RadioButton) activity.findViewById(R.id.mainlockcheckbox)).isChecked());
		assertNull(activity.findViewById(R.id.launchList));
		assertNull(activity.findViewById(R.id.btngally));
		assertTrue(activity.findViewById(R.id.btnColor).isAttachedToWindow());
	}

	@Test
	public void appListInfoAndGuideButtonsOpenTheirScreens() {
		PREFS.saveMainLock(app(), 0);
		PREFS.saveAppLock(app(), 1);
		Activity activity = launchAgreed();
		click(activity.findViewById(R.id.launchList));
		assertEquals(LaunchListViewActivity.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		int[][] dialogs = { { R.id.btninfo, R.id.btnInfoOk }, { R.id.btnguide, R.id.btnGuideOk } };
		for (int[] dialog : dialogs) {
			click(activity.findViewById(dialog[0]));
			Dialog shown = ShadowDialog.getLatestDialog();
			assertTrue(shown.isShowing());
			click(shown.findViewById(dialog[1]));
			assertFalse(shown.isShowing());
		}
	}

	@Test
	public void galleryButtonAsksForACroppedImageAndOnlyAnOkResultSavesIt() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity activity = launchAgreed();
		click(activity.findViewById(R.id.imgselect1));
		click(activity.findViewById(R.id.btngally));
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		assertEquals("true", pick.getStringExtra("crop"));
		assertEquals(10, pick.getIntExtra("aspectX", 0));
		assertEquals(16, pick.getIntExtra("aspectY", 0));
		String temp = Environment.getExternalStorageDirectory() + "/temp.jpg";
		assertEquals(Uri.fromFile(new java.io.File(temp)), pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent());
		assertEquals("", PREFS.loadBackImgPath(app()));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
		assertEquals(temp, PREFS.loadBackImgPath(app()));
	}

	@Test
	public void defaultBackgroundChosenInDefaultBgIsTheOverlaysBackground() {
		Activity activity = launchAgreed();
		click(activity.findViewById(R.id.btnColor));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DefaultBg.class.getName(), intent.getComponent().getClassName());

		Activity chooser = Robolectric.buildActivity(DefaultBg.class, intent).setup().get();
		ViewGroup grid = (ViewGroup) chooser.findViewById(android.R.id.content);
		ViewGroup firstRow = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
		click(firstRow.getChildAt(2));
		assertEquals(2, PREFS.loadDefaultImgIndex(app()));
		assertTrue(chooser.isFinishing());

		AppHarness.startService(new Intent(app(), AlwaysOnTopService.class));
		View background = AppHarness.overlay().findViewById(R.id.mainLayout1);
		assertEquals(R.drawable.b3, shadowOf(background.getBackground()).getCreatedFromResId());
	}

	@Test
	public void alphaBarSavesAtOnceAndOpeningKeepsAFull255() {
		PREFS.saveBgAlpha(app(), 255);
		Activity activity = launchAgreed();
		SeekBar alpha = (SeekBar) activity.findViewById(R.id.controlAlpha);
		assertEquals(255, PREFS.loadBgAlpha(app()));
		alpha.setProgress(37);
		assertEquals(37, PREFS.loadBgAlpha(app()));
	}
}
