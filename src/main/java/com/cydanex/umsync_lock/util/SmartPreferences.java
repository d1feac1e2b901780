/*
 * Persists the app's settings in one private SharedPreferences file. Each scalar setting has a
 * load method that returns the stored value or a fixed default, and a save method that writes one
 * key and commits it. An instance keeps no data beyond the key names, so any instance, given a
 * Context of the app, reads and writes the same store. Launcher packages are kept under one key as
 * a single comma-terminated string, which the add, delete and get methods build, rewrite and
 * return.
 */
package com.cydanex.umsync_lock.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SmartPreferences {

	/**
	 * Name of the preferences file every method opens; changing it makes all previously saved
	 * settings unreachable.
	 */
	private String PREFERENCE_NAME = "SMARTGUARD";
	/**
	 * These strings are what is written to storage. Renaming one leaves any value saved under the
	 * old key behind, and its load method then falls back to its default.
	 */
	private String KEY_SMART_PASSWORD = "PASSWORD";
	private String KEY_SMART_REPASSWORD = "REPASSWORD";
	private String KEY_SMART_KEYPADTYPE = "KEYPADTYPE";
	private String KEY_SMART_BGIMGTYPE = "BGIMGTYPE";
	private String KEY_SMART_TYPE = "TYPE";
	private String KEY_SMART_HIDDENPASSWORD = "HIDDENPASSWORD";
	private String KEY_SMART_RUNNING = "RUNNING";
	private String KEY_SAVE_LAUNCHER = "SAVELAUNCHER";
	private String KEY_STATUSBAR_HEIGHT = "STATUSBARHEIGHT";
	private String KEY_LOCK_STATE = "LOCKSTATE";
	/**
	 * Read and written by loadMainLock and saveMainLock.
	 */
	private String KEY_SLIDELOCK_STATE = "SLIDELOCKSTATE";
	/**
	 * Read and written by loadAppLock and saveAppLock.
	 */
	private String KEY_STATUSBARLOCK_STATE = "STATUSBARLOCKSTATE";
	
	private String KEY_AGREE_STATE = "AGREESTATE";
	private String KEY_GUIDE_STATE = "GUIDESTATE";

	private String KEY_LAUNCHER_LIST = "LAUNCHERLIST";
	private String KEY_BACKGROUND_IMG = "BACKGROUNDIMG";
	private String KEY_LOCKONTIMER_VALUE = "LOCKONTIMER";

	private String KEY_HIDDENSELECT_VALUE = "HIDDENSELECT";
	
	private String KEY_BGCOLOR = "BGCOLOR";
	private String KEY_BGALPHA = "BGALPHA";
	
	private String KEY_DEFAULTIMG_INDEX = "DEFAULTIMAGEINDEX";
	
	public SmartPreferences() { }

	/**
	 * Returns an empty string when no password has been saved, so callers cannot tell an unset
	 * password from a saved empty one.
	 */
	public String loadPassword(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return pref.getString(KEY_SMART_PASSWORD, "");
	}

	/**
	 * commit writes to disk before returning, on the calling thread; its success flag is not
	 * passed back to the caller. Every save method below follows the same pattern.
	 */
	public void savePassword(Context context, String pw) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_SMART_PASSWORD, pw);
		editor.commit();
	}		
	
	public String loadLauncher(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return pref.getString(KEY_SAVE_LAUNCHER, "");
	}

	public void saveLauncher(Context context, String pkgname) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_SAVE_LAUNCHER, pkgname);
		editor.commit();
	}		
	
	public String loadRePassword(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return pref.getString(KEY_SMART_REPASSWORD, "");
	}

	public void saveRePassword(Context context, String repw) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_SMART_REPASSWORD, repw);
		editor.commit();
	}

	public String loadHiddenPassword(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return pref.getString(KEY_SMART_HIDDENPASSWORD, "");
	}

	public void saveHiddenPassword(Context context, String hiddenPw) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_SMART_HIDDENPASSWORD, hiddenPw);
		editor.commit();
	}
	
	public String loadBackImgPath(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getString(KEY_BACKGROUND_IMG, "");
	}

	public void saveBackImgPath(Context context, String path) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_BACKGROUND_IMG, path);
		editor.commit();
	}

	/**
	 * Each int load uses getInt, which throws ClassCastException if the key was ever stored with
	 * another type, so these keys must always be saved as ints. Unset, this returns 0.
	 */
	public int loadLockOnTimer(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_LOCKONTIMER_VALUE, 0);
	}

	public void saveLockOnTimer(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_LOCKONTIMER_VALUE, type);
		editor.commit();
	}
	
	/**
	 * Defaults to 6 when no index has been saved.
	 */
	public int loadDefaultImgIndex(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_DEFAULTIMG_INDEX, 6);
	}

	public void saveDefaultImgIndex(Context context, int index) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_DEFAULTIMG_INDEX, index);
		editor.commit();
	}
	
	public int loadHiddenPwSelect(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_HIDDENSELECT_VALUE, 0);
	}

	public void saveHiddenPwSelect(Context context, int hiddenPwNum) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_HIDDENSELECT_VALUE, hiddenPwNum);
		editor.commit();
	}

	/**
	 * Defaults to 1, not 0 as most int settings here do.
	 */
	public int loadType(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_SMART_TYPE, 1);
	}

	public void saveType(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_SMART_TYPE, type);
		editor.commit();
	}	
	
	/**
	 * Returns the literal shown when unset. The color and the alpha are written under separate
	 * keys, so saving one never changes the other.
	 */
	public int loadBgColor(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_BGCOLOR, 0xffffb34c);
	}

	public void saveBgColor(Context context, int color) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_BGCOLOR, color);
		editor.commit();
	}
	
	public int loadBgAlpha(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_BGALPHA, 255);
	}

	public void saveBgAlpha(Context context, int color) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_BGALPHA, color);
		editor.commit();
	}
	
	/**
	 * Guide and agree states read as 0 until first saved.
	 */
	public int loadGuideState(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_GUIDE_STATE, 0);
	}

	public void saveGuideState(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_GUIDE_STATE, type);
		editor.commit();
	}
	
	public int loadAgreeState(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_AGREE_STATE, 0);
	}

	public void saveAgreeState(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_AGREE_STATE, type);
		editor.commit();
	}	

	/**
	 * Uses the slide-lock key and defaults to 1, so the main lock reads as 1 before anything is
	 * saved.
	 */
	public int loadMainLock(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_SLIDELOCK_STATE, 1);
	}

	public void saveMainLock(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_SLIDELOCK_STATE, type);
		editor.commit();
	}

	/**
	 * Uses the status-bar-lock key, defaulting to 0.
	 */
	public int loadAppLock(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_STATUSBARLOCK_STATE, 0);
	}

	public void saveAppLock(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_STATUSBARLOCK_STATE, type);
		editor.commit();
	}

	
	public int loadLockState(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_LOCK_STATE, 0);
	}

	public void saveLockState(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_LOCK_STATE, type);
		editor.commit();
	}
	
	/**
	 * Defaults to 1 when no height has been stored.
	 */
	public int loadStatusBarHeight(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_STATUSBAR_HEIGHT, 1);
	}

	public void saveStatusBarHeight(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_STATUSBAR_HEIGHT, type);
		editor.commit();
	}
	
	/**
	 * Keypad and background image types both default to 2.
	 */
	public int loadKeypadType(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_SMART_KEYPADTYPE, 2);
	}

	public void saveKeypadType(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_SMART_KEYPADTYPE, type);
		editor.commit();
	}

	public int loadBgImgType(Context context) {		
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);		
		return pref.getInt(KEY_SMART_BGIMGTYPE, 2);
	}

	public void saveBgImgType(Context context, int type) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(KEY_SMART_BGIMGTYPE, type);
		editor.commit();
	}

	/**
	 * Stored with putBoolean, so it must be read with getBoolean, as loadIsRunningPrefrences does.
	 */
	public void saveIsRunningPreferences(Context context, boolean isRunning) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(KEY_SMART_RUNNING, isRunning);
		editor.commit();
	}

	/**
	 * Returns false until saveIsRunningPreferences has stored a value.
	 */
	public boolean loadIsRunningPrefrences(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		return pref.getBoolean(KEY_SMART_RUNNING, false);
	}

	/**
	 * Appends the name and a trailing comma to the stored list, e.g. "" becomes "a," and then
	 * "a,b,". No duplicate check is made, so adding a twice gives "a,a,".
	 */
	public void addLauncherPreferences(Context context, String packageName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String packageNameList = pref.getString(KEY_LAUNCHER_LIST, "");
		SharedPreferences.Editor editor = pref.edit();
		packageNameList += packageName;
		packageNameList += ",";
		editor.putString(KEY_LAUNCHER_LIST, packageNameList);
		editor.commit();
	}

	/**
	 * Stores an empty string rather than removing the key; getString with an empty default reads
	 * both the same way.
	 */
	public void removeAllLauncherPreferences(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_LAUNCHER_LIST, "");
		editor.commit();
	}
	
	/**
	 * Rebuilds the list without every entry that matches packageName, so duplicates are all
	 * removed, and writes it back in the same comma-terminated form.
	 */
	public void deleteLauncherPreferences(Context context, String packageName) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String packageNameList = pref.getString(KEY_LAUNCHER_LIST, "");
		SharedPreferences.Editor editor = pref.edit();
		// split drops trailing empty strings, so "a,b," gives ["a", "b"]. An empty stored list
		// gives one empty entry, which is kept and rewritten as "," unless packageName matches the
		// empty string.
		String[] list = packageNameList.split(",");
		packageNameList = "";
		for(int i=0; i<list.length; i++) {
			// matches treats packageName as a regular expression that must cover the whole entry,
			// so a '.' in a package name matches any character: deleting "com.x" also drops an
			// entry "comax".
			if (!list[i].matches(packageName)) {
				packageNameList += list[i];
				packageNameList += ",";				
			}
		}
		editor.putString(KEY_LAUNCHER_LIST, packageNameList);
		editor.commit();
	}
	
	/**
	 * Returns the raw comma-terminated string, or an empty string if nothing was added; callers
	 * split it themselves.
	 */
	public String getLauncherPreferences(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		String packageNameList = pref.getString(KEY_LAUNCHER_LIST, "");		
		return packageNameList;
	}	
}
