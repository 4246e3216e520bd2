package com.dravano.engine.exp.yaya;

public class YaYaTimeUtil {
	/** A voice message's length as minutes and seconds, e.g. 65 gives "1:05". */
	public static String getVoiceDurationString(int seconds) {
		// Minutes are neither padded nor wrapped at the hour: 3725 gives "62:05".
		int second = seconds % 60;
		return seconds / 60 + (second < 10 ? ":0" : ":") + second;
	}
}
