/*
 * Starts AlwaysOnTopService after the device finishes booting, but only when the stored running
 * flag read through SmartPreferences is true. Before starting the service, it sets the service's
 * static boot flag. Two Handler fields also sit here: one is empty, and the other reads a stored
 * "package/class" string and launches that component as a home-category MAIN activity.
 */
package com.cydanex.umsync_lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydanex.umsync_lock.util.SmartPreferences;

public class BootReceiver extends BroadcastReceiver {

	private Context mContext = null;
	private SmartPreferences mSaveSettingValue = new SmartPreferences();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// Broadcasts with any other action fall through and do nothing.
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			Log.e("BootReceiver", "ACTION_BOOT_COMPLETED");
			boolean isSmartGuard = mSaveSettingValue.loadIsRunningPrefrences(mContext);
			if (isSmartGuard) {
				// The static flag is set before startService, so it is already in place when the
				// service starts.
				AlwaysOnTopService.mIsBoot = true;
				Intent i = new Intent(mContext, AlwaysOnTopService.class);
				mContext.startService(i);
			}
		} 
	}

	private Handler mStartActivity = new Handler() {
		public void handleMessage(Message msg) {
			
		}

	

		
	};
	
	private Handler mStartHomeActivity = new Handler() {
		public void handleMessage(Message msg) {
			// The stored value is read as "package/class". For example, "a.b/a.b.Home" gives
			// package "a.b" at index 0 and class "a.b.Home" at index 1.
			String[] launcherName = mSaveSettingValue.loadLauncher(mContext).split("/");
			if (launcherName != null) {
				Intent activityIntent = new Intent();
				activityIntent.setClassName(launcherName[0], launcherName[1]);
				activityIntent.setAction("android.intent.action.MAIN");
				activityIntent.addCategory("android.intent.category.HOME");
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				mContext.startActivity(activityIntent);
				mContext.startActivity(activityIntent);

			}
		}
	
			
	};
	
}
