package com.DorvaZo.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MirageUtils {

	/** Resolves a name such as "R.string.app_name" to that resource's text; null when it is unknown. */
	public static String getStringByR(Context context, String name) {
		String[] parts = name.split("\\.");
		// For "R.string.app_name", parts[1] is the type "string" and parts[2] the name; a name
		// with fewer than three dot-separated parts throws.
		int id = getIdByName(context, parts[1], parts[2]);
		// getIdentifier gives 0 when no resource matches, hence the null.
		return id == 0 ? null : context.getString(id);
	}

	public static int getIdByName(Context context, String type, String name) {
		// Looks only in this app's own package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	@SuppressWarnings("deprecation")
	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	public static void addRootChildView(Activity activity, View view) {
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
	}

	public static void removeChildView(Activity activity, View view) {
		((ViewGroup) activity.findViewById(android.R.id.content)).removeView(view);
	}

	/** Available RAM in KB. */
	public static long getMemoryLeft(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		// Bytes to KB: 512 MB available gives 524288.
		return info.availMem / 1024;
	}

	/** This process's heap in use, in KB. */
	public static long getMemoryUse() {
		Runtime rt = Runtime.getRuntime();
		return (rt.totalMemory() - rt.freeMemory()) / 1024;
	}

	// {total, idle} jiffies at the last getCpuUsage call
	private static long[] mLastCpuTimes = { 0, 0 };

	/**
	 * CPU busy percent (0-100) from /proc/stat since the last call (since boot at the first); 0 when
	 * it cannot be read.
	 */
	public static synchronized float getCpuUsage() {
		try {
			long[] now = readCpuTimes();
			// Deltas against the previous reading: total 1000 to 1200 and idle 800 to 850 give 100
			// × (200 − 50) / 200 = 75.
			long total = now[0] - mLastCpuTimes[0];
			long idle = now[1] - mLastCpuTimes[1];
			// Saved before the division so the next call measures from this reading.
			mLastCpuTimes = now;
			// A non-positive delta, as with two calls in the same tick, returns 0 rather than
			// dividing by it.
			return total <= 0 ? 0 : 100f * (total - idle) / total;
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}

	// {total, idle} jiffies of the "cpu" line; idle counts iowait too
	private static long[] readCpuTimes() throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
			// The first line of /proc/stat is the all-CPU "cpu" line; fields[0] is that label, so
			// the sum starts at 1.
			String[] fields = reader.readLine().trim().split("\\s+");
			long total = 0;
			for (int i = 1; i < fields.length; i++) {
				total += Long.parseLong(fields[i]);
			}
			return new long[] { total, Long.parseLong(fields[4]) + Long.parseLong(fields[5]) };
		}
	}

	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
