// Stand-in for the Tencent MSDK (QQ / WeChat sign-in, not served by any registry): records each
// call it receives (logged under "MSDK" with its arguments, and kept in calls) and answers through
// the observer from its own state: login logs in on the requested platform, a pay is unpaid
// unless a test calls setPayResult, shares are sent, and there are no friends, nearby people,
// notices or updates.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class WGPlatform {
	public static final String TAG = "MSDK";

	public static final int PLATFORM_NONE = -1;
	public static final int PLATFORM_QQ = 0;
	public static final int PLATFORM_WECHAT = 1;

	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;
	public static final int RESULT_UNKNOWN = 2;

	public static final int EVENT_LOGIN = 1;
	public static final int EVENT_NEED_LOGIN = 2;
	public static final int EVENT_WAKEUP = 3;
	public static final int EVENT_USER_INFO = 4;
	public static final int EVENT_FRIENDS = 5;
	public static final int EVENT_SHARE = 6;
	public static final int EVENT_PAY = 7;
	public static final int EVENT_FEEDBACK = 8;
	public static final int EVENT_NEARBY = 9;
	public static final int EVENT_CHECK_UPDATE = 10;
	public static final int EVENT_UPDATE_STATE = 11;
	public static final int EVENT_LOCATION_CLEANED = 12;

	/** The extra that makes an intent a wake-up from that platform. */
	public static final String WAKEUP_PLATFORM = "platform";

	/** Every call received, as "name [arguments]". */
	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	private static WGPlatformObserver sObserver;
	private static String sQQAppId;
	private static String sWeChatAppId;
	private static int sPlatform = PLATFORM_NONE;
	private static String sOpenId;
	private static String sWakeUp = "{}";
	private static int sPayResult = RESULT_ERROR;

	private static void record(String name, Object... args) {
		String line = name + " " + Arrays.toString(args);
		Log.d(TAG, line);
		calls.add(line);
	}

	private static void notify(int event, int code, String data) {
		if (sObserver != null) {
			sObserver.onNotify(event, code, data);
		}
	}

	private static String json(Map<String, Object> values) {
		return new JSONObject(values).toString();
	}

	/** For tests: how the next pays are answered (RESULT_ERROR until changed). */
	public static void setPayResult(int result) {
		sPayResult = result;
	}

	/** For tests: back to the state before init, with no calls recorded. */
	public static void reset() {
		sObserver = null;
		sQQAppId = sWeChatAppId = sOpenId = null;
		sPlatform = PLATFORM_NONE;
		sWakeUp = "{}";
		sPayResult = RESULT_ERROR;
		calls.clear();
	}

	public static void init(Activity activity, String qqAppId, String qqAppKey, String wxAppId, String wxAppKey, String offerId, boolean debug) {
		record("init", activity, qqAppId, qqAppKey, wxAppId, wxAppKey, offerId, debug);
		sQQAppId = qqAppId;
		sWeChatAppId = wxAppId;
	}

	public static void setObserver(WGPlatformObserver observer) {
		record("setObserver", observer);
		sObserver = observer;
	}

	public static void login(int platform) {
		record("login", platform);
		if (platform != PLATFORM_QQ && platform != PLATFORM_WECHAT) {
			notify(EVENT_LOGIN, RESULT_ERROR, "unknown platform " + platform);
			return;
		}
		sPlatform = platform;
		// The player's openid for this game on that platform: from the platform and the game's
		// app id there.
		String appId = platform == PLATFORM_QQ ? sQQAppId : sWeChatAppId;
		sOpenId = String.format("%08X", (platform + ":" + appId).hashCode());
		notify(EVENT_LOGIN, RESULT_OK, account());
	}

	/** Returns 1 when a login was ended, 0 when there was none. */
	public static int logout() {
		record("logout");
		int ended = sPlatform == PLATFORM_NONE ? 0 : 1;
		sPlatform = PLATFORM_NONE;
		sOpenId = null;
		return ended;
	}

	public static int getLoginedPlatform() {
		record("getLoginedPlatform");
		return sPlatform;
	}

	/** The login as JSON (platform, openId, appId); "{}" when there is none. */
	public static String getAccountInfo() {
		record("getAccountInfo");
		return account();
	}

	private static String account() {
		Map<String, Object> account = new LinkedHashMap<String, Object>();
		if (sPlatform != PLATFORM_NONE) {
			account.put("platform", sPlatform);
			account.put("openId", sOpenId);
			account.put("appId", sPlatform == PLATFORM_QQ ? sQQAppId : sWeChatAppId);
		}
		return json(account);
	}

	/** An intent with the WAKEUP_PLATFORM extra wakes the game; its extras are the wake-up JSON. */
	public static void handleIntent(Intent intent) {
		record("handleIntent", intent);
		if (intent == null || !intent.hasExtra(WAKEUP_PLATFORM)) {
			return;
		}
		Bundle extras = intent.getExtras();
		Map<String, Object> wakeUp = new LinkedHashMap<String, Object>();
		for (String key : extras.keySet()) {
			wakeUp.put(key, extras.get(key));
		}
		sWakeUp = json(wakeUp);
		notify(EVENT_WAKEUP, RESULT_OK, sWakeUp);
		if (sPlatform == PLATFORM_NONE) {
			notify(EVENT_NEED_LOGIN, RESULT_OK, "woken up with no login");
		}
	}

	public static String getWakeUpInfo() {
		record("getWakeUpInfo");
		return sWakeUp;
	}

	public static void queryMyInfo() {
		record("queryMyInfo");
		notify(EVENT_USER_INFO, RESULT_OK, account());
	}

	public static void queryGameFriends() {
		record("queryGameFriends");
		notify(EVENT_FRIENDS, RESULT_OK, "[]");
	}

	/** kind names the share (e.g. "sendToQQ"); the share is sent and answered with kind. */
	public static void share(String kind, Object... content) {
		record("share " + kind, content);
		notify(EVENT_SHARE, RESULT_OK, kind);
	}

	/** Answered with the pay result (RESULT_ERROR unless setPayResult changed it) and the request. */
	public static void pay(String service, String request) {
		record("pay", service, request);
		notify(EVENT_PAY, sPayResult, request);
	}

	public static boolean isPlatformInstalled(int platform) {
		record("isPlatformInstalled", platform);
		return platform == PLATFORM_QQ || platform == PLATFORM_WECHAT;
	}

	public static boolean isPlatformSupportApi(int platform) {
		record("isPlatformSupportApi", platform);
		return platform == PLATFORM_QQ || platform == PLATFORM_WECHAT;
	}

	public static void feedback(String title, String body) {
		record("feedback", title, body);
		notify(EVENT_FEEDBACK, RESULT_OK, title);
	}

	public static void openAmsCenter(String offerId) {
		record("openAmsCenter", offerId);
	}

	public static void openUrl(String url) {
		record("openUrl", url);
	}

	public static void reportEvent(String eventId, String params, int realTime, int loadFile) {
		record("reportEvent", eventId, params, realTime, loadFile);
	}

	public static void showQMi(boolean show) {
		record("showQMi", show);
	}

	public static void getNearbyPersonInfo() {
		record("getNearbyPersonInfo");
		notify(EVENT_NEARBY, RESULT_OK, "[]");
	}

	public static void cleanLocation() {
		record("cleanLocation");
		notify(EVENT_LOCATION_CLEANED, RESULT_OK, "");
	}

	public static void checkUpdate() {
		record("checkUpdate");
		notify(EVENT_CHECK_UPDATE, RESULT_OK, "{\"hasUpdate\":false}");
	}

	/** There is never an update to fetch: answered at once with that state. */
	public static void startUpdate(int scene) {
		record("startUpdate", scene);
		notify(EVENT_UPDATE_STATE, RESULT_OK, "{\"scene\":" + scene + ",\"hasUpdate\":false}");
	}

	/** No notices: "[]". */
	public static String getNoticeData(int language, String osVersion) {
		record("getNoticeData", language, osVersion);
		return "[]";
	}

	public static void showNotice(int type, String osVersion) {
		record("showNotice", type, osVersion);
	}

	public static void hideScrollNotice() {
		record("hideScrollNotice");
	}

	/** The game activity's lifecycle (e.g. "onResume"). */
	public static void onLifecycle(String state, Activity activity) {
		record(state, activity);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		record("onActivityResult", requestCode, resultCode, data);
	}
}
