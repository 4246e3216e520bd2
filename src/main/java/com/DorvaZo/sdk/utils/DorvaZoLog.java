/*
 * d and e send each message to logcat and then to write, which appends a line such as "E/THIRDSDK:
 * msg" to the file that init set; before init only logcat gets it.
 */
package com.DorvaZo.sdk.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.DorvaZo.sdk.DorvaZoGlobal;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The game's log: logcat under the tag's name, and, once init has named the project, a log file
 * in that project's folder under the work path.
 */
public class DorvaZoLog {
	public enum Tag {
		MAINACTIVITY, THIRDSDK, ASSETS, TOOL, UMENG, SOCKET, INPUT, DATAEYE
	}

	private static File mLogFile = null;

	public static void init(String projectPath) {
		// A null projectPath puts log.txt straight in the work path.
		File dir = new File(DorvaZoGlobal.WORKPATH, projectPath == null ? "" : projectPath);
		dir.mkdirs();
		mLogFile = new File(dir, "log.txt");
	}

	public static void d(Tag tag, String msg) {
		Log.d(tag.name(), msg);
		write("D", tag, msg);
	}

	public static void e(Tag tag, String msg) {
		Log.e(tag.name(), msg);
		write("E", tag, msg);
	}

	/**
	 * Synchronized so lines from different threads don't interleave; the file is opened for
	 * appending and closed for each line.
	 */
	private static synchronized void write(String level, Tag tag, String msg) {
		if (mLogFile == null) {
			return;
		}
		try (FileWriter writer = new FileWriter(mLogFile, true)) {
			writer.write(level + "/" + tag.name() + ": " + msg + "\n");
		} catch (IOException e) {
			Log.e(tag.name(), "log file: " + e);
		}
	}

	public static void showToast(final Activity activity, final String msg) {
		// Posted to the UI thread, so callers on the GL thread can use it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
