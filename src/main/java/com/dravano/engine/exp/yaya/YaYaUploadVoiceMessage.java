/*
 * Carries an upload answer's fields, set one by one; toString is the only way they are read back,
 * and a field that was never set prints as null.
 */
package com.dravano.engine.exp.yaya;

/** An answer to a voice message upload, as it is logged. */
public class YaYaUploadVoiceMessage {
	private String filePath;
	private String expand;
	private String voiceDuration;
	private String voiceUrl;
	private String msg;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setExpand(String expand) {
		this.expand = expand;
	}

	public void setVoiceDuration(String voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		// Fields appear in declaration order, each written as name=value.
		return "YaYaUploadVoiceMessage{filePath=" + filePath + ", expand=" + expand + ", voiceDuration=" + voiceDuration
				+ ", voiceUrl=" + voiceUrl + ", msg=" + msg + "}";
	}
}
