/*
 * Bridges a game's native code to a Tencent QQ/WeChat SDK wrapper. `initTencentHelper` first
 * checks that the SDK classes are on the classpath. If they are, it builds a `MirageTencentImpl`,
 * configures it from a `Properties` file and keeps it in the shared static `sTencent`. The private
 * static helpers then pass each request straight to that instance. Results flow back to native
 * code through the `native` callbacks. The login, wake-up and need-login callbacks are held back
 * until `DorvaZoGlobal.mIsStartedDraw` becomes true.
 */
package com.DorvaZo.sdk.tencent;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.Properties;

public class MirageTencentHelper{

	/**
	 * Log category used for every log call in this class.
	 */
	public static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	
	/**
	 * Set on each `initTencentHelper` call, whether or not the SDK is present.
	 */
	private static Activity  sActivity;
	
	/**
	 * Configuration supplying the app IDs, keys, offer ID and debug flag read during init.
	 */
	private static Properties  sProperty;
	
	/**
	 * Shared implementation behind every forwarding helper; it stays null when the Tencent SDK
	 * classes are not found during init.
	 */
	private static MirageTencentInterface sTencent;

	/**
	 * These native methods have no Java body; the loaded native library supplies them, and they
	 * carry payment, login, share, update and other results to native code.
	 */
	public static native void onPaySucc(String params);

	public static native void onPayErr(String params);

	public static native void onPayUnknow(String params);
	
	public static native void onLoginErr(String msg);
	
	public static native void onLoginSucc();
	
	public static native void onNeedLogin();
	
	public static native void onGetUserInfo(String info);
	
	public static native void onGetGameFriendsInfo(String info);
	
	public static native void onShareResult(int code, String msg);
	
	public static native void onWakeUp(String params);
	
	public static native void onUpdateProgress(int type, String params);
	
	public static native void onOtherEvent(int type, String params);
	
	public static native void onFeedBackResult(int code);
	
	public static native void onGetNearbyPersonInfo( int code, String data );

	public static native void onCheckUpdateResult( String data );
	
	/**
	 * If drawing has not started, a new thread polls the flag every 10 ms and calls `onLoginSucc`
	 * from that thread once the flag turns true; otherwise it calls immediately on the caller's
	 * thread.
	 */
	public static void onLoginSuccess() {
		DorvaZoLog.e(tag,"onLoginSuccess");
		if (!DorvaZoGlobal.mIsStartedDraw) {
			new Thread() {
				public void run() {
					// The poll ends only when another part of the program sets `mIsStartedDraw` to
					// true.
					while (!DorvaZoGlobal.mIsStartedDraw) {
						SystemClock.sleep(10);
					}
					onLoginSucc();
				}
			}.start();
		} else {
			onLoginSucc();
		}
	}
	
	/**
	 * Uses the same wait-for-draw pattern as `onLoginSuccess`; `json` is final so the waiting
	 * thread can capture it and pass it to `onWakeUp`.
	 */
	public static void onWakeUpMsg(final String json) {
		DorvaZoLog.e(tag,"onWakeUpMsg:" + json);
		if (!DorvaZoGlobal.mIsStartedDraw) {
			new Thread() {
				public void run() {
					while (!DorvaZoGlobal.mIsStartedDraw) {
						SystemClock.sleep(10);
					}
					onWakeUp(json);
				}
			}.start();
		} else {
			onWakeUp(json);
		}
	}
	
	/**
	 * Uses the same wait-for-draw pattern; `msg` is only logged, because `onNeedLogin` takes no
	 * arguments.
	 */
	public static void onNeedLoginMsg(final String msg){
		DorvaZoLog.e(tag,"onNeedLogin" + ":" + msg);
		if (!DorvaZoGlobal.mIsStartedDraw) {
			new Thread() {
				public void run() {
					while (!DorvaZoGlobal.mIsStartedDraw) {
						SystemClock.sleep(10);
					}
					onNeedLogin();
				}
			}.start();
		} else {
			onNeedLogin();
		}
	}
	
