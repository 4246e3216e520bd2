// Stand-in for the Yunva voice SDK (not served by any registry): the end of a playback.
package com.yunva.video.sdk.media.voice;

public interface VoicePlayCompletionListener {
	void playCompletion();
}
