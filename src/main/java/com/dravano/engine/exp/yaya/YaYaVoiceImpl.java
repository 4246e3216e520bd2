/*
 * Converts the engine's integer flags into calls on one YunvaVideoTroops instance, and turns its
 * callbacks into JSON events for the native side. The engine side mostly uses 1 for true, and the
 * JSON side uses "" in place of null strings. The SDK instance, the dispatcher id and the
 * lifecycle hook are all set up in the init call, so every other SDK call depends on it. Recording
 * and playback work differently: each start or play call creates its own service object and keeps
 * it in a field. The matching stop call acts only on the most recent of these objects.
 */
package com.dravano.engine.exp.yaya;

import android.app.Activity;
import android.content.Intent;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.yunva.video.sdk.VideoTroopsRespondListener;
import com.yunva.video.sdk.YunvaVideoTroops;
import com.yunva.video.sdk.interfaces.logic.model.InviteUserVideoNotify;
import com.yunva.video.sdk.interfaces.logic.model.InviteUserVideoRespNotify;
import com.yunva.video.sdk.interfaces.logic.model.ModeSettingResp;
import com.yunva.video.sdk.interfaces.logic.model.QueryBlackUserResp;
import com.yunva.video.sdk.interfaces.logic.model.QueryUserListResp;
import com.yunva.video.sdk.interfaces.logic.model.RealTimeVoiceMessageNotify;
import com.yunva.video.sdk.interfaces.logic.model.TextMessageNotify;
import com.yunva.video.sdk.interfaces.logic.model.TroopsModeChangeNotify;
import com.yunva.video.sdk.interfaces.logic.model.TroopsUser;
import com.yunva.video.sdk.interfaces.logic.model.UserLoginNotify;
import com.yunva.video.sdk.interfaces.logic.model.UserStateNotify;
import com.yunva.video.sdk.interfaces.logic.model.VideoStateNotify;
import com.yunva.video.sdk.interfaces.logic.model.VoiceMessageNotify;
import com.yunva.video.sdk.media.voice.AudioAmrFilePlayService;
import com.yunva.video.sdk.media.voice.AudioAmrFileRecordService;
import com.yunva.video.sdk.media.voice.RecordOnCompleteListener;
import com.yunva.video.sdk.media.voice.VoicePlayCompletionListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the engine's integer-flag calls to the voice SDK and forwards SDK callbacks to native
 * code as JSON strings tagged with YaYaVoiceInterface event codes. DorvaZoYWinitWithAppId must
 * run first, since every other SDK call goes through mYaYa, which is null until then.
 */
public class YaYaVoiceImpl implements MirageActivityLifeCysleFullListener,YaYaVoiceInterface {
	
	private static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	/**
	 * Set only by the init call. Every nativeMessage in this class, its inner listener and the
	 * record and play callbacks sends it back so the native side can route the event.
	 */
	private int mEventDispatcher;
	
	private DorvaZoBaseGameActivity mActivity;
	/**
	 * Null until DorvaZoYWinitWithAppId runs. The SDK and lifecycle methods that use it
	 * dereference it directly.
	 */
	private YunvaVideoTroops mYaYa;
	
	//录音服务
	private AudioAmrFileRecordService mAudioAmrFileRecordService;
	//播放服务
	private AudioAmrFilePlayService mAudioAmrFilePlayService;
	
	/**
	 * The activity is used to create the SDK instance and the record and play services, and to
	 * register for lifecycle events.
	 */
	public YaYaVoiceImpl(DorvaZoBaseGameActivity activity){
		mActivity = activity;
	}
	
	/**
	 * Only the value 1 turns env and hasVideo into true; 0, 2 or -1 all give false. The listener
	 * created here receives every SDK callback. Registering this object afterwards lets onDestroy
	 * reach the SDK when the activity ends.
	 */
	@Override
	public void DorvaZoYWinitWithAppId(int eventDispatcher, String appid, int env, int hasVideo) {
		DorvaZoLog.d(tag, "DorvaZoYWinitWithAppId");
		mEventDispatcher = eventDispatcher;
		mYaYa = YunvaVideoTroops.getInstance(mActivity, appid, new VideoRespondListenerImpl(), env == 1, hasVideo == 1);
		
		//添加生命周期监听
		mActivity.addFullLifeCycleListener(this);
	}