	/**
	 * Returns the configured implementation cast to `DorvaZoSDK`, so `MirageTencentImpl` must also
	 * be a `DorvaZoSDK`; when the SDK is missing it logs and returns `sTencent` unchanged, which
	 * is null unless an earlier call set it.
	 */
	public static DorvaZoSDK initTencentHelper(DorvaZoBaseGameActivity activity, Handler handler, Properties properties) {
		
		sActivity = activity;
		sProperty = properties;
		try {
			// Throws if the Tencent SDK is not bundled
			Class.forName("com.tencent.msdk.api.WGPlatform");
			
			// Created only after the class lookup succeeds, so a missing SDK never reaches this
			// constructor.
			sTencent = new MirageTencentImpl(activity, handler);
			
			String qqAppID = sProperty.getProperty("QQ_APPID");
			
			String qqAPPKey = sProperty.getProperty("QQ_APPKEY");
			
			String wxAPPID = sProperty.getProperty("WX_APPID");
			
			String wxAppKey = sProperty.getProperty("WX_APPKEY");
			
			String offerId = sProperty.getProperty("OFFER_ID");
			
			// An absent `QQ_DEBUG` key falls back to "false"; the other keys have no default and
			// pass null to `init` when absent.
			String isDebug = sProperty.getProperty("QQ_DEBUG", "false");
			
			boolean isOpenDebug = false;
			
			// Only a case-insensitive "true" enables debug: "TRUE" gives true, while "1" or "yes"
			// gives false.
			if(isDebug.equalsIgnoreCase("true")){
				isOpenDebug = true;
			}
			
			sTencent.init(activity, qqAppID, qqAPPKey, wxAPPID, wxAppKey, offerId, isOpenDebug);
			
		} catch (ClassNotFoundException e) {
			// Logs that QQ and WeChat cannot be used because the Tencent SDK is not included.
			DorvaZoLog.e(tag,"未加入 tencent sdk 不能使用QQ / WeChat");
		}
		
		return (DorvaZoSDK) sTencent;
	}
	
	/**
	 * Returns 1 when an implementation exists and 0 otherwise; every helper below dereferences
	 * `sTencent` without a null check, so they need this to be 1.
	 */
	private static int nativeInit() {
		return sTencent != null ? 1 : 0;
	}

	/**
	 * Like each helper below it, this forwards its arguments unchanged and in the same order to
	 * `sTencent`, and returns the implementation's result where there is one.
	 */
	private static int getLoginedPlatform() {
		return sTencent.getLoginedPlatform();
	}

	private static String getWakeUpInfo() {
		return sTencent.getWakeUpInfo();
	}

	private static String getAccountInfoJSON() {
		return  sTencent.getAccountInfoJSON();
	}

	private static void refreshUserInfo() {
		sTencent.refreshUserInfo();
	}

	private static void refreshGameFriendsInfo() {
		sTencent.refreshGameFriendsInfo();
	}

	/**
	 * Always returns 1 no matter how the login request turns out.
	 */
	private static int login(int platform) {
		sTencent.login(platform);
		return 1;
	}

	/**
	 * Passes back the implementation's logout code unchanged.
	 */
	private static int logout() {
			return  sTencent.logout();
	}
	
	private static void saveGameCoinsWithNum(String serverId, String roleId, int coins, boolean isChanged) {
		sTencent.saveGameCoinsWithNum(serverId,roleId, coins, isChanged);
	}
	
	private static void launchOpenServiceView( String reqURL, String appId, String openId, int isHasRole, int zoneId, String payToken ){
		sTencent.launchOpenServiceView(reqURL, appId, openId, isHasRole, zoneId, payToken);
	}
	
	private static void paySubscibeService( String roleId, String roleName, String rolelevel, String serverId, int isHasRole, int zoneId, String payReserveInfo, String payToken ){
		sTencent.paySubscibeService(roleId, roleName, rolelevel, serverId, isHasRole, zoneId, payReserveInfo, payToken);
	}
	
	private static void sendToQQ(int scene, String title, String desc, String targetUrl, String iconUrl) {
		sTencent.sendToQQ(scene, title, desc, targetUrl, iconUrl);
	}
	
