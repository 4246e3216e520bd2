package com.DorvaZo.sdk.platform;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The engine's named calls into the analytics helpers (DataEyeHelper, UmengHelper). Each call's
 * params are stored under a key of its own, which is the current key while the helper's static
 * method runs; the helper reads them by that key, possibly later on its handler's thread, and
 * removes them when it is done.
 */
public class DorvaZoSDKCenter {
	private final ConcurrentHashMap<String, ArrayList<String>> mMethodParamsMap = new ConcurrentHashMap<String, ArrayList<String>>();
	private final AtomicLong mCallCount = new AtomicLong();
	private volatile String mMethodMapKey;
	private volatile String mStringResult;

	/**
	 * Runs className's static no-argument methodName with params and returns its String. A class or
	 * method that cannot be run is logged, its params dropped, and "" returned.
	 */
	public String callMethod(String className, String methodName, String[] params) {
		// The count is shared by all methods, so the 3rd call overall, to "track", gets the key
		// "track#3".
		String key = methodName + "#" + mCallCount.incrementAndGet();
		mMethodParamsMap.put(key, new ArrayList<String>(Arrays.asList(params)));
		// Set before the invoke so the helper reads this call's key. A call made meanwhile on
		// another thread replaces it.
		mMethodMapKey = key;
		try {
			// The method must be static. A return that is not a String throws ClassCastException,
			// which is not caught here.
			return (String) Class.forName(className).getMethod(methodName).invoke(null);
		} catch (ReflectiveOperationException e) {
			// An exception thrown by the method arrives wrapped, so its cause is what gets logged.
			DorvaZoLog.e(Tag.THIRDSDK, "callMethod " + className + "." + methodName + " failed: " + (e.getCause() != null ? e.getCause() : e));
			// After a successful call the params stay until the helper removes them.
			mMethodParamsMap.remove(key);
			return "";
		}
	}

	public String getMethodMapKey() {
		return mMethodMapKey;
	}

	public ConcurrentHashMap<String, ArrayList<String>> getMethodParamsMap() {
		return mMethodParamsMap;
	}

	/** The string a helper answered last (UmengHelper.UMgetConfigParams's raw value, may be null). */
	public void setStringResult(String result) {
		mStringResult = result;
	}
}
