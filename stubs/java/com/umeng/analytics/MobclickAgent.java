/*
 * Stand-in for the Umeng analytics SDK (not served by any registry), written from the game's
 * calls only: every Umeng stand-in records each call it receives in MobclickAgent.calls and logs
 * it under the tag "Umeng"; each keeps in public static fields the state its calls set. Nothing
 * is sent anywhere, and no online config arrives: a config value is one put in configParams (by
 * a test), else null.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class MobclickAgent {
	public static final String TAG = "Umeng";
	/** Every call the Umeng stand-ins received, as "Class.method(arg1,arg2,...)", oldest first. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** The online config of the Umeng SDK (MobclickAgent's and UMGameAgent's). */
	public static final Map<String, String> configParams = new ConcurrentHashMap<String, String>();
	public static volatile boolean debugMode;
	public static volatile String appKey;
	public static volatile String channel;
	/** True between onResume and onPause (or onKillProcess). */
	public static volatile boolean resumed;
	public static final Set<String> pagesBegun = Collections.synchronizedSet(new LinkedHashSet<String>());
	/** Events begun and not yet ended: "id", or "id,label" when begun with a label. */
	public static final Set<String> eventsBegun = Collections.synchronizedSet(new LinkedHashSet<String>());

	/** Records a call; a Context argument is written as its class's simple name. */
	public static void record(String method, Object... args) {
		String call = method + "(" + Arrays.stream(args)
				.map(arg -> arg instanceof Context ? arg.getClass().getSimpleName() : String.valueOf(arg))
				.collect(Collectors.joining(",")) + ")";
		calls.add(call);
		Log.d(TAG, call);
	}

	public static void setDebugMode(boolean mode) {
		record("MobclickAgent.setDebugMode", mode);
		debugMode = mode;
	}

	public static void onResume(Context context, String key, String channelName) {
		record("MobclickAgent.onResume", context, key, channelName);
		appKey = key;
		channel = channelName;
		resumed = true;
	}

	public static void onResume(Context context) {
		record("MobclickAgent.onResume", context);
		resumed = true;
	}

	public static void onPause(Context context) {
		record("MobclickAgent.onPause", context);
		resumed = false;
	}

	public static void onKillProcess(Context context) {
		record("MobclickAgent.onKillProcess", context);
		resumed = false;
	}

	public static void updateOnlineConfig(Context context) {
		record("MobclickAgent.updateOnlineConfig", context);
	}

	public static String getConfigParams(Context context, String key) {
		record("MobclickAgent.getConfigParams", context, key);
		return configParams.get(key);
	}

	public static void onPageStart(String pageName) {
		record("MobclickAgent.onPageStart", pageName);
		pagesBegun.add(pageName);
	}

	public static void onPageEnd(String pageName) {
		record("MobclickAgent.onPageEnd", pageName);
		pagesBegun.remove(pageName);
	}

	public static void onEvent(Context context, String eventId) {
		record("MobclickAgent.onEvent", context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		record("MobclickAgent.onEvent", context, eventId, label);
	}

	public static void onEventBegin(Context context, String eventId) {
		record("MobclickAgent.onEventBegin", context, eventId);
		eventsBegun.add(eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		record("MobclickAgent.onEventEnd", context, eventId);
		eventsBegun.remove(eventId);
	}

	public static void onEventBegin(Context context, String eventId, String label) {
		record("MobclickAgent.onEventBegin", context, eventId, label);
		eventsBegun.add(eventId + "," + label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		record("MobclickAgent.onEventEnd", context, eventId, label);
		eventsBegun.remove(eventId + "," + label);
	}

	public static void onEventDuration(Context context, String eventId, int milliseconds) {
		record("MobclickAgent.onEventDuration", context, eventId, milliseconds);
	}

	public static void onEventDuration(Context context, String eventId, String label, int milliseconds) {
		record("MobclickAgent.onEventDuration", context, eventId, label, milliseconds);
	}
}
