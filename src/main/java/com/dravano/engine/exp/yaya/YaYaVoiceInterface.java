package com.dravano.engine.exp.yaya;

/**
 * Event codes passed to the native dispatcher, plus the engine-facing voice API. Integer flags
 * stand in for booleans.
 */
public interface YaYaVoiceInterface {
	
	/**
	 * 录音结束
	 */
	public static final int RECORD_OVER = 10000;
	
	/**
	 * 播放结束
	 */
	public static final int PLAY_OVER = 10001;
	
	/**
	 * 近耳状态改变
	 */
	public static final int NEAR_EAR_STATUS_CHANGE = 10002;

	/**
	 * 用于录音音量改变通知
	 */
	public static final int RECORD_AUDIO_METER = 10003;
	/**
	 * 用于播放音量改变通知
	 */
	public static final int PLAY_AUDIO_METER = 10004;
	/**
	 * 登录结果通知
	 */
	public static final int LOGIN_RESULT = 10005;
	/**
	 * 登出结果通知
	 */
	public static final int LOGOUT_RESULT = 10006;
	/**
	 * 发送文本消息失败
	 */
	public static final int SEND_MSG_FAILED = 10007;
	/**
	 * 文本消息通知
	 */
	public static final int TEXT_MSG_NOTIFY = 10008;
	/**
	 * chatRoomMic
	 */
	public static final int CHAT_MIC = 10009;
	/**
	 * 发送实时语音失败
	 */
	public static final int SEND_REALTIME_VOICE_FAILED = 10010;
	/**
	 * 实时语音通知
	 */
	public static final int REALTIME_VOICE_NOTIFY = 10011;
	/**
	 * 语音消息通知
	 */
	public static final int LEAVE_VOICE_MESSAGE_NOTIFY = 10012;
	/**
	 * 语音留言成功
	 */
	public static final int SEND_LEAVE_VOICE_MESSAGE_NOTIFY = 10013;
	/**
	 * 聊天房间音量改变通知
	 */
	public static final int CHAT_ROOM_PLAY_AUDIO_METER = 10014;
	
	/**
	 * 聊天房间音量改变通知
	 */
	public static final int CHAT_ROOM_RECORD_AUDIO_METER = 10015;
	
	/**
	 * Codes 10016 to 10019 are not in declaration order; SET_MIC_RESULT is 10017 and
	 * USER_STATUS_CHANGE is 10018. Native code must match these values, not the order of the
	 * lines.
	 */
	public static final int FORCE_EXIT_ROOM = 10016;
	
	public static final int USER_STATUS_CHANGE = 10018;
	
	/**
	 * Sent once the mode-setting request is answered, carrying result and msg.
	 */
	public static final int SET_MIC_RESULT = 10017;
	
	/**
	 * Sent when the team mic mode changes, carrying modeType and isLeader.
	 */
	public static final int MIC_STATUS_CHANGE = 10019;
	
	/**
	 * 初始化接口
	 * @param appid
	 * @param env 1：线上环境,0：开发环境
	 * @param hasVideo 1：有视频,0：无视频
	 */
	public void DorvaZoYWinitWithAppId(int eventDispatcher,String appid, int env, int hasVideo);
	
	/**
	 * 本地账号登录
	 * @param roomid 房间号
	 * @param hasVideo 是否聊天房间(1:是,0：否)
	 * @param seatId 麦序
	 * @param callbackInfo 最大视频数
	 */
	public void DorvaZoYWLoginWithSeq(String roomid,int hasVideo,int seatId, int callbackInfo);
	
	/**
	 * 绑定登录
	 * @param openid 验证码
	 * @param roomid 房间号
	 * @param hasVideo 是否聊天房间(1:是,0：否)
	 * @param seatId 麦序
	 * @param callbackInfo 最大视频数
	 */
	public void DorvaZoYWLoginBindingWithTT(String openid,String roomid,int hasVideo,int seatId, int callbackInfo);
	
	/**
	 * 登出
	 */
	public void DorvaZoYWLogout();
	
	/**
	 * 发送文本消息到对方
	 * @param msg 要发送的文本
	 * @param callbackInfo 用户回调的时候给用户参考的信息
	 */
	public void DorvaZoYWsendTextMessage(String msg, String callbackInfo);
	
	/**
	 * 发留言语音
	 * @param path 文件路径
	 * @param duration 录音时长
	 * @param callbackInfo 用户回调的时候给用户参考的信息
	 */
	public void DorvaZoYWsendVoiceMessage(String path, int duration, String callbackInfo);
	
	/**
	 * 开关闭麦
	 * @param onOff 1:开 0：关
	 */
	public void DorvaZoYWChatMic(int onOff);
	
	/**
	 * 是否播放实时语音
	 * @param paused 1:暂停,0：开始
	 */
	public void DorvaZoYWsetPausePlayRealAudio(int paused);
	
	/***
	 * 是否播放实时语音
	 * @return 1：播放：0：暂停
	 */
	public int DorvaZoYWisPausePlayAudio();
	
	/**
	 * 设置是否自动播放留言语音
	 * @param auto
	 */
	public void DorvaZoYWisAutoPlayVoiceMessage(int auto);
	
	/**
	 * 开始播放留言语音时，是否允许测量平均能量
	 * @param enabled
	 */
	public void DorvaZoYWMeteringEnabled(int enabled);
	
	/**
	 * 用户麦管理模式设置
	 * @param modeType 0：无队长，1：有队长且队长可以抢麦，2：有队长且队长只能自己开麦
	 */
	public void DorvaZoYWMicModeSettingWithmodeType(int modeType);
	
	/**
	 * 开始录音
	 * @param file 文件路径
	 * @param miniMillisecond 触发停止录音的最小时间
	 * @param maxMillisecond 最大录音时间
	 */
	public void DorvaZoYWstartRecords(String file, int miniMillisecond, int maxMillisecond);
	
	/**
	 * 结束录音
	 */
	public void DorvaZoYWstopRecord();
	
	/**
	 * 播放语音
	 * @param file 文件名
	 */
	public void DorvaZoYWplayAudio(String file);
	
	/**
	 * 播放语音
	 * @param file 文件名文件名为URL路径
	 */
	public void DorvaZoYWplayOnlineAudio(String file);
	
	/**
	 * 停止播放语音
	 */
	public void DorvaZoYWstopPlayAudio();
	
	/**
	 * 启用和禁用计量功能
	 * @param enabled 1:启用，0：禁用
	 */
	public void DorvaZoYWAudioMeteringEnabled(int enabled);
	
	/**
	 * 该值指示设备是否启用近距离传感器。
	 * @param enabled 1:启用，0：禁用
	 */
	public void DorvaZoYWAudioProximityMonitoringEnabled(int enabled);
}
