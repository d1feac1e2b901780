package com.cydanex.umsync_lock;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cydanex.umsync_lock.util.AutoScaleTextView;
import com.cydanex.umsync_lock.util.SmartPreferences;
import com.cydanex.umsync_lock.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

public class AlwaysOnTopService extends Service {
	private final String TAG = "NoLockService";

	private static View mView;
	private WindowManager.LayoutParams mParams;

	private WindowManager mWindowManager;

	private LinearLayout mLayout;
	private LinearLayout mLayout1;
	private LinearLayout mTopLayout;
	private LinearLayout subLayout1;
	private LinearLayout subLayout2;
	private ViewFlipper mBottomLayout;
	private LinearLayout mBottomLayoutSub1;
	private LinearLayout mBottomLayoutSub2;
	private View mKeypad;

	public static Bitmap mBackgroundImg = null;

	public static int mPwErrorCnt = 0;
	public static OTP mOTP = new OTP();

	private static String mIsTopActivity = "";
	private static boolean mIsHelpState = false;
	private static boolean mIsKeypadState = false;
	private String mInsertPassword = "";
	private String mSuperPassword = "";

	// UI elements
	private AutoScaleTextView mDate = null;
	private AutoScaleTextView mTime = null;
	private TextView mErrorMessage = null;
	private TextView mDisplayPassword = null;
	private Button mButton1 = null;
	private Button mButton2 = null;
	private Button mButton3 = null;
	private Button mButton4 = null;
	private Button mButton5 = null;
	private Button mButton6 = null;
	private Button mButton7 = null;
	private Button mButton8 = null;
	private Button mButtonCancel = null;
	private Button mButtonEnter = null;
	private Button mButtonHelp = null;
	private ImageButton mButtonKeypad = null;

	private LayoutInflater inflater = null;
	private AlwaysOnTopService mThis = null;

	private int MAX_X = -1, MAX_Y = -1;

	private AlertDialog mGuideDlg = null;

	public static Object[] mOtpNumber = null;

	private SmartPreferences mSaveSettingValue = new SmartPreferences();
	private ActivityManager mActivityManager = null;
	public static Map<String, String> mRunningList = new HashMap<String, String>();

	public static boolean mIsRunLockScreen = false;
	private LockScreenManager mLockManager = null;

	private boolean mIsSmartGuard = true;
	private PackageReceiver mPackageReceiver = null;
	private boolean mIsCallIdle = true;
	private boolean mIsRunCheck = false;
	public static boolean mIsBoot = false;

	private String ACTION_MYTICK = "com.cydanex.umsync_lock.tick";
	private Intent timerIntent = null;
	private PendingIntent timerSender = null;
	private AlarmManager alarmManager = null;

	private ViewFlipper mViewFlipper;

	private ScrollView mScrollView;
	private View mGuideInfo;

	static final Integer Imgid[] = {R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4, R.drawable.b5, R.drawable.b6,
			R.drawable.b7, R.drawable.b8, R.drawable.b9};

	public AlwaysOnTopService() {

		mInitErrorMessage = new Handler() {
			public void handleMessage(Message msg) {
				mErrorMessage.setText("");
			}
		};

		mMainCheckActivity = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.arg2 == 1 && mOTP.mPassword.length() <= 0) {
					mOtpNumber = mOTP.CreateRandomOtpNumber2(mThis, mSaveSettingValue.loadPassword(mThis),
							mSaveSettingValue.loadHiddenPassword(mThis), mSaveSettingValue.loadKeypadType(mThis),
							mSaveSettingValue.loadHiddenPwSelect(mThis) + 1);
				}

