/*
 * Declares the operations a Tencent QQ/WeChat wrapper must provide, along with the numeric codes
 * they use. These cover login state, sharing to QQ and WeChat friends, payment services, events,
 * nearby-person lookup, update checks and notices. `MirageTencentHelper` calls `init` once with
 * values read from its properties and then forwards every other call to an implementation of this
 * interface.
 */
package com.DorvaZo.sdk.tencent;

import android.app.Activity;

public interface MirageTencentInterface {
	/**
	 * Platform identifiers: 0 for QQ and 1 for WeChat.
	 */
	int PLATFORM_QQ = 0;
	int PLATFORM_WECHAT = 1;
	/**
	 * The QQ scene numbering is the reverse of WeChat's: session is 1 here, while the WeChat
	 * session below is 0.
	 */
	int QQ_SCENE_SESSION = 1;
	int QQ_SCENE_QZONE = 0;
	int WECHATSCENE_SESSION = 0;
	int WECHATSCENE_TIMELINE = 1;
	String WECHAT_BUTTON_TYPE_WAKEUP = "wakeup";
	String WECHAT_BUTTON_TYPE_WEB_VIEW = "webView";
	String WECHAT_BUTTON_TYPE_RANK = "rank";
	/**
	 * `NEED_SWITCH` and `SWITCH` share the value 2, so a code of 2 cannot tell them apart; 3 means
	 * no account switch is needed.
	 */
	int NEED_SWITCH = 2;// 需要切换帐号
	int DO_NOT_SWITCH = 3;// 不需要切换帐号
	int SWITCH = 2;// 需要切换帐号
	int NO_ACCOUNT = 4;

	// Update事件
	public static int UPDATE_EVENT_APPPROGRESSCHANGED = 0;// App更新总进度回调
	/**
	 * Interface fields are implicitly `public static final`, so these remain constants despite
	 * lacking `final`; the update event codes run from 0 to 3.
	 */
	public static int UPDATE_EVENT_APPSTATECHANGED = 1;// App更新总状态回调
	public static int UPDATE_EVENT_YYBPROGRESSCHANGED = 2;// 应用宝下载更新进度回调
	public static int UPDATE_EVENT_YYBSTATECHANGED = 3;// 应用宝下载更新状态回调

	// Notice显示
	public static int NOTICE_TYPE_ALERT = 0x00000001;
	/**
	 * `NOTICE_TYPE_ALL` is the bitwise OR of the alert and scroll types (1 | 2 = 3).
	 */
	public static int NOTICE_TYPE_SCROLL = 0x00000002;
	public static int NOTICE_TYPE_ALL = 0x00000003;

	/**
	 * The helper calls this once, right after construction, passing the configured IDs, keys,
	 * offer ID and a debug flag parsed from "true".
	 */
	void init(Activity activity, String qqAppId, String qqAppKey,
			String wxAppId, String wxAppKey, String offerId, boolean isDebug);

	int getLoginedPlatform();

	String getWakeUpInfo();

	String getAccountInfoJSON();

	void refreshUserInfo();

	void refreshGameFriendsInfo();

	void login(int loginType);

	int logout();

	void saveGameCoinsWithNum(String serverId, String roleId, int coins,
			boolean isChanged);
	
	void launchOpenServiceView(String reqURL, String appId, String openId,
			int isHasRole, int zoneId, String payToken);
	
	/**
	 * Arguments are matched by position, so the helper's `isHasRole`, `zoneId` and `payToken`
	 * arrive here as `isChanged`, `isHasRole` and `givenOrder`.
	 */
	void paySubscibeService(String roleId, String roleName, String rolelevel,
			String serverId, int isChanged, int isHasRole,
			String payReserveInfo, String givenOrder);
	
	public void sendToQQWithPhoto(int scene, String imgpath);
	
	void sendToQQGameFriend(int gameScene, String friendOpenID, String title,
			String messageExt, String targetUrl, String imgUrl,
			String previewText, String mediaTagName);

	void sendToQQ(int scene, String title, String desc, String targetUrl,
			String iconUrl);

	void sendToQQWithMusic(int scene, String title, String desc,
			String targetUrl, String audioUrl, String imageUrl);

	void sendToWeChat(String title, String desc, String url, String iconUrl,
			String extInfo);
	
	void sendTextToWeChatGameFriend(String openId, String messageAction,
			String messageExt, String mediaTagName, String mdType,
			String mdOpenID);
	
	void sendImgToWeChatGameFriend(String openId, String messageAction,
			String messageExt, String mediaTagName, String mdType,
			String mdOpenID, int width, int height);
	
	void sendVideoToWeChatGameFriend(String openId, String messageAction,
			String mediaTagName, String messageExt, String mdType,
			String mdOpenID, int width, int height, String desc);
	
	void sendLinkToWeChatGameFriend(String openId, String messageAction,
			String messageExt, String mediaTagName, String mdType,
			String mdOpenID, String title);
	
	void sendToWeChatWithMusic(int scene, String title, String desc,
			String targetUrl, String musicDataUrl, String musicUrl,
			String iconUrl, String extInfo, String messageAction);

	void sendToWeChatWithPhoto(final int scene, final String url,
			final String imgData, final String extInfo,
			final String messageAction);

	/**
	 * The returned int goes back to the caller unchanged through the helper.
	 */
	int isPlatformSupportApi(int platform);

	int isPlatformInstalled(int platform);

	void feedBack(String uin, String title);

	void openAmsCenter(String offerId);

	void openUrl(String title);

	void reportEvent(String eventId, String userOpenID, int isRealTime,
			int isLoadFile);

	void showQMi();

	void hideQMi();

	void getNearbyPersonInfo();

	void cleanLocation();
	
	void checkYYBUpdate();
	
	void yybUpdate( int scene );
	
	/**
	 * Returns notice data selected by language type and OS version.
	 */
	String getNoticeData( int lanType, String osVersion );
	
	void showNotice( int nNoticeType, String osVersion );
	
	void hideScrollNotice();
}
