/*
 * Base type for one platform's SDK adapter: it holds the game activity and handler it was built
 * with, and each subclass implements the account, payment, reporting and lifecycle calls declared
 * here. Most calls return nothing, so their results can reach the game only by some other path;
 * the flag, version, UID, user name and session getters answer directly as strings.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;

/**
 * A platform SDK as the game sees it: account, pay and the hooks of the game activity's life.
 */
public abstract class DorvaZoSDK {
	/**
	 * Final and set only in the constructor; subclasses reach them through the two getters.
	 */
	private final Activity mGameActivity;
	private final Handler mGameHandler;

	public DorvaZoSDK(Activity gameActivity, Handler gameHandler) {
		mGameActivity = gameActivity;
		mGameHandler = gameHandler;
	}

	public Activity getGameActivity() {
		return mGameActivity;
	}

	/**
	 * Work posted to this handler runs on the thread of its looper.
	 */
	public Handler getGameHandler() {
		return mGameHandler;
	}

	public abstract void init();

	public abstract String getPlatformFlag(String extra);

	public abstract String getPlatformVersion();

	public abstract void OtherPlatformLogin(DorvaZoCommonBean commonBean);

	public abstract void OtherPlatformLogout(DorvaZoCommonBean commonBean);

	public abstract String OtherPlatformGetUID(DorvaZoCommonBean commonBean);

	public abstract String OtherPlatformGetUserName(DorvaZoCommonBean commonBean);

	public abstract String OtherPlatformSessionID(DorvaZoCommonBean commonBean);

	public abstract void OtherPlatformPay(DorvaZoPayInfoBean payInfoBean);

	public abstract void exitApp();

	public abstract void OtherPlatformPersonalCenter(DorvaZoCommonBean commonBean);

	public abstract void OtherPlatformPostSrever(DorvaZoServerInfoBean serverInfoBean);

	public abstract void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean roleInfoBean);

	public abstract void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean roleInfoBean);

	public abstract void OtherPlatformPostEnterApp(DorvaZoCommonBean commonBean);

	public abstract void OtherPlatformFeedBack(DorvaZoCommonBean commonBean);

	public abstract void OtherPlatformBBS(DorvaZoCommonBean commonBean);

	public abstract void OtherPlatformExpandNative(DorvaZoCustomMethodBean customMethodBean);

	/**
	 * Lifecycle hooks named after the activity callbacks, each given the activity concerned.
	 */
	public abstract void onRestart(Activity activity);

	public abstract void onStart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestroy(Activity activity);

	/**
	 * Receive a new intent, and an activity result with its request and result codes.
	 */
	public abstract void onGameActivityNewIntent(Intent intent);

	public abstract void onGameActivityResult(int requestCode, int resultCode, Intent data);
}
