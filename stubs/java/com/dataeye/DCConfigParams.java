/*
 * Stand-in for the DataEye analytics SDK's online config (not served by any registry): records
 * each call in DCAgent.calls. There is no config server: a value is one put in params (by a
 * test), else the given default.
 */
package com.dataeye;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DCConfigParams {
	public static final Map<String, String> params = new ConcurrentHashMap<String, String>();

	public static String getParameterString(String key, String defaultValue) {
		DCAgent.record("DCConfigParams.getParameterString", key, defaultValue);
		String value = params.get(key);
		return value != null ? value : defaultValue;
	}
}
