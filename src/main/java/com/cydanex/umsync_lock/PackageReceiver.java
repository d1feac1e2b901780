/*
 * Restarts AlwaysOnTopService when a package-replaced broadcast arrives, but only if the stored
 * running flag is true. Package-added and package-removed broadcasts are matched and then ignored.
 */
package com.cydanex.umsync_lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cydanex.umsync_lock.util.SmartPreferences;

public class PackageReceiver extends BroadcastReceiver
{
	private SmartPreferences mSaveSettingValue = new SmartPreferences();
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		if (action.equals("android.intent.action.PACKAGE_ADDED")) {
			//새로운 패키지설치 되었을때 발생.
		}
		else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
			//패키지가 완전히 삭제되었을때 발생.
		}
		else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
			//패키지가 업데이트되었을때 발생.
			boolean flag = mSaveSettingValue.loadIsRunningPrefrences(context);
			
			if(flag == true) //서비스 설정값 가져오기
			{
				// If the service is already running, startService sends it another start request
				// rather than creating a second instance.
				Intent passwardService = new Intent(context, AlwaysOnTopService.class); 
				context.startService(passwardService);
			}
		}
    }
}