	private static void sendToQQGameFriend(int gameScene, String friendOpenID,String title,String desc,String targetUrl,String imgUrl,String messageExt,String previewText){
		sTencent.sendToQQGameFriend(gameScene, friendOpenID, title, desc, targetUrl, imgUrl, messageExt, previewText);
	}
	
	public static void sendToQQWithMusic(int scene, String title, String desc, String url, String musicUrl, String iconURL) {
		sTencent.sendToQQWithMusic(scene, title, desc, url, musicUrl, iconURL);
	}
	
	public static void sendToQQWithPhoto(int scene, String imgPath) {
		sTencent.sendToQQWithPhoto(scene, imgPath);
	}

	private static void sendToWeChat(String title, String desc, String url, String iconUrl, String extInfo) {
		sTencent.sendToWeChat(title, desc, url, iconUrl, extInfo);
	}
	
	private static void sendTextToWeChatGameFriend( String openid, String appName, String messageExt, String buttonName, String rank, String path ){
		sTencent.sendTextToWeChatGameFriend(openid, appName, messageExt, buttonName, rank, path);
	}
	
	private static void sendImgToWeChatGameFriend( String openid, String messageAction, String messageExt, String mediaTagName, String mdType, String mdOpenID, int mdWidth, int mdHeight ){
		sTencent.sendImgToWeChatGameFriend(openid, messageAction, messageExt, mediaTagName, mdType, mdOpenID, mdWidth, mdHeight);
	}
	
	private static void sendVideoToWeChatGameFriend( String openid,	String messageAction, String mediaTagName, String messageExt, String buttonName, String rank, int width, int height, String path ){
		sTencent.sendVideoToWeChatGameFriend(openid, messageAction, mediaTagName, messageExt, buttonName, rank, width, height, path);
	}
	
	private static void sendLinkToWeChatGameFriend( String openid, String title, String messageExt, String buttonName, String rank, String path, String mediaTagName ){
		sTencent.sendLinkToWeChatGameFriend(openid, title, messageExt, buttonName, rank, path, mediaTagName);
	}
	
	public static void sendToWeChatWithMusic(int scene, String title, String desc, String musicUrl, String musicDataUrl, String url, String iconurl, String extInfo, String messageact) {
		sTencent.sendToWeChatWithMusic(scene, title, desc, musicUrl, musicDataUrl, url, iconurl, extInfo, messageact);
	}
	
	private static void sendToWeChatWithPhoto(int scene, String url, String imgPath, String extInfo, String messageact) {
		sTencent.sendToWeChatWithPhoto(scene, url, imgPath, extInfo, messageact);
	}
	
	private static int isPlatformSupportApi( int platform ) {
		return sTencent.isPlatformSupportApi(platform);
	}

	private static int isPlatformInstalled(int platform) {
		return sTencent.isPlatformInstalled(platform);
	}

	private static void feedBack(String title, String desc) {
		sTencent.feedBack(title, desc);
	}
	
	private static void openAmsCenter( String offerId ){
		sTencent.openAmsCenter( offerId );
	}
	
	private static void openUrl( String url ) {
		sTencent.openUrl( url );
	}
	
	private static void reportEvent( String eventId, String jsonParam, int isRealTime, int isLoadFile ){
		sTencent.reportEvent( eventId, jsonParam, isRealTime, isLoadFile );
	}
	
	private static void showQMi( ) {
		sTencent.showQMi();
	}
	
	private static void hideQMi( ) {
		sTencent.hideQMi();
	}
	
	private static void getNearbyPersonInfo(){
		sTencent.getNearbyPersonInfo();
	}
	
	private static void cleanLocation(){
		sTencent.cleanLocation();
	}
	
	private static void checkYYBUpdate() {
		sTencent.checkYYBUpdate();
	}
	
	private static void yybUpdate( int scene ){
		sTencent.yybUpdate( scene );
	}
	
	/**
	 * Returns the implementation's notice data string as is.
	 */
	private static String getNoticeData( int lanType, String osVersion ){
		return sTencent.getNoticeData( lanType, osVersion );
	}
	
	private static void showNotice( int noticeType, String ossVersion ) {
		sTencent.showNotice( noticeType, ossVersion );
	}
	
	private static void hideScrollNotice() {
		sTencent.hideScrollNotice();
	}
	
}