	@Override
	public void DorvaZoYWLoginWithSeq(String roomid, int hasVideo, int seatid, int maxVideoNum) {
		DorvaZoLog.d(tag, "DorvaZoYWLoginWithSeq");
		// seatid is narrowed to a byte, so values outside -128..127 wrap; for example, 300 becomes
		// 44.
		mYaYa.login(roomid, hasVideo == 1, (byte)seatid, maxVideoNum);
	}

	@Override
	public void DorvaZoYWLoginBindingWithTT(String verificationCode,
			String roomid, int hasVideo, int seatid, int maxVideoNum) {
		DorvaZoLog.d(tag, "DorvaZoYWLoginBindingWithTT");
		// Same byte narrowing of seatid as in the plain login. The verification code goes first.
		mYaYa.loginBinding(verificationCode, roomid, hasVideo == 1, (byte)seatid, maxVideoNum);
	}

	@Override
	public void DorvaZoYWLogout() {
		DorvaZoLog.d(tag, "DorvaZoYWLogout");
		mYaYa.logout();
	}

	@Override
	public void DorvaZoYWsendTextMessage(String msg, String ext) {
		DorvaZoLog.d(tag, "DorvaZoYWsendTextMessage");
		mYaYa.sendTextMessage(msg, ext);
	}

	@Override
	public void DorvaZoYWsendVoiceMessage(String fileDir, int timeMillisecond,
			String ext) {
		DorvaZoLog.d(tag, "DorvaZoYWsendVoiceMessage");
		// fileDir is appended to the work path with no separator added, so it must supply one if
		// the work path does not end in one. The upload result comes back through
		// onUploadVoiceMessageResp.
		mYaYa.uploadVoiceMessage(DorvaZoGlobal.getAppWorkPath()+fileDir, timeMillisecond, ext);
	}

	@Override
	public void DorvaZoYWChatMic(int voiceSwitch) {
		DorvaZoLog.d(tag, "DorvaZoYWChatMic : "+voiceSwitch);
		// Only 1 switches the mic on; any other value sends "0". The SDK's answer arrives in
		// onMicResp, which maps actionType "1" back to onoff 1.
		mYaYa.mic(voiceSwitch == 1 ? "1" : "0", "");
	}

	@Override
	public void DorvaZoYWsetPausePlayRealAudio(int flag) {
		DorvaZoLog.d(tag, "DorvaZoYWsetPausePlayRealAudio");
		// Any nonzero flag pauses, so both 1 and -1 pause playback.
		mYaYa.setPausePlayAudio(flag != 0);
	}

