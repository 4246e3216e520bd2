/*
 * Stand-in for the Umeng game analytics SDK (not served by any registry), written from the game's
 * calls only: records each call in MobclickAgent.calls (tag "Umeng") and keeps in public static
 * fields the state its calls set (null until set). Its config values are MobclickAgent's
 * configParams: no online config arrives.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.Gender;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class UMGameAgent {
	public static volatile boolean debugMode;
	public static volatile boolean initialized;
	public static volatile String appKey;
	public static volatile String channel;
	/** True between onResume and onPause (or onKillProcess). */
	public static volatile boolean resumed;
	public static final Set<String> pagesBegun = Collections.synchronizedSet(new LinkedHashSet<String>());
	/** Events begun and not yet ended, as "id,label". */
	public static final Set<String> eventsBegun = Collections.synchronizedSet(new LinkedHashSet<String>());
	public static volatile UmengOnlineConfigureListener onlineConfigureListener;
	public static volatile String playerLevel;
	public static volatile String playerId;
	public static volatile Gender playerGender;
	public static volatile Integer playerAge;
	public static volatile String playerSource;
	/** The level started and not yet finished or failed. */
	public static volatile String level;

	public static void setDebugMode(boolean mode) {
		MobclickAgent.record("UMGameAgent.setDebugMode", mode);
		debugMode = mode;
	}

	public static void init(Context context) {
		MobclickAgent.record("UMGameAgent.init", context);
		initialized = true;
	}

	public static void onResume(Context context, String key, String channelName) {
		MobclickAgent.record("UMGameAgent.onResume", context, key, channelName);
		appKey = key;
		channel = channelName;
		resumed = true;
	}

	public static void onResume(Context context) {
		MobclickAgent.record("UMGameAgent.onResume", context);
		resumed = true;
	}

	public static void onPause(Context context) {
		MobclickAgent.record("UMGameAgent.onPause", context);
		resumed = false;
	}

	public static void onKillProcess(Context context) {
		MobclickAgent.record("UMGameAgent.onKillProcess", context);
		resumed = false;
	}

	public static void onPageStart(String pageName) {
		MobclickAgent.record("UMGameAgent.onPageStart", pageName);
		pagesBegun.add(pageName);
	}

	public static void onPageEnd(String pageName) {
		MobclickAgent.record("UMGameAgent.onPageEnd", pageName);
		pagesBegun.remove(pageName);
	}

	public static void onEvent(Context context, String eventId, String label, int accumulation) {
		MobclickAgent.record("UMGameAgent.onEvent", context, eventId, label, accumulation);
	}

	public static void onEventDuration(Context context, String eventId, String label, int milliseconds) {
		MobclickAgent.record("UMGameAgent.onEventDuration", context, eventId, label, milliseconds);
	}

	public static void onEventBegin(Context context, String eventId, String label) {
		MobclickAgent.record("UMGameAgent.onEventBegin", context, eventId, label);
		eventsBegun.add(eventId + "," + label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		MobclickAgent.record("UMGameAgent.onEventEnd", context, eventId, label);
		eventsBegun.remove(eventId + "," + label);
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		MobclickAgent.record("UMGameAgent.setOnlineConfigureListener", listener);
		onlineConfigureListener = listener;
	}

	public static void updateOnlineConfig(Context context, String key, String channelName) {
		MobclickAgent.record("UMGameAgent.updateOnlineConfig", context, key, channelName);
	}

	public static String getConfigParams(Context context, String key) {
		MobclickAgent.record("UMGameAgent.getConfigParams", context, key);
		return MobclickAgent.configParams.get(key);
	}

	public static void setPlayerLevel(String value) {
		MobclickAgent.record("UMGameAgent.setPlayerLevel", value);
		playerLevel = value;
	}

	public static void setPlayerInfo(String userId, int age, Gender gender, String source) {
		MobclickAgent.record("UMGameAgent.setPlayerInfo", userId, age, gender, source);
		playerId = userId;
		playerGender = gender;
		playerAge = age;
		playerSource = source;
	}

	public static void startLevel(String value) {
		MobclickAgent.record("UMGameAgent.startLevel", value);
		level = value;
	}

	public static void finishLevel(String value) {
		MobclickAgent.record("UMGameAgent.finishLevel", value);
		level = null;
	}

	public static void failLevel(String value) {
		MobclickAgent.record("UMGameAgent.failLevel", value);
		level = null;
	}

	public static void pay(double cash, double coin, int source) {
		MobclickAgent.record("UMGameAgent.pay", cash, coin, source);
	}

	public static void pay(double cash, String item, int number, double price, int source) {
		MobclickAgent.record("UMGameAgent.pay", cash, item, number, price, source);
	}

	public static void buy(String item, int amount, double price) {
		MobclickAgent.record("UMGameAgent.buy", item, amount, price);
	}

	public static void use(String item, int amount, double price) {
		MobclickAgent.record("UMGameAgent.use", item, amount, price);
	}

	public static void bonus(double coin, int trigger) {
		MobclickAgent.record("UMGameAgent.bonus", coin, trigger);
	}

	public static void bonus(String item, int amount, double price, int trigger) {
		MobclickAgent.record("UMGameAgent.bonus", item, amount, price, trigger);
	}
}
