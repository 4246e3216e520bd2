// Stand-in for the Yunva voice SDK (not served by any registry): a game's voice chat server. Each
// request is logged under the tag "YunvaTroops" with its arguments, kept in CALLS, and answered at
// once, on the caller's thread, through the listener from the request itself. There is no
// network: an uploaded voice message's url is the file's own file:// url.
package com.yunva.video.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.yunva.video.sdk.interfaces.logic.model.ModeSettingResp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YunvaVideoTroops {
	private static final String TAG = "YunvaTroops";
	/** Every request received, e.g. "login(room1, false, 3, 4)", for tests to read. */
	public static final List<String> CALLS = new ArrayList<String>();
	private static long lastYunvaId;

	private final VideoTroopsRespondListener listener;
	/** The id the server gave this user at the first login. */
	private Long yunvaId;
	private String roomId;
	private boolean pausePlayAudio;

	private YunvaVideoTroops(VideoTroopsRespondListener listener) {
		this.listener = listener;
	}

	/** Starts a new session for the app; the listener gets every answer. */
	public static YunvaVideoTroops getInstance(Context context, String appId, VideoTroopsRespondListener listener, boolean online, boolean hasVideo) {
		record("getInstance(" + appId + ", " + online + ", " + hasVideo + ")");
		YunvaVideoTroops troops = new YunvaVideoTroops(listener);
		listener.initComplete();
		return troops;
	}

	private static void record(String call) {
		Log.d(TAG, call);
		CALLS.add(call);
	}

	public void login(String roomId, boolean hasVideo, byte seatId, int maxVideoNum) {
		record("login(" + roomId + ", " + hasVideo + ", " + seatId + ", " + maxVideoNum + ")");
		enter(roomId);
	}

	public void loginBinding(String verificationCode, String roomId, boolean hasVideo, byte seatId, int maxVideoNum) {
		record("loginBinding(" + verificationCode + ", " + roomId + ", " + hasVideo + ", " + seatId + ", " + maxVideoNum + ")");
		enter(roomId);
	}

	private void enter(String roomId) {
		if (yunvaId == null) {
			yunvaId = ++lastYunvaId;
		}
		this.roomId = roomId;
		listener.onLoginResp(0, "joined " + roomId, yunvaId);
	}

	public void logout() {
		record("logout()");
		String left = roomId;
		roomId = null;
		listener.onLogoutResp(0, "left " + left);
	}

	public void sendTextMessage(String text, String expand) {
		record("sendTextMessage(" + text + ", " + expand + ")");
		listener.onSendTextMessageResp(0, "sent to " + roomId);
	}

	/** Answers with the file's file:// url, or an error when there is no such file. */
	public void uploadVoiceMessage(String filePath, int voiceDuration, String expand) {
		record("uploadVoiceMessage(" + filePath + ", " + voiceDuration + ", " + expand + ")");
		File file = new File(filePath);
		if (file.isFile()) {
			listener.onUploadVoiceMessageResp(0, "uploaded", Uri.fromFile(file).toString(), voiceDuration, filePath, expand);
		} else {
			listener.onUploadVoiceMessageResp(-1, "no such file", null, voiceDuration, filePath, expand);
		}
	}

	/** actionType "1" opens the mic, anything else closes it. */
	public void mic(String actionType, String expand) {
		record("mic(" + actionType + ", " + expand + ")");
		listener.onMicResp(0, "1".equals(actionType) ? "mic on" : "mic off", actionType);
	}

	public void setPausePlayAudio(boolean pause) {
		record("setPausePlayAudio(" + pause + ")");
		pausePlayAudio = pause;
	}

	public boolean isPausePlayAudio() {
		record("isPausePlayAudio()");
		return pausePlayAudio;
	}

	public void setAutoPlayVoiceMessage(boolean autoPlay) {
		record("setAutoPlayVoiceMessage(" + autoPlay + ")");
	}

	public void setAutoMute(boolean autoMute) {
		record("setAutoMute(" + autoMute + ")");
	}

	public void modeSettingReq(byte modeType, byte leaderOnly) {
		record("modeSettingReq(" + modeType + ", " + leaderOnly + ")");
		listener.onModeSettingResp(new ModeSettingResp(0, "mode " + modeType + ", " + leaderOnly + " set"));
	}

	public void onDestroy() {
		record("onDestroy()");
		roomId = null;
	}
}
