/*
 * Stand-in for the DataEye analytics SDK (not served by any registry), written from the game's
 * calls only: every DataEye stand-in records each call it receives in DCAgent.calls and logs it
 * under the tag "DataEye"; each keeps in public static fields the state its calls set. Nothing
 * is sent anywhere.
 */
package com.dataeye;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class DCAgent {
	public static final String TAG = "DataEye";
	/** Every call the DataEye stand-ins received, as "Class.method(arg1,arg2,...)", oldest first. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** True between onResume and onPause. */
	public static volatile boolean resumed;
	/** Events begun and not yet ended. */
	public static final Set<String> eventsBegun = Collections.synchronizedSet(new LinkedHashSet<String>());

	/** Records a call; a Context argument is written as its class's simple name. */
	public static void record(String method, Object... args) {
		String call = method + "(" + Arrays.stream(args)
				.map(arg -> arg instanceof Context ? arg.getClass().getSimpleName() : String.valueOf(arg))
				.collect(Collectors.joining(",")) + ")";
		calls.add(call);
		Log.d(TAG, call);
	}

	public static void onResume(Context context) {
		record("DCAgent.onResume", context);
		resumed = true;
	}

	public static void onPause(Context context) {
		record("DCAgent.onPause", context);
		resumed = false;
	}

	public static void onEventCount(String eventId, int count) {
		record("DCAgent.onEventCount", eventId, count);
	}

	public static void onEvent(String eventId) {
		record("DCAgent.onEvent", eventId);
	}

	public static void onEvent(String eventId, String label) {
		record("DCAgent.onEvent", eventId, label);
	}

	public static void onEventDuration(String eventId, int duration) {
		record("DCAgent.onEventDuration", eventId, duration);
	}

	public static void onEventDuration(String eventId, String label, int duration) {
		record("DCAgent.onEventDuration", eventId, label, duration);
	}

	public static void onEventBegin(String eventId) {
		record("DCAgent.onEventBegin", eventId);
		eventsBegun.add(eventId);
	}

	public static void onEventEnd(String eventId) {
		record("DCAgent.onEventEnd", eventId);
		eventsBegun.remove(eventId);
	}
}