	@Override
	public int DorvaZoYWisPausePlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWisPausePlayAudio");
		// The boolean is inverted so that paused returns 0 and playing returns 1, as the interface
		// documents.
		return mYaYa.isPausePlayAudio() ? 0 : 1;
	}

	@Override
	public void DorvaZoYWisAutoPlayVoiceMessage(int flag) {
		DorvaZoLog.d(tag, "DorvaZoYWisAutoPlayVoiceMessage");
		mYaYa.setAutoPlayVoiceMessage(flag == 1);
	}

	/**
	 * Only logs; the flag is not passed to the SDK.
	 */
	@Override
	public void DorvaZoYWMeteringEnabled(int flag) {
		DorvaZoLog.d(tag, "DorvaZoYWMeteringEnabled");
	}

	/**
	 * The three flags map to request pairs: 0 gives (0,0), 1 gives (1,0) and 2 gives (1,1). Any
	 * other value sends no request, so no SET_MIC_RESULT follows. The ifs are separate but test
	 * exclusive values, so at most one request is sent.
	 */
	@Override
	public void DorvaZoYWMicModeSettingWithmodeType(int flag) {
		DorvaZoLog.d(tag, "DorvaZoYWMicModeSettingWithmodeType : " + flag);
		if(flag == 0){
			mYaYa.modeSettingReq((byte)0, (byte)0);
		}
		if(flag == 1){
			mYaYa.modeSettingReq((byte)1, (byte)0);
		}
		if(flag == 2){
			mYaYa.modeSettingReq((byte)1, (byte)1);
		}
	}

	/**
	 * Each call replaces mAudioAmrFileRecordService with a new service, so DorvaZoYWstopRecord
	 * stops only the latest recording. That field stays null until the first call.
	 */
	@Override
	public void DorvaZoYWstartRecords(final String file, int miniMillisecond,
			final int maxMillisecond) {
		DorvaZoLog.d(tag, "DorvaZoYWstartRecords");
		//初始化录音服务
		mAudioAmrFileRecordService = new AudioAmrFileRecordService(mActivity);
		mAudioAmrFileRecordService.startRecord(DorvaZoGlobal.getAppWorkPath()+file, new RecordOnCompleteListener() {
			
			@Override
			public void onMaxDuration() {
				DorvaZoLog.d(tag, "DorvaZoYWstartRecords onMaxDuration");
				JSONObject jobj = new JSONObject();
				try {
					// When recording hits the maximum, the payload carries the requested maximum
					// and the caller's relative file name. onComplete instead reports the
					// service's own duration and path. Both cases use RECORD_OVER, so the native
					// side tells them apart only by these values.
					jobj.put("voiceDuration", maxMillisecond);
					jobj.put("filePath", file);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String json = jobj.toString();
				DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.RECORD_OVER, json);
			}
			
			@Override
			public void onComplete(byte[] voiceData, long voiceDuration, String filePath) {
				DorvaZoLog.d(tag, "DorvaZoYWstartRecords onComplete");
				JSONObject jobj = new JSONObject();
				try {
					jobj.put("voiceDuration", voiceDuration);
					jobj.put("filePath", filePath);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String json = jobj.toString();
				DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.RECORD_OVER, json);
			}
		},miniMillisecond,maxMillisecond);
	}

	@Override
	public void DorvaZoYWstopRecord() {
		DorvaZoLog.d(tag, "DorvaZoYWstopRecord");
		// Requires an earlier DorvaZoYWstartRecords, since the field is null before one.
		mAudioAmrFileRecordService.stopRecord();
	}

	@Override
	public void DorvaZoYWplayAudio(final String file) {
		DorvaZoLog.d(tag, "DorvaZoYWplayAudio");
		//播放服务
		mAudioAmrFilePlayService = new AudioAmrFilePlayService(mActivity);
		mAudioAmrFilePlayService.playAudio(DorvaZoGlobal.getAppWorkPath()+file, new VoicePlayCompletionListener() {
			@Override
			public void playCompletion() {
					// 播放完成
				DorvaZoLog.d(tag, "DorvaZoYWplayAudio playCompletion");
				// PLAY_OVER carries an empty string as its payload; the native side gets no file
				// name back.
				DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.PLAY_OVER, "");
			}
		});
	}

	@Override
	public void DorvaZoYWplayOnlineAudio(String url) {
		DorvaZoLog.d(tag, "DorvaZoYWplayOnlineAudio");
		// A new player, as for a local play. The url is passed as is, without the work-path prefix.
		mAudioAmrFilePlayService = new AudioAmrFilePlayService(mActivity);
		mAudioAmrFilePlayService.playAudio(url, new VoicePlayCompletionListener() {
			@Override
			public void playCompletion() {
					// 播放完成
				DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.PLAY_OVER, "");
			}
		});
	}

	@Override
	public void DorvaZoYWstopPlayAudio() {
		DorvaZoLog.d(tag, "DorvaZoYWstopPlayAudio");
		// Requires an earlier local or online play, since the field is null before one.
		mAudioAmrFilePlayService.stopAudio();
	}

	@Override
	public void DorvaZoYWAudioMeteringEnabled(int flag) {
		DorvaZoLog.d(tag, "DorvaZoYWAudioMeteringEnabled");
	}

	@Override
	public void DorvaZoYWAudioProximityMonitoringEnabled(int flag) {
		DorvaZoLog.d(tag, "DorvaZoYWAudioProximityMonitoringEnabled");
		// Only 1 enables auto-mute; any other value disables it.
		mYaYa.setAutoMute(flag == 1);
	}

	/**
	 * The lifecycle callbacks other than onDestroy do nothing.
	 */
	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		DorvaZoLog.d(tag, "mYaYa.onDestroy");
		// Releases the SDK through the instance made in init. The field is not cleared, so any
		// later call still reaches the released instance.
		mYaYa.onDestroy();
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
	
	/**
	 * Receives every SDK callback. Mapped callbacks build a JSONObject and post it under one event
	 * code; the video, query and real-time voice callbacks only log. A JSONException is only
	 * printed, and whatever keys were added before it are still sent.
	 */
	public class VideoRespondListenerImpl implements VideoTroopsRespondListener {

		@Override
		public void initComplete() {
			DorvaZoLog.d(tag, "initComplete");
		}

		@Override
		public void onLoginResp(int result, String msg, Long yunvaId) {
			DorvaZoLog.d(tag, "onLoginResp--result=" + result + "yunvaId="+yunvaId);
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("result", result);
				// msg is replaced by "" so the key is always present; JSONObject.put with a null
				// value removes the key instead. yunvaId is not guarded, so a null Long leaves
				// "yunvaid" out of the payload.
				jobj.put("msg", msg == null ? "" : msg);
				jobj.put("yunvaid", yunvaId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.LOGIN_RESULT,json);
		}

		@Override
		public void onLogoutResp(int result, String msg) {
			DorvaZoLog.d(tag, "onLogoutResp--result=" + result + "msg="+msg);
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("result", result);
				jobj.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.LOGOUT_RESULT,json);
		}

		@Override
		public void onMicResp(int result, String msg, String actionType) {
			DorvaZoLog.d(tag, "onMicResp--result=" + result + "actionType="+actionType + "msg="+msg);
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("result", result);
				jobj.put("msg", msg == null ? "" : msg);
				// Only the string "1" gives onoff 1; null, "0" or any other value gives 0.
				if("1".equals(actionType)){
					jobj.put("onoff", 1);
				} else{
					jobj.put("onoff", 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.CHAT_MIC,json);
		}

		@Override
		public void onSendTextMessageResp(int result, String msg) {
			DorvaZoLog.d(tag, "onSendTextMessageResp--result=" + result + "msg="+msg);
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("result", result);
				jobj.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			// The same event code is sent whatever the result, so the native side reads "result"
			// to tell success from failure.
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.SEND_MSG_FAILED,json);
		}

		@Override
		public void onUploadVoiceMessageResp(int result, String msg,
				String voiceUrl, long voiceDuration, String filePath,
				String expand) {
			YaYaUploadVoiceMessage uploadVoiceMessage = new YaYaUploadVoiceMessage();
			uploadVoiceMessage.setFilePath(filePath);
			uploadVoiceMessage.setExpand(expand);
			// The cast applies before the division, so 5300 becomes 5 by integer division. This
			// formatted object is used only for the log line; the JSON below carries the raw
			// voiceDuration.
			uploadVoiceMessage.setVoiceDuration(YaYaTimeUtil.getVoiceDurationString((int)voiceDuration/1000));
			uploadVoiceMessage.setVoiceUrl(voiceUrl);
			uploadVoiceMessage.setMsg(msg);
			DorvaZoLog.d(tag, "onUploadVoiceMessageResp--result=" + result  + "uploadVoiceMessage="+uploadVoiceMessage.toString());
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("result", result);
				jobj.put("msg", msg == null ? "" : msg);
				jobj.put("voiceUrl", voiceUrl == null ? "" : voiceUrl);
				jobj.put("voiceDuration", voiceDuration);
				jobj.put("filePath", filePath == null ? "" : filePath);
				jobj.put("expand", expand == null ? "" : expand);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.SEND_LEAVE_VOICE_MESSAGE_NOTIFY,json);
		}

		@Override
		public void onSendRealTimeVoiceMessageResp(int result, String msg) {
			DorvaZoLog.d(tag, "onSendRealTimeVoiceMessageResp--result=" + result + "msg="+msg);
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("result", result);
				jobj.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			// As with text messages, this code is sent for every result and not only on failure.
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.SEND_REALTIME_VOICE_FAILED,json);
		}

		@Override
		public void onTextMessageNotify(TextMessageNotify textMessageNotify) {
			DorvaZoLog.d(tag, "textMessageNotify=" + textMessageNotify.toString());
			JSONObject jobj = new JSONObject();
			try {
				// Unlike the response handlers, these values are not null-guarded, so any getter
				// that returns null leaves its key out of the JSON.
				jobj.put("yunvaId", textMessageNotify.getYunvaId());
				jobj.put("chatRoomId", textMessageNotify.getTroopsId());
				jobj.put("text", textMessageNotify.getText());
				jobj.put("expand", textMessageNotify.getExpand());
				jobj.put("time", textMessageNotify.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.TEXT_MSG_NOTIFY,json);
		}

		@Override
		public void onVoiceMessageNotify(VoiceMessageNotify voiceMessageNotify) {
			DorvaZoLog.d(tag, "voiceMessageNotify=" + voiceMessageNotify.toString());
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("yunvaId", voiceMessageNotify.getYunvaId());
				jobj.put("chatRoomId", voiceMessageNotify.getTroopsId());
				jobj.put("voiceUrl", voiceMessageNotify.getVoiceUrl());
				// voiceTime and time are forwarded as the notification gives them, with no unit
				// conversion.
				jobj.put("voiceTime", voiceMessageNotify.getVoiceTime());
				jobj.put("expand", voiceMessageNotify.getExpand());
				jobj.put("time", voiceMessageNotify.getTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.LEAVE_VOICE_MESSAGE_NOTIFY,json);
		}

		@Override
		public void onRealTimeVoiceMessageNotify(RealTimeVoiceMessageNotify notify) {
			DorvaZoLog.d(tag, "onRealTimeVoiceMessageNotify : "+ notify.toString());
		}

		@Override
		public void onInviteUserVideoNotify(InviteUserVideoNotify notify) {
			DorvaZoLog.d(tag, "onInviteUserVideoNotify : "+ notify.toString());
		}

		@Override
		public void onInviteUserVideoRespNotify(InviteUserVideoRespNotify notify) {
			DorvaZoLog.d(tag, "onInviteUserVideoRespNotify : "+ notify.toString());
		}

		@Override
		public void onVideoStateNotify(VideoStateNotify notify) {
			DorvaZoLog.d(tag, "onVideoStateNotify : "+ notify.toString());
		}

		@Override
		public void onUserVideoManageNotify(int type) {
			DorvaZoLog.d(tag, "onUserVideoManageNotify : "+ type);
		}

		@Override
		public void onQueryUserListResp(QueryUserListResp resp) {
			DorvaZoLog.d(tag, "onQueryUserListResp : "+ resp);
		}

		@Override
		public void onUserLoginNotify(UserLoginNotify notify) {
			DorvaZoLog.d(tag, "onUserLoginNotify : "+ notify);
		}

		@Override
		public void onUsersVideoStateNotify(List<TroopsUser> users) {
			DorvaZoLog.d(tag, "onUsersVideoStateNotify : "+ users);
		}

		@Override
		public void onQueryBlackUserResp(QueryBlackUserResp resp) {
			DorvaZoLog.d(tag, "onQueryBlackUserResp : "+ resp);
		}

		@Override
		public void onTroopsKickOutNotify(String msg) {
			DorvaZoLog.d(tag, "onQueryBlackUserResp : "+ msg);
			JSONObject jobj = new JSONObject();
			try {
				// The payload holds only msg, with "" in place of null.
				jobj.put("msg", msg == null ? "" : msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.FORCE_EXIT_ROOM,json);
		}

		@Override
		public void onUserStateNotify(UserStateNotify notify) {
			DorvaZoLog.d(tag, "onQueryBlackUserResp : "+ notify);
			JSONObject jobj = new JSONObject();
			try {
				// State, msg and type are forwarded as given, with no null guards; a null value
				// drops its key.
				jobj.put("state", notify.getState());
				jobj.put("msg", notify.getMsg());
				jobj.put("type", notify.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.USER_STATUS_CHANGE,json);
		}

		@Override
		public void onModeSettingResp(ModeSettingResp resp) {
			DorvaZoLog.d(tag, "队伍模式设置接口  回应结果 :  "+ resp);
			JSONObject jobj = new JSONObject();
			try {
				// This answers the modeSettingReq sent by DorvaZoYWMicModeSettingWithmodeType and
				// reaches native code as SET_MIC_RESULT.
				jobj.put("result", resp.getResult());
				jobj.put("msg", resp.getMsg());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.SET_MIC_RESULT,json);
		}

		@Override
		public void onTroopsModeChangeNotify(TroopsModeChangeNotify notify) {
			DorvaZoLog.d(tag, " 麦模式更改通知  : "+ notify);
			JSONObject jobj = new JSONObject();
			try {
				// modeType is forwarded as the SDK reports it. It is not mapped back to the 0/1/2
				// flag that DorvaZoYWMicModeSettingWithmodeType accepts.
				jobj.put("modeType", notify.getModeType());
				jobj.put("isLeader", notify.isLeader());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String json = jobj.toString();
			DorvaZoGlobal.nativeMessage(mEventDispatcher,YaYaVoiceInterface.MIC_STATUS_CHANGE,json);
		}
	}
}
