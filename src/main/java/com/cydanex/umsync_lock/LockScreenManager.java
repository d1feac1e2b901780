package com.cydanex.umsync_lock;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Turns the system keyguard off while the app's own lock is in charge, and back on.
 */
public class LockScreenManager {

	private KeyguardManager.KeyguardLock mKeyguardLock;

	public LockScreenManager(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		mKeyguardLock = keyguardManager.newKeyguardLock("umsync_lock");
	}

	public void disableUnlock() {
		mKeyguardLock.disableKeyguard();
	}

	public void enableUnlock() {
		mKeyguardLock.reenableKeyguard();
	}
}
