// Stand-in for the Yunva voice SDK (not served by any registry): a text message someone sent to
// the room.
package com.yunva.video.sdk.interfaces.logic.model;

public class TextMessageNotify {
	private final Long yunvaId;
	private final String troopsId;
	private final String text;
	private final String expand;
	private final long time;

	public TextMessageNotify(Long yunvaId, String troopsId, String text, String expand, long time) {
		this.yunvaId = yunvaId;
		this.troopsId = troopsId;
		this.text = text;
		this.expand = expand;
		this.time = time;
	}

	public Long getYunvaId() {
		return yunvaId;
	}

	public String getTroopsId() {
		return troopsId;
	}

	public String getText() {
		return text;
	}

	public String getExpand() {
		return expand;
	}

	public long getTime() {
		return time;
	}
}
