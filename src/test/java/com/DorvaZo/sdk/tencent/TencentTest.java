/*
 * Calls the static MirageTencentHelper bridges as the engine does, by name through reflection, and
 * checks them against WGPlatform, which records calls in WGPlatform.calls and whose answers reach
 * the engine as logged messages. The helper is set up when Game.enter() starts the activity;
 * reset() clears WGPlatform before each test so calls and results do not leak between tests. The
 * tests cover init arguments taken from properties, login and wake-up answers that reach the
 * engine only after drawing, pay answers chosen by the pay result, and the forwarding of each
 * share and other bridge together with the answer. Checks compare exact recorded strings, so
 * argument order and formatting matter.
 */
package com.DorvaZo.sdk.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.tencent.msdk.api.WGPlatform;
import com.valraren.daokiem.DorvaZoMainActivity;
import com.valraren.daokiem.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class TencentTest {
	/** Calls a bridge as the engine does; Integer and Boolean arguments are int and boolean. */
	private static Object call(String bridge, Object... args) {
		// Any argument that is not Integer or Boolean is declared as String, so each row's values
		// must match the bridge's parameter types in this way.
		ClassParameter<?>[] params = new ClassParameter<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			Class<?> type = args[i] instanceof Integer ? int.class : args[i] instanceof Boolean ? boolean.class : String.class;
			params[i] = ClassParameter.from(type, args[i]);
		}
		// Returns the bridge's result boxed, for example 1 as Integer from nativeInit.
		return ReflectionHelpers.callStaticMethod(MirageTencentHelper.class, bridge, params);
	}

	/**
	 * Runs four frames through DorvaZoGlobal.stepDraw; the login and wake-up answers below are
	 * held until drawing has happened.
	 */
	private static void draw() {
		for (int i = 0; i < 4; i++) {
			DorvaZoGlobal.stepDraw();
		}
	}

	@Before
	public void reset() {
		// WGPlatform state is static, so it is cleared before each test.
		WGPlatform.reset();
	}

	@Test
	public void qqLoginReachesTheEngineAfterTheFirstDraw() {
		DorvaZoMainActivity activity = Game.enter().get();
		// Without properties each id and key is null and debug is false, with the activity as the
		// first argument.
		assertEquals("init [" + activity + ", null, null, null, null, null, false]", WGPlatform.calls.get(0));
		assertEquals(1, call("nativeInit"));
		assertEquals(1, call("login", WGPlatform.PLATFORM_QQ));
		// The SDK login succeeded, yet the engine hears nothing before a frame is drawn.
		assertFalse(Game.logged("Engine", "onLoginSucc"));
		draw();
		Game.awaitEngine("onLoginSucc()");
		assertEquals(WGPlatform.PLATFORM_QQ, call("getLoginedPlatform"));
		assertTrue(((String) call("getAccountInfoJSON")).startsWith("{\"platform\":0,\"openId\":\""));
		assertEquals(1, call("logout"));
		// Logout puts the logged-in platform back to PLATFORM_NONE.
		assertEquals(WGPlatform.PLATFORM_NONE, call("getLoginedPlatform"));
	}

	@Test
	public void propertiesReachTheSdkInit() {
		DorvaZoMainActivity activity = Game.enter().get();
		// With sTencent cleared nativeInit reports 0, and after initTencentHelper it reports 1
		// again.
		ReflectionHelpers.setStaticField(MirageTencentHelper.class, "sTencent", null);
		assertEquals(0, call("nativeInit"));
		Properties properties = new Properties();
		// Each key's value is its own name in lower case, so the init string shows which key fed
		// each argument position.
		for (String key : "QQ_APPID QQ_APPKEY WX_APPID WX_APPKEY OFFER_ID".split(" ")) {
			properties.setProperty(key, key.toLowerCase());
		}
		// "True" with a capital T must still turn debug on.
		properties.setProperty("QQ_DEBUG", "True");
		// Cleared so the init made by initTencentHelper is at index 0.
		WGPlatform.calls.clear();
		MirageTencentHelper.initTencentHelper(activity, DorvaZoGlobal.mHandler, properties);
		assertEquals(1, call("nativeInit"));
		assertEquals("init [" + activity + ", qq_appid, qq_appkey, wx_appid, wx_appkey, offer_id, true]", WGPlatform.calls.get(0));
	}

	@Test
	public void paysAreAnsweredWithTheRequest() {
		Game.enter();
		// With the default pay result each pay bridge answers onPayErr with its request echoed as
		// JSON, using the key names and order shown, e.g. the token as givenOrder.
		call("paySubscibeService", "r", "n", "9", "s", 1, 2, "res", "tok");
		call("launchOpenServiceView", "q", "a", "o", 1, 3, "tok");
		call("saveGameCoinsWithNum", "s", "r", 50, true);
		assertTrue(Game.logged("Engine", "onPayErr({\"roleId\":\"r\",\"roleName\":\"n\",\"rolelevel\":\"9\",\"serverId\":\"s\",\"isChanged\":1,\"isHasRole\":2,\"payReserveInfo\":\"res\",\"givenOrder\":\"tok\"})"));
		assertTrue(Game.logged("Engine", "onPayErr({\"reqURL\":\"q\",\"appId\":\"a\",\"openId\":\"o\",\"isHasRole\":1,\"zoneId\":3,\"payToken\":\"tok\"})"));
		String coins = "({\"serverId\":\"s\",\"roleId\":\"r\",\"coins\":50,\"isChanged\":true})";
		assertTrue(Game.logged("Engine", "onPayErr" + coins));
		// setPayResult chooses the answer for later pays: RESULT_OK gives onPaySucc and
		// RESULT_UNKNOWN gives onPayUnknow, each with the same request JSON.
		WGPlatform.setPayResult(WGPlatform.RESULT_OK);
		call("saveGameCoinsWithNum", "s", "r", 50, true);
		WGPlatform.setPayResult(WGPlatform.RESULT_UNKNOWN);
		call("saveGameCoinsWithNum", "s", "r", 50, true);
		assertTrue(Game.logged("Engine", "onPaySucc" + coins));
		assertTrue(Game.logged("Engine", "onPayUnknow" + coins));
	}

	@Test
	public void bridgesReachTheSdkAndItsAnswersTheEngine() {
		Game.enter();
		// Each row is a bridge name followed by its arguments; Integer positions must be int
		// parameters of the bridge because call() derives the types.
		Object[][] shares = {
			{ "sendToQQ", 1, "a", "b", "c", "d" },
			{ "sendToQQGameFriend", 1, "a", "b", "c", "d", "e", "f", "g" },
			{ "sendToQQWithMusic", 0, "a", "b", "c", "d", "e" },
			{ "sendToQQWithPhoto", 1, "a" },
			{ "sendToWeChat", "a", "b", "c", "d", "e" },
			{ "sendTextToWeChatGameFriend", "a", "b", "c", "d", "e", "f" },
			{ "sendImgToWeChatGameFriend", "a", "b", "c", "d", "e", "f", 8, 9 },
			{ "sendVideoToWeChatGameFriend", "a", "b", "c", "d", "e", "f", 8, 9, "g" },
			{ "sendLinkToWeChatGameFriend", "a", "b", "c", "d", "e", "f", "g" },
			{ "sendToWeChatWithMusic", 1, "a", "b", "c", "d", "e", "f", "g", "h" },
			{ "sendToWeChatWithPhoto", 0, "a", "b", "c", "d" } };
		for (Object[] share : shares) {
			Object[] args = Arrays.copyOfRange(share, 1, share.length);
			call((String) share[0], args);
			// The last recorded SDK call must read "share <name> <args>", and the engine must get
			// onShareResult(0, name).
			assertEquals("share " + share[0] + " " + Arrays.toString(args), WGPlatform.calls.get(WGPlatform.calls.size() - 1));
			assertTrue(share[0].toString(), Game.logged("Engine", "onShareResult(0, " + share[0] + ")"));
		}
		// Cleared so the list below compares exactly the calls that follow.
		WGPlatform.calls.clear();
		call("refreshUserInfo");
		call("refreshGameFriendsInfo");
		call("feedBack", "a", "b");
		call("getNearbyPersonInfo");
		call("checkYYBUpdate");
		call("cleanLocation");
		call("yybUpdate", 2);
		// Platform 5 still returns 1 here; the rejection shows only in the onLoginErr(unknown
		// platform 5) answer checked below.
		assertEquals(1, call("login", 5));
		call("openAmsCenter", "a");
		call("openUrl", "b");
		call("reportEvent", "e", "j", 1, 0);
		// showQMi and hideQMi both become one showQMi call, with true or false.
		call("showQMi");
		call("hideQMi");
		call("showNotice", 3, "v");
		call("hideScrollNotice");
		// The notice data comes back as an empty JSON array.
		assertEquals("[]", call("getNoticeData", 1, "v"));
		assertEquals(1, call("isPlatformInstalled", 1));
		assertEquals(0, call("isPlatformSupportApi", 5));
		assertEquals(Arrays.asList("queryMyInfo []", "queryGameFriends []", "feedback [a, b]", "getNearbyPersonInfo []",
				"checkUpdate []", "cleanLocation []", "startUpdate [2]", "login [5]", "openAmsCenter [a]", "openUrl [b]",
				"reportEvent [e, j, 1, 0]", "showQMi [true]", "showQMi [false]", "showNotice [3, v]", "hideScrollNotice []",
				"getNoticeData [1, v]", "isPlatformInstalled [1]", "isPlatformSupportApi [5]"), WGPlatform.calls);
		for (String answer : new String[] { "onGetUserInfo({})", "onGetGameFriendsInfo([])", "onFeedBackResult(0)",
				"onGetNearbyPersonInfo(0, [])", "onCheckUpdateResult({\"hasUpdate\":false})", "onOtherEvent(12, )",
				"onUpdateProgress(1, {\"scene\":2,\"hasUpdate\":false})", "onLoginErr(unknown platform 5)" }) {
			assertTrue(answer, Game.logged("Engine", answer));
		}
	}

	@Test
	public void wakeUpIntentReachesTheEngineAfterTheFirstDraw() {
		ActivityController<DorvaZoMainActivity> controller = Game.enter();
		// The wake-up extra arrives through a new intent and, like login, waits for a draw before
		// reaching the engine.
		controller.newIntent(new Intent().putExtra(WGPlatform.WAKEUP_PLATFORM, "qq"));
		assertFalse(Game.logged("Engine", "onWakeUp"));
		draw();
		Game.awaitEngine("onWakeUp({\"platform\":\"qq\"})");
		// After a wake-up the engine is also told it needs a login.
		Game.awaitEngine("onNeedLogin()");
		assertEquals("{\"platform\":\"qq\"}", call("getWakeUpInfo"));
		// Once drawing has happened, a later wake-up reaches the engine at once, with no further
		// draw.
		controller.newIntent(new Intent().putExtra(WGPlatform.WAKEUP_PLATFORM, "wx"));
		assertTrue(Game.logged("Engine", "onWakeUp({\"platform\":\"wx\"})"));
	}
}
