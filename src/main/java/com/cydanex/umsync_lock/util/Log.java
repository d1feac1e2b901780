/*
 * Wraps android.util.Log behind two public static switches. DEBUG_MODE sends each message to
 * logcat under one fixed tag, with the caller's tag prefixed to the text. DEBUG_MODE_FILELOG also
 * appends the message to a file. Both start false, so every call does nothing until a caller sets
 * them.
 */
package com.cydanex.umsync_lock.util;

import java.io.BufferedWriter;
import java.io.FileWriter;

/**
 * 로그 정의 
 *
 */

public class Log {	
	public static boolean DEBUG_MODE = false;
	public static boolean DEBUG_MODE_FILELOG = false;
	private static String pmsvcTag = "[smartguard]";

	public static void d(String tag, String msg) {
		if (DEBUG_MODE) {
			android.util.Log.d(pmsvcTag, tag + " : " + msg);
		}
		if (DEBUG_MODE_FILELOG)	fileLog(tag, msg);
	}
	
	public static void e(String tag, String msg) {
		if (DEBUG_MODE) {
			android.util.Log.e(pmsvcTag, tag + " : " + msg);
		}	
		if (DEBUG_MODE_FILELOG)	fileLog(tag, msg);		
	}	
	public static void i(String tag, String msg) {
		if (DEBUG_MODE) {
			android.util.Log.i(pmsvcTag, tag + " : " + msg);
		}
		if (DEBUG_MODE_FILELOG)	fileLog(tag, msg);
	}
	public static void v(String tag, String msg) {
		if (DEBUG_MODE) {
			android.util.Log.v(pmsvcTag, tag + " : " + msg);
		}
		if (DEBUG_MODE_FILELOG)	fileLog(tag, msg);
	}
	public static void w(String tag, String msg) {
		if (DEBUG_MODE) {
			android.util.Log.w(pmsvcTag, tag + " : " + msg);
		}
		if (DEBUG_MODE_FILELOG)	fileLog(tag, msg);
	}
		
    /**
     * Opens the file in append mode for each message, writes one line with a millisecond timestamp
     * and closes it; failures go to logcat even when DEBUG_MODE is off.
     */
    private static void fileLog(String tag, String message) {
		BufferedWriter logSave;
		try {
			logSave = new BufferedWriter(new FileWriter("/sdcard/pmsvc.log",true));
			if(logSave != null) {	
				logSave.append( "[" +System.currentTimeMillis()+ "]" + tag + ": \t"+ message + "\n");	
				logSave.flush();
				logSave.close();
			}
		}
		catch(Exception e) {
			android.util.Log.e("fileLog Failed", e.getMessage());
		}
	}
}
