/*
 * Checks that YaYaVoiceImpl turns the engine's voice calls into calls on YunvaVideoTroops and
 * AudioAmrFilePlayService, which list what they get in their CALLS, and that each result reaches
 * the engine as a nativeMessage for object 7 with a JSON or empty payload. Every test starts from
 * a fresh game and a voice instance initialised with app1, so the first troops call recorded is
 * getInstance. sent() reads the messages back from the Engine log by their code, and idle()
 * advances the main looper clock so timed recording and playback can end.
 */
package com.dravano.engine.exp.yaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.valraren.daokiem.DorvaZoMainActivity;
import com.valraren.daokiem.Game;
import com.yunva.video.sdk.YunvaVideoTroops;
import com.yunva.video.sdk.media.voice.AudioAmrFilePlayService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class YaYaVoiceTest {
	private ActivityController<DorvaZoMainActivity> game;
	private DorvaZoMainActivity activity;
	private YaYaVoiceImpl voice;

	@Before
	public void enterAndInit() {
		// The CALLS lists are static, so they are cleared before the game starts.
		YunvaVideoTroops.CALLS.clear();
		AudioAmrFilePlayService.CALLS.clear();
		game = Game.enter();
		activity = game.get();
		voice = new YaYaVoiceImpl(activity);
		// 7 becomes the object id in every message the tests read.
		voice.DorvaZoYWinitWithAppId(7, "app1", 1, 0);
	}

	/** What the engine got under this code, in order. */
	private static List<String> sent(int code) {
		// Keeps what follows the head and drops the closing parenthesis: nativeMessage(7, <code>,
		// {"result":0}) yields {"result":0}.
		String head = "nativeMessage(7, " + code + ", ";
		return ShadowLog.getLogsForTag("Engine").stream().filter(item -> item.msg.startsWith(head))
				.map(item -> item.msg.substring(head.length(), item.msg.length() - 1)).collect(Collectors.toList());
	}

	private static JSONObject json(int code, int index) throws Exception {
		return new JSONObject(sent(code).get(index));
	}

	private static void idle(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void voiceChatAnswersReachTheEngine() throws Exception {
		// The login answer carries result 0, the joined room and a positive yunvaid.
		voice.DorvaZoYWLoginWithSeq("room1", 0, 3, 4);
		JSONObject login = json(YaYaVoiceInterface.LOGIN_RESULT, 0);
		assertEquals(0, login.getInt("result"));
		assertEquals("joined room1", login.getString("msg"));
		assertTrue(login.getLong("yunvaid") > 0);
		voice.DorvaZoYWsendTextMessage("hi", "ext");
		assertEquals(0, json(YaYaVoiceInterface.SEND_MSG_FAILED, 0).getInt("result"));
		voice.DorvaZoYWLogout();
		assertEquals("{\"result\":0,\"msg\":\"left room1\"}", sent(YaYaVoiceInterface.LOGOUT_RESULT).get(0));

		// Destroying the activity must reach the SDK as onDestroy, the last call in the list.
		game.pause().stop().destroy();
		assertEquals(List.of("getInstance(app1, true, false)", "login(room1, false, 3, 4)", "sendTextMessage(hi, ext)",
				"logout()", "onDestroy()"), YunvaVideoTroops.CALLS);
	}

	@Test
	public void micModeAndPauseFlagsMapToTheSdk() throws Exception {
		// Each mic call answers CHAT_MIC with the onoff it was given, in call order.
		voice.DorvaZoYWChatMic(1);
		voice.DorvaZoYWChatMic(0);
		assertEquals(1, json(YaYaVoiceInterface.CHAT_MIC, 0).getInt("onoff"));
		assertEquals(0, json(YaYaVoiceInterface.CHAT_MIC, 1).getInt("onoff"));

		// Only three of the four modes answer SET_MIC_RESULT: mode 5 makes no SDK call and sends
		// nothing; 0 maps to modeSettingReq(0, 0), 1 to (1, 0) and 2 to (1, 1), whose answer reads
		// mode 1, 1 set.
		for (int mode : new int[] { 0, 1, 2, 5 }) {
			voice.DorvaZoYWMicModeSettingWithmodeType(mode);
		}
		assertEquals(3, sent(YaYaVoiceInterface.SET_MIC_RESULT).size());
		assertEquals(0, json(YaYaVoiceInterface.SET_MIC_RESULT, 2).getInt("result"));
		assertEquals("mode 1, 1 set", json(YaYaVoiceInterface.SET_MIC_RESULT, 2).getString("msg"));

		// Engine 1 becomes setPausePlayAudio(true), and the query then returns 0; engine 0 gives
		// false and the query returns 1; each query makes one isPausePlayAudio call.
		voice.DorvaZoYWsetPausePlayRealAudio(1);
		assertEquals(0, voice.DorvaZoYWisPausePlayAudio());
		voice.DorvaZoYWsetPausePlayRealAudio(0);
		assertEquals(1, voice.DorvaZoYWisPausePlayAudio());
		// subList starts at 1 to skip the getInstance call made by the init.
		assertEquals(List.of("mic(1, )", "mic(0, )", "modeSettingReq(0, 0)", "modeSettingReq(1, 0)", "modeSettingReq(1, 1)",
				"setPausePlayAudio(true)", "isPausePlayAudio()", "setPausePlayAudio(false)", "isPausePlayAudio()"),
				YunvaVideoTroops.CALLS.subList(1, YunvaVideoTroops.CALLS.size()));
	}

	@Test
	public void recordPlayAndSendAVoiceMessage() throws Exception {
		String path = DorvaZoGlobal.getAppWorkPath() + "v1.amr";
		// The last argument is the longest recording time in ms.
		voice.DorvaZoYWstartRecords("v1.amr", 1000, 60000);
		// Two seconds of looper time give a voiceDuration of 2000 in RECORD_OVER, with the full
		// path and a non-empty file.
		idle(2);
		voice.DorvaZoYWstopRecord();
		JSONObject record = json(YaYaVoiceInterface.RECORD_OVER, 0);
		assertEquals(2000, record.getLong("voiceDuration"));
		assertEquals(path, record.getString("filePath"));
		assertTrue(new File(path).length() > 0);

		// playing ends after the recording's length; a stopped play never ends
		voice.DorvaZoYWplayAudio("v1.amr");
		// After one of the recording's two seconds nothing has ended; the second second sends
		// PLAY_OVER with an empty payload.
		idle(1);
		assertEquals(List.of(), sent(YaYaVoiceInterface.PLAY_OVER));
		idle(1);
		assertEquals(List.of(""), sent(YaYaVoiceInterface.PLAY_OVER));
		voice.DorvaZoYWplayAudio("v1.amr");
		voice.DorvaZoYWstopPlayAudio();
		// The stopped play sends no PLAY_OVER even after three seconds, so the count stays one.
		idle(3);
		assertEquals(1, sent(YaYaVoiceInterface.PLAY_OVER).size());
		assertEquals(List.of("playAudio(" + path + ")", "playAudio(" + path + ")", "stopAudio()"), AudioAmrFilePlayService.CALLS);

		voice.DorvaZoYWsendVoiceMessage("v1.amr", 2000, "ext");
		JSONObject sentVoice = json(YaYaVoiceInterface.SEND_LEAVE_VOICE_MESSAGE_NOTIFY, 0);
		assertEquals(0, sentVoice.getInt("result"));
		assertEquals("file://" + path, sentVoice.getString("voiceUrl"));
		assertEquals(2000, sentVoice.getLong("voiceDuration"));
		assertEquals(path, sentVoice.getString("filePath"));
		assertEquals("ext", sentVoice.getString("expand"));
		// a failed upload has no url: the engine gets an empty one
		voice.DorvaZoYWsendVoiceMessage("none.amr", 2000, "ext");
		assertEquals(-1, json(YaYaVoiceInterface.SEND_LEAVE_VOICE_MESSAGE_NOTIFY, 1).getInt("result"));
		assertEquals("", json(YaYaVoiceInterface.SEND_LEAVE_VOICE_MESSAGE_NOTIFY, 1).getString("voiceUrl"));

		// a recording cut at its longest time reports that time and the name as given
		voice.DorvaZoYWstartRecords("v2.amr", 1000, 3000);
		// 3000 ms of looper time reaches the limit, so the recording ends with no stop call.
		idle(3);
		assertEquals("{\"voiceDuration\":3000,\"filePath\":\"v2.amr\"}", sent(YaYaVoiceInterface.RECORD_OVER).get(1));
	}

	@Test
	public void anOnlineVoiceMessagePlaysBeforeAnyLocalOne() {
		// The online URL goes to the player exactly as given, and after one second PLAY_OVER is
		// sent with an empty payload.
		voice.DorvaZoYWplayOnlineAudio("file:///none.amr");
		idle(1);
		assertEquals(List.of(""), sent(YaYaVoiceInterface.PLAY_OVER));
		assertEquals(List.of("playAudio(file:///none.amr)"), AudioAmrFilePlayService.CALLS);
	}
}
