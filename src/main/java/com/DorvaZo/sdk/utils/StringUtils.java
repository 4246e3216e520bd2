package com.DorvaZo.sdk.utils;

public class StringUtils {
	/** True for null, empty or whitespace only. */
	public static boolean isBlank(String str) {
		// trim drops every character up to U+0020, so tabs or newlines alone also count as blank.
		return str == null || str.trim().length() == 0;
	}
}