				if (msg.arg1 == 1) {
					if (mLockManager != null && mSaveSettingValue.loadMainLock(mThis) == 1)
						mLockManager.enableUnlock();
					CreateKeypad(mOtpNumber);
					if (mView.getLayoutParams().height == 1 && mView.getLayoutParams().width == 1) {
						mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
						mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
						mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

						mWindowManager.updateViewLayout(mView, mParams);
					}
					mSaveSettingValue.saveLockState(mThis, 1);
				} else if (msg.arg1 == 100) {
					if (mLockManager != null && mSaveSettingValue.loadMainLock(mThis) == 1)
						mLockManager.disableUnlock();
				} else if (msg.arg1 == 50) {

					if (mView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT
							&& mView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
						mParams.width = 1;
						mParams.height = 1;
						mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

						mWindowManager.updateViewLayout(mView, mParams);
					}

				} else {

					if (mLockManager != null && mSaveSettingValue.loadMainLock(mThis) == 1)
						mLockManager.disableUnlock();

					if (mView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT
							&& mView.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
						mParams.width = 1;
						mParams.height = 1;
						mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

						mWindowManager.updateViewLayout(mView, mParams);
					}
					mSaveSettingValue.saveLockState(mThis, 0);

					if (mSaveSettingValue.loadMainLock(mThis) == 1) {
						runLockOnTimer();
					}
				}
			}
		};

		mAppCheckActivity = new Handler() {
			public void handleMessage(Message msg) {
				List<ActivityManager.RunningAppProcessInfo> appList = mActivityManager.getRunningAppProcesses();
				Map<String, String> newRunningList = new HashMap<String, String>();
				Map<String, String> tmpRunningList = new HashMap<String, String>();

				if (mRunningList.size() > 0 && mIsRunLockScreen == false) {
					for (int i = 0; i < appList.size(); i++) {
						if (appList.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							if (mRunningList.get(appList.get(i).processName) == null) {
								newRunningList.put(appList.get(i).processName, appList.get(i).processName);
							}
							tmpRunningList.put(appList.get(i).processName, appList.get(i).processName);
						}
					}

					mRunningList = tmpRunningList;
					if (newRunningList.size() > 0) {
						String[] lockActivityInfoList = null;
						lockActivityInfoList = mSaveSettingValue.getLauncherPreferences(getApplicationContext())
								.split(",");

						for (int j = 0; j < lockActivityInfoList.length; j++) {
							String[] activityInfo = lockActivityInfoList[j].split("/");

							if (newRunningList.get(activityInfo[0]) != null) {

								Intent lockIntent = new Intent(mThis, LockScreen.class);
								lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								lockIntent.putExtra("PKG_NAME", activityInfo[0]);
								mThis.startActivity(lockIntent);

								mIsRunCheck = true;
								return;
							}
						}
					}
				}
			}
		};

		mAppCheckActivity1 = new Handler() {
			public void handleMessage(Message msg) {
				List<ActivityManager.RecentTaskInfo> appList = mActivityManager.getRecentTasks(1, 1);
				Map<String, String> newRunningList = new HashMap<String, String>();
				Map<String, String> tmpRunningList = new HashMap<String, String>();

				if (appList.size() > 0 && mIsRunLockScreen == false) {
					for (int i = 0; i < appList.size(); i++) {

						if (appList.get(i).id == -1 || mIsTopActivity.equals(appList.get(i).baseIntent.getComponent().getPackageName()))
							return;
						else
							mIsTopActivity = appList.get(i).baseIntent.getComponent().getPackageName();

						if (appList.get(i).id != -1) {
							String[] lockActivityInfoList = null;
							lockActivityInfoList = mSaveSettingValue.getLauncherPreferences(getApplicationContext())
									.split(",");

							for (int j = 0; j < lockActivityInfoList.length; j++) {
								String[] activityInfo = lockActivityInfoList[j].split("/");

								if (mIsTopActivity.equals(activityInfo[0])) {
									Intent lockIntent = new Intent(mThis, LockScreen.class);
									lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
									lockIntent.putExtra("PKG_NAME", activityInfo[0]);
									mThis.startActivity(lockIntent);

									mIsRunCheck = true;
									return;
								}
							}
						}

					}

				}
			}
		};

		mAppCheckActivity2 = new Handler() {
			public void handleMessage(Message msg) {
				boolean isNewActivity = false;
				List<ActivityManager.RunningTaskInfo> appList = mActivityManager.getRunningTasks(128);
				List<ActivityManager.RecentTaskInfo> appList1 = mActivityManager.getRecentTasks(1, 1);
				Map<String, String> tmpRunningList = new HashMap<String, String>();

				if (appList.size() > 0 && appList.get(0).id == -1)
					return;

				if (appList.size() > 0 && mIsRunLockScreen == false) {
					for (int i = 0; i < appList.size(); i++) {

						ActivityManager.RunningTaskInfo currentActivity;
						currentActivity = appList.get(i);

						if (currentActivity.numRunning > 0 && currentActivity.numActivities > 0) {
							tmpRunningList.put(currentActivity.topActivity.getPackageName(), currentActivity.topActivity.getPackageName());
						}
					}

					if (mRunningList.get(appList1.get(0).baseIntent.getComponent().getPackageName()) == null) {
						isNewActivity = true;
					}

					 mRunningList = tmpRunningList;

					if (isNewActivity) {
						String[] lockActivityInfoList = null;
						lockActivityInfoList = mSaveSettingValue.getLauncherPreferences(getApplicationContext())
								.split(",");

						for (int j = 0; j < lockActivityInfoList.length; j++) {
							String[] activityInfo = lockActivityInfoList[j].split("/");

							if (appList1.get(0).baseIntent.getComponent().getPackageName().equals(activityInfo[0])) {
								Intent lockIntent = new Intent(mThis, LockScreen.class);
								lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								lockIntent.putExtra("PKG_NAME", activityInfo[0]);
								mThis.startActivity(lockIntent);

								mIsRunCheck = true;
								break;
							}
						}
					}
				}
			}
		};

		mRunActivity = new Runnable() {

			@Override
			public void run() {
				try {
					mIsRunCheck = false;
					for (int i = 0; i < 40; i++) {
						if (mIsRunCheck)
							break;
						mAppCheckActivity2.sendEmptyMessage(5005);
						Thread.sleep(100);
					}

					mIsRunCheck = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		};

		mLockOnRunnalbe = new Runnable() {
			public void run() {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = 1;
				mMainCheckActivity.sendMessage(msg);
			}
		};

	}

	private void setDate() {
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat mSimpleDateFormat1 = new SimpleDateFormat("MM월 dd일", Locale.KOREA);
		mDate.setText(mSimpleDateFormat1.format(date) + " " + Util.getCurrentDay());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT < 18) {
			startForeground(1, new Notification());
		} else {
			Notification notification = new Notification(R.drawable.key32, "서비스 실행됨", System.currentTimeMillis());

			Intent notificationIntent = new Intent(this, AlwaysOnTopService.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			notification.setLatestEventInfo(this.getApplicationContext(), "지켜줄게", "'지켜줄게'가 실행중입니다.", pendingIntent);

			startForeground(1, notification);
		}

		mIsCallIdle = true;

		if (mPackageReceiver != null)
			unregisterReceiver(mPackageReceiver);

		mPackageReceiver = new PackageReceiver();
		IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		packageFilter.addDataScheme("package");
		registerReceiver(mPackageReceiver, packageFilter);

		if (localReceiver != null) {
			IntentFilter localFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			localFilter.addAction(Intent.ACTION_SCREEN_ON);
			localFilter.addAction(Intent.ACTION_TIME_TICK);
			localFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			localFilter.addAction(ACTION_MYTICK);

			registerReceiver(localReceiver, localFilter);
		}

		mLockManager = new LockScreenManager(getApplicationContext());
		if (mLockManager != null && mSaveSettingValue.loadMainLock(mThis) == 1)
			mLockManager.disableUnlock();

		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("NoLockService", "onCreate====================\n");

		mThis = this;

		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

		inflater = LayoutInflater.from(getApplicationContext());
		mView = inflater.inflate(R.layout.activity_main_2, null);
		mGuideInfo = inflater.inflate(R.layout.guide1, null);
		mKeypad = inflater.inflate(R.layout.keypad, null);

		mTopLayout = (LinearLayout) mView.findViewById(R.id.topLayout);
		mLayout = (LinearLayout) mView.findViewById(R.id.mainLayout);
		mLayout1 = (LinearLayout) mView.findViewById(R.id.mainLayout1);
		subLayout1 = (LinearLayout) mView.findViewById(R.id.subLayout1);
		subLayout2 = (LinearLayout) mView.findViewById(R.id.subLayout2);

		mBottomLayout = (ViewFlipper) mView.findViewById(R.id.bottomLayout);
		mBottomLayoutSub1 = (LinearLayout) mView.findViewById(R.id.bottomLayoutSub1);
		mBottomLayoutSub2 = (LinearLayout) mKeypad.findViewById(R.id.bottomLayoutSub2);

		mDate = (AutoScaleTextView) mView.findViewById(R.id.date);

		mTime = (AutoScaleTextView) mView.findViewById(R.id.time);

		mErrorMessage = (TextView) mView.findViewById(R.id.errorMessage);

		mDisplayPassword = (TextView) mView.findViewById(R.id.textView1);

		mButton1 = (Button) mView.findViewById(R.id.imageButton1);
		mButton2 = (Button) mView.findViewById(R.id.imageButton2);
		mButton3 = (Button) mView.findViewById(R.id.imageButton3);
		mButton4 = (Button) mView.findViewById(R.id.imageButton4);
		mButton5 = (Button) mView.findViewById(R.id.imageButton5);
		mButton6 = (Button) mView.findViewById(R.id.imageButton6);
		mButton7 = (Button) mView.findViewById(R.id.imageButton7);
		mButton8 = (Button) mView.findViewById(R.id.imageButton8);
		mButtonCancel = (Button) mView.findViewById(R.id.imageButton9);
		mButtonEnter = (Button) mView.findViewById(R.id.imageButton10);
		mButtonHelp = (Button) mView.findViewById(R.id.imageButton11);
		mButtonKeypad = (ImageButton) mView.findViewById(R.id.btnKeyboard2);

		mBottomLayout.addView(mBottomLayoutSub2);
		mScrollView = (ScrollView) mGuideInfo.findViewById(R.id.main1);

		mButton1.setId(101);
		mButton2.setId(102);
		mButton3.setId(103);
		mButton4.setId(104);
		mButton5.setId(105);
		mButton6.setId(106);
		mButton7.setId(107);
		mButton8.setId(108);
		mButtonCancel.setId(109);
		mButtonEnter.setId(110);
		mButtonHelp.setId(111);

		mLayout.setOnTouchListener(mViewTouchListener);
		mLayout.setOnLongClickListener(mViewLongClickListener);


		mButton1.setOnClickListener(mViewClickListener);
		mButton2.setOnClickListener(mViewClickListener);
		mButton3.setOnClickListener(mViewClickListener);
		mButton4.setOnClickListener(mViewClickListener);
		mButton5.setOnClickListener(mViewClickListener);
		mButton6.setOnClickListener(mViewClickListener);
		mButton7.setOnClickListener(mViewClickListener);
		mButton8.setOnClickListener(mViewClickListener);
		mButtonCancel.setOnClickListener(mViewClickListener);
		mButtonEnter.setOnClickListener(mViewClickListener);
		mButtonHelp.setOnClickListener(mViewClickListener);
		mButtonKeypad.setOnClickListener(mViewClickListener);

		mTopLayout.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, mSaveSettingValue.loadStatusBarHeight(mThis)));

		if (Build.VERSION.SDK_INT >= 16) {
			BitmapDrawable defaultImg = (BitmapDrawable)getResources().getDrawable(R.drawable.keyboard);
			BitmapDrawable pressedImg = (BitmapDrawable)getResources().getDrawable(R.drawable.keyboard1);

			mButtonCancel.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			mButtonEnter.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			mButtonHelp.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			mButtonKeypad.setBackground(Util.CreateSelector(defaultImg, pressedImg, null));

		} else {
			BitmapDrawable defaultImg = (BitmapDrawable)getResources().getDrawable(R.drawable.keyboard);
			BitmapDrawable pressedImg = (BitmapDrawable)getResources().getDrawable(R.drawable.keyboard1);

			mButtonCancel.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			mButtonEnter.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			mButtonHelp.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			mButtonKeypad.setBackgroundDrawable(Util.CreateSelector(defaultImg, pressedImg, null));
		}

		int bgAlpha = mSaveSettingValue.loadBgAlpha(this);
		int r = Color.red(mSaveSettingValue.loadBgColor(mThis));
		int b = Color.blue(mSaveSettingValue.loadBgColor(mThis));
		int g = Color.green(mSaveSettingValue.loadBgColor(mThis));

		if (mSaveSettingValue.loadBgImgType(this) == 1) {
			String imgPath = mSaveSettingValue.loadBackImgPath(this);
			if (imgPath.length() > 0) {
				if (mBackgroundImg != null) {
					mBackgroundImg.recycle();
					System.gc();
					mBackgroundImg = null;
				}

				mBackgroundImg = BitmapFactory.decodeFile(imgPath);
				if (mBackgroundImg != null) {
					BitmapDrawable bg = null;
					bg = new BitmapDrawable(mBackgroundImg);
					bg.setAlpha(mSaveSettingValue.loadBgAlpha(this));

					if (Build.VERSION.SDK_INT >= 16)
						mLayout1.setBackground(bg);
					else
						mLayout1.setBackgroundDrawable(bg);
				}
			} else {
				Drawable defaultBg = getResources().getDrawable(Imgid[mSaveSettingValue.loadDefaultImgIndex(this)]);
				defaultBg.setAlpha(mSaveSettingValue.loadBgAlpha(this));
				mLayout1.setBackgroundDrawable(defaultBg);
			}
		} else {
			if (mBackgroundImg != null) {
				mBackgroundImg.recycle();
				System.gc();
				mBackgroundImg = null;
			}
			Drawable defaultBg = getResources().getDrawable(Imgid[mSaveSettingValue.loadDefaultImgIndex(this)]);
			defaultBg.setAlpha(mSaveSettingValue.loadBgAlpha(this));
			mLayout1.setBackgroundDrawable(defaultBg);
		}

		List<ActivityManager.RunningTaskInfo> appList = mActivityManager.getRunningTasks(128);
		for (int i = 0; i < appList.size(); i++) {
			if (appList.get(i).numRunning > 0) {
				mRunningList.put(appList.get(i).topActivity.getPackageName(), appList.get(i).topActivity.getPackageName());
			}
		}

		mParams = new LayoutParams(1, 1, LayoutParams.TYPE_SYSTEM_ERROR,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
						LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);

		mParams.gravity = Gravity.TOP | Gravity.TOP;
		mParams.alpha = 1.0f;

		mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		mWindowManager.addView(mView, mParams);

		long now = System.currentTimeMillis();
		// DateForat 클래스를 사용하여 출력할 시간 포맷 (시:분) 만들기
		Date date = new Date(now);
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("hh:mm", Locale.KOREA);
		mTime.setText(mSimpleDateFormat.format(date));

		SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("a", Locale.KOREA);
		setDate();

		alarmManager = (AlarmManager) mThis.getSystemService(ALARM_SERVICE);
		timerIntent = new Intent(ACTION_MYTICK);

		if (mIsBoot) {
			if (mSaveSettingValue.loadMainLock(mThis) == 1) {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = 1;
				mMainCheckActivity.sendMessage(msg);
			}
			mIsBoot = false;
		} else {
			if (mSaveSettingValue.loadMainLock(mThis) == 1 && mSaveSettingValue.loadLockOnTimer(mThis) > 0) {
				runLockOnTimer();
			}
		}

		MoveDownView();
	}

	private void MoveDownView() {
		mBottomLayout.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_bottom));
		mBottomLayout.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_up));
		mBottomLayout.showNext();
	}

	private void MovePreviousView() {
		mBottomLayout.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.disappear_to_up));
		mBottomLayout.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.appear_from_bottom));
		mBottomLayout.showPrevious();
	}

	private void runLockOnTimer() {
		Log.d(TAG, "runLockOnTimer");
		int timer = mSaveSettingValue.loadLockOnTimer(mThis);
		long firstTime = SystemClock.elapsedRealtime();
		int delayTimer;

		if (timer > 0 && mIsCallIdle) {
			if (timer == 1) {
				delayTimer = 10;
			} else if (timer == 2) {
				delayTimer = 30;
			} else if (timer == 3) {
				delayTimer = 60;
			} else if (timer == 4) {
				delayTimer = 180;
			} else if (timer == 5) {
				delayTimer = 300;
			} else if (timer == 6) {
				delayTimer = 600;
			} else if (timer == 7) {
				delayTimer = 1200;
			} else if (timer == 8) {
				delayTimer = 1800;
			} else {
				delayTimer = 30;
			}

			timerSender = PendingIntent.getBroadcast(this, 0, timerIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, firstTime + delayTimer * 1000, timerSender);
		}
	}

	private void setMaxPosition() {
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		// 뷰가 화면 안에 들어가는 최대 좌표 저장
		MAX_X = metrics.widthPixels - mView.getWidth();
		MAX_Y = metrics.heightPixels - mView.getHeight();
	}

	private void optimizePosition() {
		if (mParams.x > MAX_X) {
			mParams.x = MAX_X;
		}
		if (mParams.y > MAX_Y) {
			mParams.y = MAX_Y;
		}
		if (mParams.x < 0) {
			mParams.x = 0;
		}
		if (mParams.y < 0) {
			mParams.y = 0;
		}
	}

	private View.OnTouchListener mViewTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

				if (mSaveSettingValue.loadAppLock(mThis) == 1) {
					Thread thread = new Thread(mRunActivity);
					if (thread != null) {
						thread.start();
					}
				} else {
					runLockTimer.removeMessages(55555);
					runLockTimer.sendEmptyMessageDelayed(55555, 1000);
				}
			}
			return false;
		}
	};

	private View.OnLongClickListener mViewLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View arg0) {
			Log.d("NoLockService", "OnLongClickListener()");
			return true;
		}
	};

	private View.OnKeyListener mViewKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
			return false;
		}
	};

	private View.OnFocusChangeListener mViewFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View arg0, boolean arg1) {
			Log.e("DEBUG", "onFocusChange");
		}
	};

	private View.OnClickListener mViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == mButtonCancel) {
				if (mInsertPassword.length() > 0) {
					mInsertPassword = mInsertPassword.substring(0, mInsertPassword.length() - 1);
				}
				mDisplayPassword.setText(mInsertPassword);
			} else if (v == mButtonEnter) {
				if (mInsertPassword.equals(mOTP.mPassword) || mInsertPassword.equals(mSuperPassword)) {
					mOTP.mPassword = "";
					Message msg = new Message();
					msg.arg1 = 0;
					msg.arg2 = 0;
					mMainCheckActivity.sendMessage(msg);

					mInsertPassword = "";
					mDisplayPassword.setText(mInsertPassword);
					mPwErrorCnt = 0;
					DrawTextColor(mPwErrorCnt);

					if (mIsHelpState) {
						subLayout1.removeView(mGuideInfo);
						subLayout1.addView(subLayout2);
						mIsHelpState = false;
					}

					if (mIsKeypadState) {
						MoveDownView();
						mIsKeypadState = false;
					}
				} else {
					mPwErrorCnt++;
					DrawTextColor(mPwErrorCnt);

					mInsertPassword = "";
					mDisplayPassword.setText(mInsertPassword);
					mErrorMessage.setText("패스워드를 다시 확인해주세요.");
					mInitErrorMessage.sendEmptyMessageDelayed(2002, 2000);
				}
			} else if (v == mButtonHelp) {
				if (mIsHelpState == false) {
					mScrollView.setScrollX(0);
					mScrollView.setScrollY(0);
					subLayout1.removeView(subLayout2);
					subLayout1.addView(mGuideInfo);
					mButtonHelp.setText("close");
					mIsHelpState = true;
				} else {
					subLayout1.removeView(mGuideInfo);
					subLayout1.addView(subLayout2);
					mButtonHelp.setText("help");
					mIsHelpState = false;
				}
			} else if (v == mButtonKeypad) {
				if (mIsKeypadState == false) {
					MoveDownView();
					mIsKeypadState = true;
				} else {
					MovePreviousView();
					mIsKeypadState = false;
				}
			} else {
				if (v.getId() >= 100 && v.getId() <= 199) {
					mInsertPassword += v.getTag();
					mDisplayPassword.setText(mInsertPassword + "");
				}
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("NoLockService", "onDestroy===================\n");

		stopForeground(true);

		if (mWindowManager != null) {
			if (mView != null)
				mWindowManager.removeView(mView);
			mView = null;
		}

		if (mPackageReceiver != null)
			unregisterReceiver(mPackageReceiver);

		if (localReceiver != null)
			unregisterReceiver(localReceiver);

		if (runLockTimer != null)
			runLockTimer.removeMessages(55555);

		if (timerSender != null) {
			alarmManager.cancel(timerSender);
			timerSender = null;
		}

		if (mBackgroundImg != null) {
			mBackgroundImg.recycle();
			System.gc();
			mBackgroundImg = null;
		}

		if (mLockManager != null)
			mLockManager.enableUnlock();
	}

	private void CreateKeypad(Object[] otpNumber) {

		// 앞 세 자리 숫자를 각각 세 번씩 이어 붙인 값이 슈퍼 패스워드
		mSuperPassword = "";
		for (int i = 0; i < otpNumber.length; i++) {

			if (i == 0) {
				SetImage(mButton1, otpNumber[i]);
				mButton1.setTag(otpNumber[i]);
				mSuperPassword += otpNumber[i];
				mSuperPassword += otpNumber[i];
				mSuperPassword += otpNumber[i];
			} else if (i == 1) {
				SetImage(mButton2, otpNumber[i]);
				mButton2.setTag(otpNumber[i]);
				mSuperPassword += otpNumber[i];
				mSuperPassword += otpNumber[i];
				mSuperPassword += otpNumber[i];
			} else if (i == 2) {
				SetImage(mButton3, otpNumber[i]);
				mButton3.setTag(otpNumber[i]);
				mSuperPassword += otpNumber[i];
				mSuperPassword += otpNumber[i];
				mSuperPassword += otpNumber[i];
			} else if (i == 3) {
				SetImage(mButton4, otpNumber[i]);
				mButton4.setTag(otpNumber[i]);
			} else if (i == 4) {
				SetImage(mButton5, otpNumber[i]);
				mButton5.setTag(otpNumber[i]);
			} else if (i == 5) {
				SetImage(mButton6, otpNumber[i]);
				mButton6.setTag(otpNumber[i]);
			} else if (i == 6) {
				SetImage(mButton7, otpNumber[i]);
				mButton7.setTag(otpNumber[i]);
			} else if (i == 7) {
				SetImage(mButton8, otpNumber[i]);
				mButton8.setTag(otpNumber[i]);
			}
		}
	}

	private void DrawTextColor(int errorCnt) {
		if (errorCnt == 0) {
			SetTxtColor(Color.WHITE);
		} else {
			if (errorCnt == 1) {
				SetTxtColor(0xFFFFCCCC);
			} else if (errorCnt == 2) {
				SetTxtColor(0xFFFF9999);
			} else if (errorCnt == 3) {
				SetTxtColor(0xFFFF6666);
			} else if (errorCnt == 4) {
				SetTxtColor(0xFFFF3333);
			} else {
				SetTxtColor(0xFFFF0000);
			}
		}
	}

	private void SetTxtColor(int color) {
		mDisplayPassword.setTextColor(color);
		mButton1.setTextColor(color);
		mButton2.setTextColor(color);
		mButton3.setTextColor(color);
		mButton4.setTextColor(color);
		mButton5.setTextColor(color);
		mButton6.setTextColor(color);
		mButton7.setTextColor(color);
		mButton8.setTextColor(color);
		mButtonCancel.setTextColor(color);
		mButtonEnter.setTextColor(color);
	}

	private void SetImage(Button btn, Object number) {

		if (String.valueOf(number).equals("0")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("0");
		} else if (String.valueOf(number).equals("1")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("1");
		} else if (String.valueOf(number).equals("2")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("2");
		} else if (String.valueOf(number).equals("3")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("3");
		} else if (String.valueOf(number).equals("4")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("4");
		} else if (String.valueOf(number).equals("5")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("5");
		} else if (String.valueOf(number).equals("6")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("6");
		} else if (String.valueOf(number).equals("7")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("7");
		} else if (String.valueOf(number).equals("8")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("8");
		} else if (String.valueOf(number).equals("9")) {
			if (Build.VERSION.SDK_INT >= 16) {
				btn.setBackground(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			} else {
				btn.setBackgroundDrawable(Util.colorChange(Color.argb(187, 0, 0, 0), Color.argb(0, 0, 64, 128)));
			}
			btn.setText("9");
		}
	}

	private void guide_popup() {

		LayoutInflater inflater_Guide = LayoutInflater.from(this);
		View info = inflater_Guide.inflate(R.layout.guide, null);

		Button guideOk = (Button)info.findViewById(R.id.btnGuideOk);
		guideOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mGuideDlg.dismiss();
			}
		});

		AlertDialog.Builder alert_agree = new AlertDialog.Builder(this);
		alert_agree.setView(info);
		mGuideDlg = alert_agree.create();
		mGuideDlg.show();
	}

	private BroadcastReceiver localReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			Log.e("NoLockBroadcastReceiver", intent.getAction());
			Log.e("NoLockBroadcastReceiver", "mLockManager : " + (mLockManager == null ? "NULL" : "Not NULL"));

			if (mLockManager == null)
				mLockManager = new LockScreenManager(context);

			mIsSmartGuard = mSaveSettingValue.loadIsRunningPrefrences(context);
			if (mIsSmartGuard) {
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					if (mIsCallIdle == true) {
						if (mSaveSettingValue.loadMainLock(mThis) == 1 && mSaveSettingValue.loadLockOnTimer(mThis) == 0) {
							Message msg = new Message();
							msg.arg1 = 1;
							msg.arg2 = 1;
							mMainCheckActivity.sendMessage(msg);
						}

						if (mIsKeypadState) {
							MoveDownView();
							mIsKeypadState = false;
						}
					}

				} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

					if (mIsCallIdle == true && mSaveSettingValue.loadMainLock(mThis) == 1) {
						Message msg = new Message();
						msg.arg1 = 100;
						msg.arg2 = 0;
						mMainCheckActivity.sendMessage(msg);
					}

				} else if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {

					Log.d("DEBUG", "ACTION_TIME_TICK");

					long now = System.currentTimeMillis();
					// DateForat 클래스를 사용하여 출력할 시간 포맷 (시:분) 만들기
					Date date = new Date(now);
					SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("hh:mm", Locale.KOREA);
					mTime.setText(mSimpleDateFormat.format(date));

					SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("a", Locale.KOREA);
					setDate();

				} else if (intent.getAction().equals(ACTION_MYTICK)) {
					if (mIsCallIdle == true && mSaveSettingValue.loadMainLock(mThis) == 1 && mSaveSettingValue.loadLockOnTimer(mThis) > 0) {
						Message msg = new Message();
						msg.arg1 = 1;
						msg.arg2 = 1;
						mMainCheckActivity.sendMessage(msg);
					}

				} else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

					TelephonyManager telManager = (TelephonyManager)context.getSystemService(TELEPHONY_SERVICE);

					if (telManager != null) {
						telManager.listen(new PhoneStateListener() {

							public void onCallStateChanged(int state, String incomingNumber) {

								if (state == TelephonyManager.CALL_STATE_IDLE) {
									mIsCallIdle = true;
									if (mSaveSettingValue.loadMainLock(mThis) == 1) {

										if (mSaveSettingValue.loadLockState(mThis) == 1) {
											Message msg = new Message();
											msg.arg1 = 1;
											msg.arg2 = 1;
											mMainCheckActivity.sendMessage(msg);
										} else {
											runLockOnTimer();
										}
									}
								} else if (state == TelephonyManager.CALL_STATE_RINGING) {

									if (mSaveSettingValue.loadMainLock(mThis) == 1) {
										Message msg = new Message();
										msg.arg1 = 50;
										msg.arg2 = 0;
										mMainCheckActivity.sendMessage(msg);

										if (timerSender != null) {
											alarmManager.cancel(timerSender);
											timerSender = null;
										}
									}
									mIsCallIdle = false;
								} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

									if (mSaveSettingValue.loadMainLock(mThis) == 1) {
										Message msg = new Message();
										msg.arg1 = 50;
										msg.arg2 = 0;
										mMainCheckActivity.sendMessage(msg);

										if (timerSender != null) {
											alarmManager.cancel(timerSender);
											timerSender = null;
										}
									}
									mIsCallIdle = false;
								} else {

									if (mSaveSettingValue.loadMainLock(mThis) == 1) {
										Message msg = new Message();
										msg.arg1 = 50;
										msg.arg2 = 0;
										mMainCheckActivity.sendMessage(msg);

										if (timerSender != null) {
											alarmManager.cancel(timerSender);
											timerSender = null;
										}
									}
									mIsCallIdle = false;
								}
							}
						}, PhoneStateListener.LISTEN_CALL_STATE);
					}
				}
			}
		}
	};

	private Handler runLockTimer = new Handler() {
		public void handleMessage(Message msg) {
			runLockOnTimer();
		}
	};

	private Handler mInitErrorMessage;
	private Handler mMainCheckActivity;
	private Handler mAppCheckActivity;
	private Handler mAppCheckActivity1;
	private Handler mAppCheckActivity2;
	private Runnable mRunActivity;
	Runnable mLockOnRunnalbe;

	private class myTimeTick extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_MYTICK)) {
				Log.d("DEBUG", "ACTION_MYTICK");
				Message msg = new Message();
				msg.arg1 = 1;
				msg.arg2 = 1;
				mMainCheckActivity.sendMessage(msg);
			}
		}
	}

	class updateTimerTask extends TimerTask {
		public void run() {
			mMainCheckActivity.post(mLockOnRunnalbe);
		}
	}

}
