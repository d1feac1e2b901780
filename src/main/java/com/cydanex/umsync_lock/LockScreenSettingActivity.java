/*
 * Lets the user set up and change the lock-screen settings, guarding entry with two dialogs: an
 * agreement dialog until it has been accepted, then a password check once a password has been
 * saved. onCreate loads every stored value from SmartPreferences into the widgets and member
 * fields. The listener callbacks keep those fields current as the user edits. The OK click checks
 * the password, writes all fields back, and restarts AlwaysOnTopService. The background alpha, the
 * picked colour and the cropped gallery image path are written at once when they change, not on
 * OK.
 */
package com.cydanex.umsync_lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cydanex.umsync_lock.ColorPickerDialog.OnColorChangedListener;
import com.cydanex.umsync_lock.util.SmartPreferences;
import com.cydanex.umsync_lock.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, radio changes, spinner selections, colour picks and
 * seek-bar moves, so each callback tells its sources apart by comparing the view it receives
 * against the stored widget fields.
 */
public class LockScreenSettingActivity extends Activity implements
        OnClickListener, OnCheckedChangeListener,
        OnItemSelectedListener, OnColorChangedListener,
        OnSeekBarChangeListener {

    // just debug
    private String DEBUGKEY = "SHADOW-OTP";
    private boolean mIsAdView = true;


    /**
     * Holds the activity itself so that anonymous listeners and handlers can pass it where a
     * Context or Activity is wanted.
     */
    private LockScreenSettingActivity mThis;

    // onActivityResult request code
    // ----------------------------------------------------------

    private final String TEMP_PHOTO_FILE = "temp.jpg";

    // Intent Request Code
    private final int REQ_CODE_PICK_IMAGE = 0;

    /**
     * These are the 10:16 crop ratio sent to the gallery picker in onClick; the two output sizes
     * below are never put into the intent.
     */
    private int PROFILE_IMAGE_ASPECT_X = 10;
    private int PROFILE_IMAGE_ASPECT_Y = 16;
    private int PROFILE_IMAGE_OUTPUT_X = 200;
    private int PROFILE_IMAGE_OUTPUT_Y = 600;

    // ------------------------------------------------------------------------------

    // UI Element
    private Button mBtnOK, mBtnCancel, mBtnLaunchList;
    private TextView mTextViewPw, mTextViewRePw;
    private RadioButton mKeypadType1, mKeypadType2;

    private RadioButton mimgselect1, mimgselect2;
    private RadioButton mAgree, mDisagree;



    private RadioButton mMainLock;
    private RadioButton mAppLock;


    // String
    private String mStrPw = "";
    private String mStrRePw = "";
    /**
     * Loaded in onCreate and saved unchanged on OK; no widget in this class changes it.
     */
    private int mIntType = 1;
    private int mIntKeypadType = 2;
    /**
     * Decides which background button is shown (gallery or colour) and whether OK demands a saved
     * gallery image path.
     */
    private int mIntImgSelectType = 2; // 1 : Gally, 2 : Default Image

    private Context mContext = null;

    // UI Element
    private LinearLayout mMainLayout = null;
    private LinearLayout mBgLayout = null;
    private Button mBtnGally = null;
    private Button mBtnColor = null;

    // DLG
    private Button mBtnInfo = null;
    private Button mBtnGuide = null;
    private Button mBtnInfoDlgOk = null;
    private AlertDialog mInfoDlg = null;
    private AlertDialog mGuideDlg = null;

    // AdView
    private AdView mAdView = null;

    // App list Select
    private LinearLayout mAppListSelectLayout = null;
    private LinearLayout mAppListSelectSubLayout = null;

    // Popup
    private AlertDialog alert_agreeDlg = null;
    private Button mDlgButton = null;

    // Color Picker
    private ColorPickerDialog mColorPicker = null;

    // Seek Bar
    private SeekBar mControlAlpha = null;

    // Edit
    private EditText mCustomDlgEdit = null;

    // Spinner
    private Spinner mSpinner = null;
    private Spinner mHiddenPwSelectSpinner = null;

    // IS re pw
    private boolean mIsRePw = false;

    /**
     * These hold the spinner positions last reported to onItemSelected, not the labels, and are
     * what OK saves; both start at 0 until a selection is reported.
     */
    private int mLockOnValue = 0;
    private int mHiddenPwSelect = 0;

    /**
     * True from onCreate until the first checked-change callback. The colour button opens
     * DefaultBg only after it is cleared, so a click made while it is still true does nothing.
     */
    private boolean misInit = false;

    // Preferences
    private SmartPreferences mPreferences = new SmartPreferences();


    // Get Statusbar Height
    private void saveStatusBarHeight(){
        // The top of the window's visible display frame is taken as the status bar height. This
        // only gives a real value once the window is laid out, which holds here because the method
        // is only called from the OK click. The title-bar difference is computed but not stored.
        Rect rectgle= new Rect();
        Window window= getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        int StatusBarHeight= rectgle.top;

        int contentViewTop =
                window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int TitleBarHeight= contentViewTop - StatusBarHeight;



        mPreferences.saveStatusBarHeight(mContext, StatusBarHeight);

    }

    /**
     * The order matters. Listeners are attached before the stored states are applied with
     * setChecked and setProgress, so those calls run the same callbacks a user action would: they
     * update fields, move views and can clear misInit.
     */
    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main);

        misInit = true;
        mThis = this;

        mContext = getApplicationContext();
        mMainLayout = (LinearLayout)findViewById(R.id.mainLayout);
        mBgLayout = (LinearLayout)findViewById(R.id.bgMainLayout);
        mBtnOK = (Button) findViewById(R.id.OK);
        mBtnCancel = (Button) findViewById(R.id.Cancel);
        mBtnLaunchList = (Button) findViewById(R.id.launchList);

        mTextViewPw = (TextView) findViewById(R.id.pw);
        mTextViewRePw = (TextView) findViewById(R.id.repw);
        mKeypadType1 = (RadioButton) findViewById(R.id.keypadtype1);
        mKeypadType2 = (RadioButton) findViewById(R.id.keypadtype2);
        mimgselect1 = (RadioButton) findViewById(R.id.imgselect1);
        mimgselect2 = (RadioButton) findViewById(R.id.imgselect2);



        mMainLock = (RadioButton) findViewById(R.id.mainlockcheckbox);
        mAppLock = (RadioButton) findViewById(R.id.applockcheckbox);



        // Dlg
        mBtnInfo = (Button)findViewById(R.id.btninfo);
        mBtnGuide = (Button)findViewById(R.id.btnguide);
        mBtnGally = (Button)findViewById(R.id.btngally);
        mBtnColor = (Button)findViewById(R.id.btnColor);


        // Seek Bar
        mControlAlpha = (SeekBar)findViewById(R.id.controlAlpha);

        // Spinner
        mSpinner = (Spinner)findViewById(R.id.lockonTimer);

        // Spinner
        mHiddenPwSelectSpinner = (Spinner)findViewById(R.id.hiddenPwSelect);

        // AdView
        mAdView = (AdView)findViewById(R.id.ADMobAD);

        // App List Select Button
        mAppListSelectLayout = (LinearLayout)findViewById(R.id.appListSelectLayout);
        mAppListSelectSubLayout = (LinearLayout)findViewById(R.id.appListSelectSubLayout);


        // All buttons route to the single onClick below; radio buttons route to onCheckedChanged.
        mBtnOK.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnLaunchList.setOnClickListener(this);
        mBtnInfo.setOnClickListener(this);
        mBtnGuide.setOnClickListener(this);
        mBtnGally.setOnClickListener(this);
        mBtnColor.setOnClickListener(this);
        mKeypadType1.setOnCheckedChangeListener(this);
        mKeypadType2.setOnCheckedChangeListener(this);
        mimgselect1.setOnCheckedChangeListener(this);
        mimgselect2.setOnCheckedChangeListener(this);

        // OnSeekBarChange
        mControlAlpha.setOnSeekBarChangeListener(this);

        // Main Lock Checkbox
        mMainLock.setOnCheckedChangeListener(this);

        // App Lock Checkbox
        mAppLock.setOnCheckedChangeListener(this);

        // Both password fields are filled from storage, so when nothing is edited, OK saves the
        // same password again.
        mStrPw = mPreferences.loadPassword(this);
        mStrRePw = mPreferences.loadRePassword(this);
        mIntType = mPreferences.loadType(this);
        mIntKeypadType = mPreferences.loadKeypadType(this);

        mIntImgSelectType = mPreferences.loadBgImgType(this);
        // onProgressChanged is already attached, so this setProgress can write the loaded alpha
        // straight back to preferences.
        mControlAlpha.setProgress(mPreferences.loadBgAlpha(this));

        // Main Lock checkbox set
        if(mPreferences.loadMainLock(this) == 1){
            // With main lock stored as 1, the app-list selector is taken out of the layout; an app
            // lock of 1 shows it again through onCheckedChanged.
            mMainLock.setChecked(true);

            // it is only main lock so not draw app list select button
            mAppListSelectLayout.removeView(mAppListSelectSubLayout);
        }

        // App Lock checkbox set
        if(mPreferences.loadAppLock(this) == 1){
            mAppLock.setChecked(true);
        }

        mTextViewPw.setText(mStrPw);
        mTextViewRePw.setText(mStrRePw);

        // Both background buttons are removed first. Checking mimgselect1 or mimgselect2 just
        // below then adds back only the one that matches the stored image type, through
        // onCheckedChanged.
        mBgLayout.removeView(mBtnColor);
        mBgLayout.removeView(mBtnGally);
        if (mIntKeypadType == 1)
            mKeypadType1.setChecked(true);
        else
            mKeypadType2.setChecked(true);
        if (mIntImgSelectType == 1) {
            mimgselect1.setChecked(true);
        } else {
            mimgselect2.setChecked(true);
        }

        // View.setBackground exists only from API 16, so older devices take the
        // setBackgroundDrawable branch; both branches build the same normal/pressed selector for
        // the four text buttons.
        if(Build.VERSION.SDK_INT > 15){
            mBtnLaunchList.setBackground(Util.CreateSelector(getResources().getDrawable(
                    R.drawable.textbg), getResources().getDrawable(R.drawable.textbg_clk), null));
            mBtnGuide.setBackground(Util.CreateSelector(getResources().getDrawable(
                    R.drawable.textbg), getResources().getDrawable(R.drawable.textbg_clk), null));
            mBtnInfo.setBackground(Util.CreateSelector(getResources().getDrawable(
                    R.drawable.textbg), getResources().getDrawable(R.drawable.textbg_clk), null));
            mBtnGally.setBackground(Util.CreateSelector(getResources().getDrawable(
                    R.drawable.textbg), getResources().getDrawable(R.drawable.textbg_clk), null));
        }
        else{
            mBtnLaunchList.setBackgroundDrawable(Util.CreateSelector
                    (getResources()
                            .getDrawable(
                                    R.drawable.textbg), getResources().getDrawable(R.drawable.textbg_clk), null));
            mBtnGuide.setBackgroundDrawable(Util.CreateSelector(getResources().getDrawable(
                    R.drawable.textbg), getResources().getDrawable(R.drawable.textbg_clk), null));
            mBtnInfo.setBackgroundDrawable(Util.CreateSelector(getResources().getDrawable(
                    R.drawable.textbg), getResources().getDrawable(R.drawable.textbg_clk), null));
            mBtnGally.setBackgroundDrawable(Util.CreateSelector(getResources().getDrawable(
                    R.drawable.textbg), getResources().getDrawable(R.drawable.textbg_clk), null));
        }

        // The agreement dialog appears while the stored agree state is 0. The password check
        // follows when a password has already been saved, so both dialogs can be stacked on the
        // first screen.
        if(mPreferences.loadAgreeState(mContext) == 0){
            agree_popup();
        }

        if(mPreferences.loadIsRunningPrefrences(mContext)){    // Is start setting password
            show_password_cmp();
        }


        // Add Lock on timer spinner
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(
                this, R.array.choice_timer, R.layout.my_normal_spinner_item_style);
        // Spinner entries come from resource arrays. The stored index is applied with
        // setSelection, and that index must still fall within the array.
        mSpinner.setAdapter(adapter1);
        mSpinner.setOnItemSelectedListener(this);

        // Load Lock onTime Value From Preferences
        mSpinner.setSelection(mPreferences.loadLockOnTimer(mThis));

        // Add Hidden pw select spinner
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
                this, R.array.choice_hidden, R.layout.my_normal_spinner_item_style);
        // The hidden-password spinner works the same way as the timer spinner, storing and
        // restoring a position index.
        mHiddenPwSelectSpinner.setAdapter(adapter2);
        mHiddenPwSelectSpinner.setOnItemSelectedListener(this);

        // Load Hidden pw select Value From Preferences
        mHiddenPwSelectSpinner.setSelection(mPreferences.loadHiddenPwSelect(mThis));
    }

    /**
     * Opens the launcher/app-list screen. The message's what value is ignored, so any message sent
     * here starts the activity.
     */
    private Handler mStartActivity = new Handler(){
        public void handleMessage(Message msg){
            Intent filter = new Intent(mContext, LaunchListViewActivity.class);
            // mContext is the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK is
            // needed for startActivity to be accepted.
            filter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            filter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            mContext.startActivity(filter);
        }
    };

    /**
     * Lets a wrong password reopen the check dialog as a new message on the main thread, after the
     * current dialog's click has finished and the dialog has closed.
     */
    private Handler mPwCheckPopup = new Handler(){
        public void handleMessage(Message msg){
            show_password_cmp();
        }
    };

    // Check Password
    void show_password_cmp(){
        mIsRePw = true;

        // Builds a fresh password dialog each time it is called. Cancelling it finishes the
        // activity, so the settings cannot be reached without the stored password.
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_pop,
                (ViewGroup)findViewById(R.id.customDlg));
        mCustomDlgEdit = (EditText)layout.findViewById(R.id.pwInsert);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        AlertDialog dlg = builder.create();
        dlg.setTitle("패스워드 확인");
        dlg.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dlg.setButton(AlertDialog.BUTTON_POSITIVE, "확인", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                // The input is compared with the password read from preferences at click time. A
                // mismatch clears the field and queues mPwCheckPopup, so a new dialog opens; a
                // match just clears the field and lets the dialog close.
                if(mCustomDlgEdit.getText().toString()
                        .equals(mPreferences.loadPassword(mContext)) == false){
                    mCustomDlgEdit.setText("");
                    mPwCheckPopup.sendEmptyMessage(0);
                }
                else{
                    mCustomDlgEdit.setText("");
                }
            }
        });
        dlg.show();
        mIsRePw = false;
    }



    // Show Agree Dlg
    void agree_popup(){
        // The agreement layout is inflated without a parent, and its own button, rather than a
        // dialog button, decides the outcome.
        View Dialer = LayoutInflater.from(this).inflate(R.layout.popup_agree, null);
        TextView mDialogText = (TextView)Dialer.findViewById(R.id.bodyField);
        mDialogText.setTextColor(Color.YELLOW);
        mDlgButton = (Button)Dialer.findViewById(R.id.showDialogBtn);
        mAgree = (RadioButton)Dialer.findViewById(R.id.agreeCheck);
        mDisagree = (RadioButton)Dialer.findViewById(R.id.disagreeCheck);

        mDlgButton.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v){
                alert_agreeDlg.dismiss();
                // Only a checked disagree button counts as refusal: it finishes the activity and
                // stores 0, so the dialog returns on the next launch. Any other state stores 1 and
                // shows the guide if it has not been acknowledged yet.
                if(mDisagree.isChecked()){
                    finish();
                    mPreferences.saveAgreeState(mContext, 0);
                }
                else{
                    mPreferences.saveAgreeState(mContext, 1);
                    // if not set guide
                    if(mPreferences.loadGuideState(mContext) == 0){
                        guide_popup();
                    }
                }
            }
        });
        // Either radio being checked only relabels the confirm button; the choice is read from
        // mDisagree when the button is clicked.
        mAgree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mDlgButton.setText("확인");
                }
            }
        });
        mDisagree.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mDlgButton.setText("확인");
                }
            }
        });

        AlertDialog.Builder alert_agree = new AlertDialog.Builder(this);
        alert_agree.setView(Dialer);
        alert_agreeDlg = alert_agree.create();
        // Cancelling the agreement dialog, for example with back, finishes the activity without
        // saving any agree state.
        alert_agreeDlg.setOnCancelListener(new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        alert_agreeDlg.show();
    }

    // Show Info Dlg
    private void info_popup(){
        // The info dialog's own OK button dismisses it through mInfoDlg, which is assigned before
        // show, so the button always has a dialog to close.
        View info = LayoutInflater.from(this).inflate(R.layout.popup_info, null);
        mBtnInfoDlgOk = (Button) info.findViewById(R.id.btnInfoOk);
        mBtnInfoDlgOk.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v){
                mInfoDlg.dismiss();
            }
        });

        AlertDialog.Builder alert_agree = new AlertDialog.Builder(this);
        alert_agree.setView(info);
        mInfoDlg = alert_agree.create();
        mInfoDlg.show();
    }

    // guide_popup
    private void guide_popup(){
        View info = LayoutInflater.from(this).inflate(R.layout.guide, null);
        Button guideOk = (Button) info.findViewById(R.id.btnGuideOk);
        // Acknowledging the guide stores guide state 1, which stops agree_popup from showing it
        // again; the guide button in the settings can still open it.
        guideOk.setOnClickListener(new Button.OnClickListener(){
            public void onClick(View v){
                // guide state check
                mPreferences.saveGuideState(mContext, 1);
                mGuideDlg.dismiss();
            }
        });

        AlertDialog.Builder alert_agree = new AlertDialog.Builder(this);
        alert_agree.setView(info);
        mGuideDlg = alert_agree.create();
        mGuideDlg.show();
    }

    // Check Runing Process
    public static boolean isRunningProcess(Context context, String packageName) {

        // Walks the running app processes and matches on process name. This finds a package only
        // when its process runs under a name equal to the package name.
        boolean isRunning = false;
        ActivityManager actMng = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = actMng
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo rap : list) {

            if (rap.processName.equals(packageName)) {
                isRunning = true;
                break;
            }
        }

        return isRunning;

    }

    // Get Current Home Activity
    private void saveCurrentHomeActivity() {

        // Finds the home-screen apps with an implicit MAIN/HOME/DEFAULT intent and resolves them
        // through the package manager.
        Intent intent = new Intent( "android.intent.action.MAIN" );

        intent.addCategory( "android.intent.category.HOME" );
        intent.addCategory( "android.intent.category.DEFAULT" );

        List<ResolveInfo> infos =
                getPackageManager().queryIntentActivities( intent,
                        PackageManager.GET_META_DATA );

        // The first home activity whose package has a running process, other than this app's own
        // package, is stored as "package/activityClass". If none matches, nothing is saved.
        for ( ResolveInfo rinfo : infos )
        {
            if ( rinfo != null && ( isRunningProcess( getApplicationContext(), rinfo.activityInfo.packageName ) ))
            {
                if(getPackageName().equals(rinfo.activityInfo.packageName) == false ){
                    Log.d("TEST", rinfo.activityInfo.packageName);
                    mPreferences.saveLauncher
                            (this, rinfo.activityInfo.packageName + "/" +
                                    rinfo.activityInfo.name);
                    break;
                }
            }
        }

    }


    // When Changed Activity life cycle, Call this Method
    protected void onResume() {
        super.onResume();
        // A new ad request is made on every resume, so the banner reloads each time the screen
        // returns to the foreground.
        if(mAdView != null){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on which stored button was clicked. Only OK and Cancel end the activity; the
     * others open dialogs, screens or the gallery picker.
     */
    public void onClick(View v) {
        if (mBtnOK == v) {

            // The image path is read before validation because the gallery check below needs it.
            // It comes from preferences, where onActivityResult stores it as soon as a crop
            // returns.
            String imgPath = mPreferences.loadBackImgPath(this);

            mStrPw = mTextViewPw.getText().toString();
            mStrRePw = mTextViewRePw.getText().toString();
            // The checks run in order and stop at the first failure, each showing a toast and
            // leaving the activity open: the two entries must match, the length must be 4 to 6
            // characters, and gallery mode needs a stored image path.
            if (mStrPw.equals(mStrRePw) == false) {
                Toast.makeText(this, "패스워드를 다시 확인해 주세요.", Toast.LENGTH_LONG)
                        .show();
            } else if(mStrPw.length() < 4 || mStrPw.length() > 6){
                Toast.makeText(this, "4~6 자리의 숫자를 입력하셔 합니다.", Toast.LENGTH_LONG)
                        .show();
            } else if(mIntImgSelectType == 1 && imgPath.length() <= 0){
                Toast.makeText(this, "갤러리 이미지를 선택하세요.", Toast.LENGTH_LONG)
                        .show();
            }
            else{
                // Filtering Same Value
                boolean check = false;
                // Counts distinct digits by using each digit as a map key; the concatenated values
                // are built but only the map size is read. For "1123" the keys are 1, 2 and 3,
                // size 3, accepted; for "1122" the keys are 1 and 2, size 2, rejected. Each
                // character must be a digit, because Integer.valueOf throws NumberFormatException
                // on anything else.
                Map<Integer, String> pwSet = new HashMap<Integer, String>();
                for(int i=0; i<mStrPw.length(); i++){
                    String sumData = pwSet.get(Integer.valueOf(String.valueOf(mStrPw.charAt(i))));
                    if(sumData != null){
                        sumData = sumData + String.valueOf(mStrPw.charAt(i));
                    }
                    else{
                        sumData = String.valueOf(mStrPw.charAt(i));
                    }

                    pwSet.put(Integer.valueOf(String.valueOf(mStrPw.charAt(i))), sumData);
                }

                // Map size is the number of distinct digits; fewer than 3 is rejected
                if(pwSet.size() < 3){
                    check = true;
                }

                if(check){
                    Toast.makeText(this, "서로다른 3개의 숫자를 사용하여 패스워드를 설정해 주세요.", Toast.LENGTH_LONG)
                            .show();
                }
                else{
                    // Only reached when every check passes, so preferences never hold a password
                    // that failed validation.
                    mPreferences.savePassword(this, mStrPw);
                    mPreferences.saveRePassword(this, mStrRePw);
                    mPreferences.saveType(this, mIntType);
                    mPreferences.saveKeypadType(this, mIntKeypadType);
                    mPreferences.saveBgImgType(this, mIntImgSelectType);

                    // For Lock On Timer
                    mPreferences.saveLockOnTimer(mThis, mLockOnValue);

                    // for Hidden Pw
                    mPreferences.saveHiddenPwSelect(this, mHiddenPwSelect);

                    // It is Set Password?
                    mPreferences.saveIsRunningPreferences(this, true);

                    // When Changed Password, Init hidden Password
                    mPreferences.saveHiddenPassword(this, "");

                    // When Changed Password, Init Lock State
                    mPreferences.saveLockState(this, 0);

                    // Runs here rather than in onCreate because the window is laid out by the time
                    // a button can be clicked.
                    saveStatusBarHeight();

                    // Asign Set Lock value
                    if(mMainLock.isChecked()){
                        mPreferences.saveMainLock(this, 1);
                    }
                    else{
                        mPreferences.saveMainLock(this, 0);
                    }

                    // When setting application list pref set applock type 1
                    // else set 0
                    if(mAppLock.isChecked()){
                        mPreferences.saveAppLock(this, 1);
                    }
                    else{
                        mPreferences.saveAppLock(this, 0);
                    }

                    // Restart Lock Screen Service
                    stopLockScreenService();
                    // Stopping before starting makes the service start again after all the
                    // preferences above have been written.
                    startLockScreenService();

                    finish();
                }
            }
        } else if (mBtnCancel == v) {

            // It is Cancle Set Password?
            mPreferences.saveIsRunningPreferences(this, false);
            // Cancel marks the password as not set and stops the service, so the next launch skips
            // the password check dialog.
            stopLockScreenService();

            finish();
        } else if (mBtnLaunchList == v) {
            // The launch list is opened through the handler rather than directly; the value 1002
            // is not read by it.
            mStartActivity.sendEmptyMessage(1002);
        } else if (mBtnInfo == v) {
            info_popup();
        } else if (mBtnGuide == v) {
            guide_popup();
        } else if(mBtnColor == v){
            // The colour button only opens DefaultBg after misInit has been cleared by a
            // checked-change callback.
            if(misInit == false){
                Intent filter = new Intent(mThis, DefaultBg.class);
                startActivity(filter);
            }
        } else if(mBtnGally == v){
            // Asks a gallery app to pick and crop an image at the 10:16 ratio, writing the JPEG to
            // the temp file on external storage. The crop extras only work with pickers that
            // honour them.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", PROFILE_IMAGE_ASPECT_X);
            intent.putExtra("aspectY", PROFILE_IMAGE_ASPECT_Y);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);
            // Every pick writes to the same temp file, so a new crop replaces the previous
            // background image in place.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, REQ_CODE_PICK_IMAGE);
        }
    }

    private Uri getTempUri() {
        File f = getTempFile();
        return f == null ? null : Uri.fromFile(f);
    }

    /**
     * Returns null when external storage is not mounted; otherwise it returns the file on external
     * storage named by TEMP_PHOTO_FILE.
     */
    private File getTempFile() {
        if (isSDCARDMOUNTED()) {

            File f = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE);
            try {
                // createNewFile returns false if the file already exists, and an IOException is
                // ignored, so the same File object is returned either way.
                f.createNewFile();
            } catch (IOException e) {

            }
            return f;
        } else {
            return null;
        }
    }

    /**
     * Only the MEDIA_MOUNTED state counts; read-only or absent storage returns false.
     */
    private boolean isSDCARDMOUNTED() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    // Radio Change Event
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts. Choosing a background type swaps which of the colour
        // or gallery buttons sits in mBgLayout, and choosing a lock type shows or hides the
        // app-list selector.
        if (isChecked) {
            if (buttonView == mKeypadType1) {
                mIntKeypadType = 1;
            } else if (buttonView == mKeypadType2) {
                mIntKeypadType = 2;
            } else if (buttonView == mimgselect1) {
                // The button being added must not already have a parent, so this relies on the
                // other radio having removed it first, or on onCreate's removals at startup.
                mBgLayout.removeView(mBtnColor);
                mBgLayout.addView(mBtnGally);
                mIntImgSelectType = 1;
            } else if (buttonView == mimgselect2) {
                mBgLayout.removeView(mBtnGally);
                mBgLayout.addView(mBtnColor);
                mIntImgSelectType = 2;
            } else if(buttonView == mMainLock){
                mAppListSelectLayout.removeView(mAppListSelectSubLayout);
            } else if(buttonView == mAppLock){
                mAppListSelectLayout.removeView(mAppListSelectSubLayout);
                mAppListSelectLayout.addView(mAppListSelectSubLayout);
            }
        }

        // when complete init, change flag value
        if(misInit) misInit = false;
    }

    // Start Lock ForeGround Service
    private void startLockScreenService(){
        // startService runs the service with the settings just saved; the same intent target is
        // used by stopLockScreenService.
        Intent serviceIntent = new Intent(this, AlwaysOnTopService.class);
        startService(serviceIntent);
    }

    // Stop Lock Screen ForeGround Service
    private void stopLockScreenService(){
        // Ends the service; the OK path calls this right before starting it again.
        Intent serviceIntent = new Intent(this, AlwaysOnTopService.class);
        stopService(serviceIntent);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The image is not taken from the returned data; only the fixed temp-file path is
        // recorded.
        switch (requestCode) {
            case REQ_CODE_PICK_IMAGE:

                // A cancelled pick, or a result with no intent, stores nothing, so a previously
                // saved path stays in place.
                if (resultCode == RESULT_OK && data != null) {
                    // Builds the same external-storage path that getTempFile used for the crop
                    // output.
                    String filePath = Environment.getExternalStorageDirectory() + "/" + TEMP_PHOTO_FILE;

                    // Save mImage Path
                    mPreferences.saveBackImgPath(this, filePath);

                }

                break;
        }
    }

    // Select Spinner Item
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // Only the position index is kept, and it is saved on OK. The calls caused by onCreate's
        // setSelection also land here, so untouched spinners save their loaded positions.
        if(parent == mSpinner)
            mLockOnValue  = position;
        else if(parent == mHiddenPwSelectSpinner)
            mHiddenPwSelect = position;
    }

    /**
     * Nothing to do when the selection is cleared; the last reported positions stay in the fields.
     */
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void colorChanged(int color) {

        // Saved immediately, not on OK, so a picked colour persists even if the user cancels.
        mPreferences.saveBgColor(mThis, color);
    }


    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Every change, including the setProgress call in onCreate, is saved at once whatever
        // fromUser is, so Cancel does not undo an alpha change.
        mPreferences.saveBgAlpha(this, progress);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
