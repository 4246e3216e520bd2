package com.DorvaZo.sdk.utils;

import android.util.Log;

/**
 * Logs for classes that name their own tag.
 */
public class Logger {
	public enum TAG {
		DEVICE
	}

	public interface WithTag {
		TAG getTag();
	}

	public static void e(WithTag who, String msg) {
		// The enum constant's name, here only DEVICE, becomes the Android log tag; who must not be
		// null.
		Log.e(who.getTag().name(), msg);
	}
}
