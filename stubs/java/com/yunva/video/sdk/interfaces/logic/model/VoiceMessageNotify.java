// Stand-in for the Yunva voice SDK (not served by any registry): a voice message someone left in
// the room.
package com.yunva.video.sdk.interfaces.logic.model;

public class VoiceMessageNotify {
	private final Long yunvaId;
	private final String troopsId;
	private final String voiceUrl;
	private final long voiceTime;
	private final String expand;
	private final long time;

	public VoiceMessageNotify(Long yunvaId, String troopsId, String voiceUrl, long voiceTime, String expand, long time) {
		this.yunvaId = yunvaId;
		this.troopsId = troopsId;
		this.voiceUrl = voiceUrl;
		this.voiceTime = voiceTime;
		this.expand = expand;
		this.time = time;
	}

	public Long getYunvaId() {
		return yunvaId;
	}

	public String getTroopsId() {
		return troopsId;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public long getVoiceTime() {
		return voiceTime;
	}

	public String getExpand() {
		return expand;
	}

	public long getTime() {
		return time;
	}
}
