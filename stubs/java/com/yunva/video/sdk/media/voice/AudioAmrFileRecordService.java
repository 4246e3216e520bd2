// Stand-in for the Yunva voice SDK (not served by any registry): a microphone recorder with no
// microphone. Each call is logged under the tag "YunvaRecord" with its arguments and kept in
// CALLS. The recording lasts from startRecord to stopRecord (SystemClock.uptimeMillis, which
// Robolectric's clock drives), or is cut at the longest time by a timer on the main Looper; it is
// then written to the given file as AMR-NB, one NO_DATA (silent) frame for each 20 ms, and
// reported.
package com.yunva.video.sdk.media.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AudioAmrFileRecordService {
	private static final String TAG = "YunvaRecord";
	/** Every call received, e.g. "startRecord(/x/v1.amr, 1000, 60000)", for tests to read. */
	public static final List<String> CALLS = new ArrayList<String>();
	static final byte[] AMR_HEADER = "#!AMR\n".getBytes();
	private static final byte NO_DATA_FRAME = 0x7C;
	static final int FRAME_MILLISECONDS = 20;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The file being recorded, null when not recording. */
	private String filePath;
	private RecordOnCompleteListener listener;
	private long startTime;

	public AudioAmrFileRecordService(Context context) {
	}

	private static void record(String call) {
		Log.d(TAG, call);
		CALLS.add(call);
	}

	public void startRecord(String filePath, RecordOnCompleteListener listener, int minMillisecond, final int maxMillisecond) {
		record("startRecord(" + filePath + ", " + minMillisecond + ", " + maxMillisecond + ")");
		this.filePath = filePath;
		this.listener = listener;
		startTime = SystemClock.uptimeMillis();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				end(maxMillisecond, true);
			}
		}, maxMillisecond);
	}

	public void stopRecord() {
		record("stopRecord()");
		if (filePath != null) {
			end(SystemClock.uptimeMillis() - startTime, false);
		}
	}

	/** Writes the file and reports it. */
	private void end(long duration, boolean atMax) {
		handler.removeCallbacksAndMessages(null);
		String path = filePath;
		RecordOnCompleteListener ended = listener;
		filePath = null;
		listener = null;
		byte[] data = Arrays.copyOf(AMR_HEADER, AMR_HEADER.length + (int) (duration / FRAME_MILLISECONDS));
		Arrays.fill(data, AMR_HEADER.length, data.length, NO_DATA_FRAME);
		try (FileOutputStream out = new FileOutputStream(path)) {
			out.write(data);
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + path + ": " + e);
			return;
		}
		if (atMax) {
			ended.onMaxDuration();
		} else {
			ended.onComplete(data, duration, path);
		}
	}
}
