/*
 * Forwards Activity lifecycle events to the process-wide DownjoySdkManager: onCreate creates it
 * and initializes the SDK, and pause, resume and destroy are passed on. The other handlers call
 * peekInstance and use its result, so onCreate must run first. The inForeground flag is cleared
 * when onStop finds the app's process no longer in the foreground, and it is set again on resume.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.belsanex.cn.ganga.base.IActivityStub;

import java.util.List;

public final class ActivityLifecycleStub implements IActivityStub {
	private boolean inForeground = true;

	@Override
	public final void applicationDestroy(Activity act) {
	}

	@Override
	public final void applicationInit(Activity act) {
	}

	@Override
	public final void onActivityResult(Activity act, int requestCode, int resultCode, Intent intent) {
	}

	@Override
	public final void onCreate(Activity act) {
		// Creates the singleton only if it is absent; init then replaces the manager's activity
		// with this one.
		DownjoySdkManager.getInstance(act);
		DownjoySdkManager.peekInstance().init(act);//呼叫初始化方法	
	}

	@Override
	public final void onDestroy(Activity act) {
		DownjoySdkManager.peekInstance().destroy();
	}

	@Override
	public final void onNewIntent(Intent intent) {
		DownjoySdkManager.peekInstance();
	}

	@Override
	public final void onPause(Activity act) {
		DownjoySdkManager.peekInstance().pause();		
	}

	@Override
	public final void onRestart(Activity act) {
		DownjoySdkManager.peekInstance();
	}

	@Override
	public final void onResume(Activity act) {
		DownjoySdkManager.peekInstance().resume(act);
		if(!inForeground){
			inForeground = true;
		}
	}

	@Override
	public final void onStop(Activity act) {
		ActivityManager am = (ActivityManager) act.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packagname = act.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am
				.getRunningAppProcesses();

		// A null process list leaves this false, so the app counts as being in the background.
		boolean isInForeground = false;
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only the process whose name equals the package name is checked.
				if (appProcess.processName.equals(packagname)) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						isInForeground = true;
						break;
					}
				}
			}
		}

		if (!isInForeground) {
			inForeground = false;
		}
	}

}
