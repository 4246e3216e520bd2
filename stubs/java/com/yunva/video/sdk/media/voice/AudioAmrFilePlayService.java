// Stand-in for the Yunva voice SDK (not served by any registry): a player with no speaker. Each
// call is logged under the tag "YunvaPlay" with its arguments and kept in CALLS. Playing a file
// (a path or a file:// url) reports completion through the main Looper once the AMR-NB file's
// length has passed (20 ms a frame), or at once when it cannot be read, as Android's MediaPlayer
// completes on an error; stopAudio stops it, and then nothing is reported.
package com.yunva.video.sdk.media.voice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AudioAmrFilePlayService {
	private static final String TAG = "YunvaPlay";
	/** Every call received, e.g. "playAudio(/x/v1.amr)", for tests to read. */
	public static final List<String> CALLS = new ArrayList<String>();
	/** Bytes after the header byte of an AMR-NB frame, by its frame type. */
	private static final int[] FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};

	private final Handler handler = new Handler(Looper.getMainLooper());

	public AudioAmrFilePlayService(Context context) {
	}

	private static void record(String call) {
		Log.d(TAG, call);
		CALLS.add(call);
	}

	/** Stops what is playing and plays this. */
	public void playAudio(String path, final VoicePlayCompletionListener listener) {
		record("playAudio(" + path + ")");
		handler.removeCallbacksAndMessages(null);
		File file = new File(path.startsWith("file:") ? Uri.parse(path).getPath() : path);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.playCompletion();
			}
		}, duration(file));
	}

	public void stopAudio() {
		record("stopAudio()");
		handler.removeCallbacksAndMessages(null);
	}

	/** The playing time of an AMR-NB file in milliseconds; 0 when it cannot be read. */
	private static long duration(File file) {
		byte[] data;
		try {
			data = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + file + ": " + e);
			return 0;
		}
		long frames = 0;
		for (int i = AudioAmrFileRecordService.AMR_HEADER.length; i < data.length; i += 1 + FRAME_BYTES[(data[i] >> 3) & 0x0F]) {
			frames++;
		}
		return frames * AudioAmrFileRecordService.FRAME_MILLISECONDS;
	}
}
