/*
 * Connects the game's QQ and WeChat calls to Tencent's WGPlatform: each interface method forwards
 * its arguments to a single WGPlatform call, with pay requests packed into one JSON text by
 * request and shares led by the operation's own name. init sets WGPlatform up and registers this
 * object as its observer, so answers arrive later through onNotify, which picks a
 * MirageTencentHelper method by event and, for login and pay, by result code. The game activity's
 * lifecycle steps, new intents and activity results are passed to WGPlatform too.
 */
package com.DorvaZo.sdk.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.platform.impl.DorvaZoDefaultImplSDK;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ / WeChat through the Tencent MSDK: each call goes to WGPlatform, and its answers come back
 * through onNotify to MirageTencentHelper, which hands them to the engine.
 */
public class MirageTencentImpl extends DorvaZoDefaultImplSDK implements MirageTencentInterface, WGPlatformObserver {

	/**
	 * Every line this class logs goes under THIRDSDK.
	 */
	private static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;

	public MirageTencentImpl(DorvaZoBaseGameActivity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void onNotify(int event, int code, String data) {
		// Each answer's data is logged whole, so it appears in logcat and, once DorvaZoLog.init
		// has run, in the log file.
		DorvaZoLog.d(tag, "MSDK answer " + event + " " + code + " " + data);
		switch (event) {
		case WGPlatform.EVENT_LOGIN:
			// Only RESULT_OK counts as a login; any other code sends the data to onLoginErr.
			if (code == WGPlatform.RESULT_OK) {
				MirageTencentHelper.onLoginSuccess();
			} else {
				MirageTencentHelper.onLoginErr(data);
			}
			break;
		case WGPlatform.EVENT_NEED_LOGIN:
			MirageTencentHelper.onNeedLoginMsg(data);
			break;
		case WGPlatform.EVENT_WAKEUP:
			MirageTencentHelper.onWakeUpMsg(data);
			break;
		case WGPlatform.EVENT_USER_INFO:
			MirageTencentHelper.onGetUserInfo(data);
			break;
		case WGPlatform.EVENT_FRIENDS:
			MirageTencentHelper.onGetGameFriendsInfo(data);
			break;
		case WGPlatform.EVENT_SHARE:
			// Share and nearby results keep their code, so the helper tells success from failure
			// itself.
			MirageTencentHelper.onShareResult(code, data);
			break;
		case WGPlatform.EVENT_PAY:
			// Pay splits three ways: RESULT_OK to onPaySucc, RESULT_ERROR to onPayErr, any other
			// code to onPayUnknow.
			if (code == WGPlatform.RESULT_OK) {
				MirageTencentHelper.onPaySucc(data);
			} else if (code == WGPlatform.RESULT_ERROR) {
				MirageTencentHelper.onPayErr(data);
			} else {
				MirageTencentHelper.onPayUnknow(data);
			}
			break;
		case WGPlatform.EVENT_FEEDBACK:
			// Feedback reports only the code; the data text is dropped.
			MirageTencentHelper.onFeedBackResult(code);
			break;
		case WGPlatform.EVENT_NEARBY:
			MirageTencentHelper.onGetNearbyPersonInfo(code, data);
			break;
		case WGPlatform.EVENT_CHECK_UPDATE:
			MirageTencentHelper.onCheckUpdateResult(data);
			break;
		case WGPlatform.EVENT_UPDATE_STATE:
			// UPDATE_EVENT_APPSTATECHANGED is not declared in this class, so it comes from a
			// supertype.
			MirageTencentHelper.onUpdateProgress(UPDATE_EVENT_APPSTATECHANGED, data);
			break;
		default:
			// An event without a case still reaches the helper, with its number, through
			// onOtherEvent.
			MirageTencentHelper.onOtherEvent(event, data);
		}
	}

	/** The request's values as a JSON text: name, value, name, value... */
	private static String request(Object... namesAndValues) {
		// Takes its arguments two at a time, a String name and then its value, so the count must
		// be even: request("coins", 100, "isChanged", true) gives a JSON object with coins 100 and
		// isChanged true. A null value is stored as JSONObject.NULL, so the name still appears
		// with null. A JSONException is logged, and the pairs put before it are still returned.
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < namesAndValues.length; i += 2) {
				json.put((String) namesAndValues[i], namesAndValues[i + 1] == null ? JSONObject.NULL : namesAndValues[i + 1]);
			}
		} catch (JSONException e) {
			DorvaZoLog.e(tag, "request json: " + e);
		}
		return json.toString();
	}

	@Override
	public void init(Activity activity, String qqAppId, String qqAppKey, String wxAppId, String wxAppKey, String offerId, boolean isDebug) {
		WGPlatform.init(activity, qqAppId, qqAppKey, wxAppId, wxAppKey, offerId, isDebug);
		// Set before the launch intent is handled, so any answer to that intent reaches onNotify.
		WGPlatform.setObserver(this);
		// The game may have been started by a wake-up from QQ or WeChat.
		WGPlatform.handleIntent(activity.getIntent());
	}

	@Override
	public int getLoginedPlatform() {
		// Returned unchanged, as are the wake-up info and account info texts below.
		return WGPlatform.getLoginedPlatform();
	}

	@Override
	public String getWakeUpInfo() {
		return WGPlatform.getWakeUpInfo();
	}

	@Override
	public String getAccountInfoJSON() {
		return WGPlatform.getAccountInfo();
	}

	@Override
	public void refreshUserInfo() {
		// Returns nothing; any answer can reach the game only through onNotify.
		WGPlatform.queryMyInfo();
	}

	@Override
	public void refreshGameFriendsInfo() {
		WGPlatform.queryGameFriends();
	}

	@Override
	public void login(int loginType) {
		WGPlatform.login(loginType);
	}

	@Override
	public int logout() {
		// WGPlatform's int is returned as it is.
		return WGPlatform.logout();
	}

	@Override
	public void saveGameCoinsWithNum(String serverId, String roleId, int coins, boolean isChanged) {
		// Each pay call passes its operation's name and one JSON text of its values; ints and
		// booleans keep their JSON types, so coins 100 becomes 100, not "100".
		WGPlatform.pay("saveGameCoinsWithNum", request("serverId", serverId, "roleId", roleId, "coins", coins, "isChanged", isChanged));
	}

	@Override
	public void launchOpenServiceView(String reqURL, String appId, String openId, int isHasRole, int zoneId, String payToken) {
		// A null URL or token is sent as JSON null rather than left out.
		WGPlatform.pay("launchOpenServiceView", request("reqURL", reqURL, "appId", appId, "openId", openId, "isHasRole", isHasRole, "zoneId", zoneId, "payToken", payToken));
	}

	@Override
	public void paySubscibeService(String roleId, String roleName, String rolelevel, String serverId, int isChanged, int isHasRole, String payReserveInfo, String givenOrder) {
		// rolelevel goes as a string while isChanged and isHasRole go as numbers, following the
		// parameter types.
		WGPlatform.pay("paySubscibeService", request("roleId", roleId, "roleName", roleName, "rolelevel", rolelevel, "serverId", serverId, "isChanged", isChanged, "isHasRole", isHasRole, "payReserveInfo", payReserveInfo, "givenOrder", givenOrder));
	}

	@Override
	public void sendToQQWithPhoto(int scene, String imgpath) {
		// Each share passes its own method name first, then its arguments in declared order.
		WGPlatform.share("sendToQQWithPhoto", scene, imgpath);
	}

	@Override
	public void sendToQQGameFriend(int gameScene, String friendOpenID, String title, String messageExt, String targetUrl, String imgUrl, String previewText, String mediaTagName) {
		WGPlatform.share("sendToQQGameFriend", gameScene, friendOpenID, title, messageExt, targetUrl, imgUrl, previewText, mediaTagName);
	}

	@Override
	public void sendToQQ(int scene, String title, String desc, String targetUrl, String iconUrl) {
		WGPlatform.share("sendToQQ", scene, title, desc, targetUrl, iconUrl);
	}

	@Override
	public void sendToQQWithMusic(int scene, String title, String desc, String targetUrl, String audioUrl, String imageUrl) {
		WGPlatform.share("sendToQQWithMusic", scene, title, desc, targetUrl, audioUrl, imageUrl);
	}

	@Override
	public void sendToWeChat(String title, String desc, String url, String iconUrl, String extInfo) {
		WGPlatform.share("sendToWeChat", title, desc, url, iconUrl, extInfo);
	}

	@Override
	public void sendTextToWeChatGameFriend(String openId, String messageAction, String messageExt, String mediaTagName, String mdType, String mdOpenID) {
		WGPlatform.share("sendTextToWeChatGameFriend", openId, messageAction, messageExt, mediaTagName, mdType, mdOpenID);
	}

	@Override
	public void sendImgToWeChatGameFriend(String openId, String messageAction, String messageExt, String mediaTagName, String mdType, String mdOpenID, int width, int height) {
		WGPlatform.share("sendImgToWeChatGameFriend", openId, messageAction, messageExt, mediaTagName, mdType, mdOpenID, width, height);
	}

	@Override
	public void sendVideoToWeChatGameFriend(String openId, String messageAction, String mediaTagName, String messageExt, String mdType, String mdOpenID, int width, int height, String desc) {
		// The arguments go in this method's order, mediaTagName before messageExt, unlike the
		// text, image and link shares.
		WGPlatform.share("sendVideoToWeChatGameFriend", openId, messageAction, mediaTagName, messageExt, mdType, mdOpenID, width, height, desc);
	}

	@Override
	public void sendLinkToWeChatGameFriend(String openId, String messageAction, String messageExt, String mediaTagName, String mdType, String mdOpenID, String title) {
		WGPlatform.share("sendLinkToWeChatGameFriend", openId, messageAction, messageExt, mediaTagName, mdType, mdOpenID, title);
	}

	@Override
	public void sendToWeChatWithMusic(int scene, String title, String desc, String targetUrl, String musicDataUrl, String musicUrl, String iconUrl, String extInfo, String messageAction) {
		WGPlatform.share("sendToWeChatWithMusic", scene, title, desc, targetUrl, musicDataUrl, musicUrl, iconUrl, extInfo, messageAction);
	}

	@Override
	public void sendToWeChatWithPhoto(int scene, String url, String imgData, String extInfo, String messageAction) {
		WGPlatform.share("sendToWeChatWithPhoto", scene, url, imgData, extInfo, messageAction);
	}

	@Override
	public int isPlatformSupportApi(int platform) {
		// WGPlatform's boolean becomes 1 for true and 0 for false, to fit the interface's int
		// results.
		return WGPlatform.isPlatformSupportApi(platform) ? 1 : 0;
	}

	@Override
	public int isPlatformInstalled(int platform) {
		return WGPlatform.isPlatformInstalled(platform) ? 1 : 0;
	}

	@Override
	public void feedBack(String uin, String title) {
		WGPlatform.feedback(uin, title);
	}

	@Override
	public void openAmsCenter(String offerId) {
		WGPlatform.openAmsCenter(offerId);
	}

	@Override
	public void openUrl(String title) {
		WGPlatform.openUrl(title);
	}

	@Override
	public void reportEvent(String eventId, String userOpenID, int isRealTime, int isLoadFile) {
		WGPlatform.reportEvent(eventId, userOpenID, isRealTime, isLoadFile);
	}

	@Override
	public void showQMi() {
		// Showing and hiding are the same WGPlatform call, with true here and false in hideQMi.
		WGPlatform.showQMi(true);
	}

	@Override
	public void hideQMi() {
		WGPlatform.showQMi(false);
	}

	@Override
	public void getNearbyPersonInfo() {
		WGPlatform.getNearbyPersonInfo();
	}

	@Override
	public void cleanLocation() {
		WGPlatform.cleanLocation();
	}

	@Override
	public void checkYYBUpdate() {
		WGPlatform.checkUpdate();
	}

	@Override
	public void yybUpdate(int scene) {
		WGPlatform.startUpdate(scene);
	}

	@Override
	public String getNoticeData(int lanType, String osVersion) {
		// The notice data text is returned unchanged.
		return WGPlatform.getNoticeData(lanType, osVersion);
	}

	@Override
	public void showNotice(int nNoticeType, String osVersion) {
		WGPlatform.showNotice(nNoticeType, osVersion);
	}

	@Override
	public void hideScrollNotice() {
		WGPlatform.hideScrollNotice();
	}

	@Override
	public void onRestart(Activity activity) {
		// Each lifecycle step reaches WGPlatform under its callback's name, with the activity.
		WGPlatform.onLifecycle("onRestart", activity);
	}

	@Override
	public void onStart(Activity activity) {
		WGPlatform.onLifecycle("onStart", activity);
	}

	@Override
	public void onResume(Activity activity) {
		WGPlatform.onLifecycle("onResume", activity);
	}

	@Override
	public void onPause(Activity activity) {
		WGPlatform.onLifecycle("onPause", activity);
	}

	@Override
	public void onStop(Activity activity) {
		WGPlatform.onLifecycle("onStop", activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		WGPlatform.onLifecycle("onDestroy", activity);
	}

	@Override
	public void onGameActivityNewIntent(Intent intent) {
		// New intents go through handleIntent as the launch intent does in init, so an intent
		// delivered while the game runs is handled the same way.
		WGPlatform.handleIntent(intent);
	}

	@Override
	public void onGameActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are passed to WGPlatform unchanged.
		WGPlatform.onActivityResult(requestCode, resultCode, data);
	}
}
