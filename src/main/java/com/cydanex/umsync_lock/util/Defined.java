/*
 * String constants shared by the app: a package and activity name, a broadcast action, and two
 * device model identifiers.
 */
package com.cydanex.umsync_lock.util;

/**
 * 전역 변수 정의 
 *
 */

public class Defined {	
	public static final String PKG_NAME = "com.test.hardlock";
	public static final String LOCKSCREEN_ACTIVITY = "com.test.hardlock.HardLockScreenActivity";
	public static final String CALL_ACTION = "com.cydanex.shadow_otp.action.CALL_ACTION";

	public static final String MODEL_GAL_S = "SHW-M110S";	// Gal S
	public static final String MODEL_GAL_A = "SHW-M100S";	// Gal A

}
