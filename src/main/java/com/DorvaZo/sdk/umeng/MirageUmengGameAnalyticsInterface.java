/*
 * Declares the Umeng game analytics calls: setup and reporting, page and event timing, online
 * config, device checks, and player, level, coin and item records. Implementations receive each
 * call with the values as given; the only results are two config strings and two int checks.
 */
package com.DorvaZo.sdk.umeng;

/**
 * The Umeng game analytics calls MirageGameAnalyticsHelper forwards.
 */
public interface MirageUmengGameAnalyticsInterface {
	void setAppVersion(String appVersion);

	/**
	 * Switches are ints rather than booleans, for this and setLogEnabled.
	 */
	void setCrashReportEnabled(int val);

	void setLogEnabled(int val);

	void startWithAppkey(String appkey, int reportPolicy, String channel);

	void setLogSendInterval(int second);

	void logPageView(String pageName, int seconds);

	void beginLogPageView(String pageName);

	void endLogPageView(String pageName);

	/**
	 * One call carries both label and accumulation, where DorvaZoUmeng has a method for each
	 * combination.
	 */
	void event(String eventId, String eventLabel, int accumulation);

	void eventWithDuration(String eventId, int milliseconds, String eventLabel);

	void beginEvent(String eventId, String eventLabel);

	void endEvent(String eventId, String eventLabel);

	void beginEventWithPrimarykey(String eventId, String pkValue);

	void endEventWithPrimarykey(String eventId, String pkValue);

	void checkUpdate(String okButtonTitle, String cancelButtonTitle, String type);

	void updateOnlineConfig();

	String getConfigParam(String key);

	String _getConfigParams();

	void setLatitude(double latitude, double longitude);

	int isJailbroken();

	int isPirated();

	void setUserLevel(String userlevel);

	void setUserID(String userid, int gender, int age, String from);

	void startLevel(String level);

	void finishLevel(String level);

	void failLevel(String level);

	/**
	 * Cash and coin amounts are doubles, source an int.
	 */
	void payCoin(double cash, int source, double coin);

	void payItem(double cash, int source, String item, int amount, double price);

	void buyItem(String item, int amount, double price);

	void useItem(String item, int amount, double price);

	void bonusCoin(double coin, int trigger);

	void bonusItem(String item, int amount, double price, int trigger);
}
