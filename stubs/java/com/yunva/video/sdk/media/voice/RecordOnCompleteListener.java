// Stand-in for the Yunva voice SDK (not served by any registry): how a recording ends.
package com.yunva.video.sdk.media.voice;

public interface RecordOnCompleteListener {
	/** The recording reached its longest allowed time and was stopped. */
	void onMaxDuration();

	/** The recording was stopped and written; voiceDuration in milliseconds. */
	void onComplete(byte[] voiceData, long voiceDuration, String filePath);
}
