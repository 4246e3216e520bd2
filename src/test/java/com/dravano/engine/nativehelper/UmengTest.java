/*
 * Checks that UmengHelper calls made through its DorvaZoSDKCenter, and the static
 * MirageGameAnalyticsHelper methods, reach MobclickAgent and UMGameAgent, both recorded in
 * MobclickAgent.calls. Before each test the record and config params are cleared and isInited is
 * reset, since calls made before any start record nothing. The start runs on a separate thread, as
 * the engine's does, and the later tests show that unparsable numbers toast and record nothing,
 * and that pause and resume reach both agents only after a start.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.umeng.DorvaZoUmengImpl;
import com.DorvaZo.sdk.umeng.MirageGameAnalyticsHelper;
import com.umeng.analytics.MobclickAgent;
import com.valraren.daokiem.DorvaZoMainActivity;
import com.valraren.daokiem.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UmengTest {
	private ActivityController<DorvaZoMainActivity> game;
	private Activity activity;
	private DorvaZoSDKCenter center;

	@Before
	public void enter() {
		// Both lists are static and would otherwise keep entries from earlier tests.
		MobclickAgent.calls.clear();
		MobclickAgent.configParams.clear();
		// static: a start in an earlier test would let this one pass the gate
		ReflectionHelpers.setStaticField(DorvaZoUmengImpl.class, "isInited", false);
		game = Game.enter();
		activity = game.get();
		// The helper's own static center, so calls go through the same params map the helper
		// reads.
		center = ReflectionHelpers.getStaticField(UmengHelper.class, "mSdkCenter");
	}

	private String call(String method, String... params) {
		return center.callMethod(UmengHelper.class.getName(), method, params);
	}

	/** The engine calls the start from its own thread, which waits until it ran on the UI thread. */
	private void start(String... params) {
		Thread engine = new Thread(() -> call("UMstartWithAppkey", params));
		// A daemon thread cannot keep the JVM alive if the start never returns; Game.await returns
		// once the thread has finished.
		engine.setDaemon(true);
		engine.start();
		Game.await(() -> !engine.isAlive());
	}

	private void pauseAndResume() {
		game.pause().resume();
	}

	private static String recorded() {
		// Shortens the activity name to A so the expected strings stay short.
		return String.join(" ", MobclickAgent.calls).replace("DorvaZoMainActivity", "A");
	}

	@Test
	public void umengCallsThroughTheCenterReachMobclickAgent() {
		start("key1", "1", "ch1");
		call("UMevent", "e1");
		call("UMeventlabel", "e2", "l2");
		call("UMbeginEvent", "b1");
		call("UMendEvent", "b1");
		call("UMbeginEventlabel", "b2", "l3");
		call("UMendEventlabel", "b2", "l3");
		call("UMeventdurations", "d1", "1500");
		call("UMeventlabeldurations", "d2", "l4", "2500");
		call("UMbeginLogPageView", "p1");
		call("UMendLogPageView", "p1");
		// Drained so calls posted to the main looper are recorded before the comparison.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", call("UMgetConfigParams", "k"));
		// The empty config answer is also left in the center's mStringResult.
		assertEquals("", ReflectionHelpers.getField(center, "mStringResult"));
		assertEquals("MobclickAgent.setDebugMode(false) MobclickAgent.onResume(A,key1,ch1) MobclickAgent.updateOnlineConfig(A)"
				+ " MobclickAgent.onEvent(A,e1) MobclickAgent.onEvent(A,e2,l2)"
				+ " MobclickAgent.onEventBegin(A,b1) MobclickAgent.onEventEnd(A,b1)"
				+ " MobclickAgent.onEventBegin(A,b2,l3) MobclickAgent.onEventEnd(A,b2,l3)"
				+ " MobclickAgent.onEventDuration(A,d1,1500) MobclickAgent.onEventDuration(A,d2,l4,2500)"
				+ " MobclickAgent.onPageStart(p1) MobclickAgent.onPageEnd(p1) MobclickAgent.getConfigParams(A,k)", recorded());
		assertTrue(center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void gameAnalyticsCallsReachUMGameAgent() {
		assertEquals(1, MirageGameAnalyticsHelper.nativeInit());
		MirageGameAnalyticsHelper.startWithAppkey("gk", 1, "gc");
		MirageGameAnalyticsHelper.startLevel("1");
		MirageGameAnalyticsHelper.finishLevel("1");
		MirageGameAnalyticsHelper.failLevel("2");
		MirageGameAnalyticsHelper.setUserLevel("5");
		// Gender 1 is recorded as Male.
		MirageGameAnalyticsHelper.setUserID("u", 1, 20, "qq");
		// The order changes on the way: payCoin(6.0, 2, 60.0) becomes pay(6.0,60.0,2).
		MirageGameAnalyticsHelper.payCoin(6.0, 2, 60.0);
		MirageGameAnalyticsHelper.payItem(6.0, 2, "sword", 3, 2.0);
		MirageGameAnalyticsHelper.buyItem("gem", 2, 5.0);
		MirageGameAnalyticsHelper.useItem("gem", 1, 5.0);
		MirageGameAnalyticsHelper.bonusCoin(10.0, 1);
		MirageGameAnalyticsHelper.bonusItem("gem", 1, 5.0, 2);
		MirageGameAnalyticsHelper.beginEvent("ev", "lb");
		MirageGameAnalyticsHelper.endEvent("ev", "lb");
		MirageGameAnalyticsHelper.event("ev", "lb", 3);
		MirageGameAnalyticsHelper.eventWithDuration("ev", 100, "lb");
		MirageGameAnalyticsHelper.beginLogPageView("pg");
		MirageGameAnalyticsHelper.endLogPageView("pg");
		assertEquals("", MirageGameAnalyticsHelper.getConfigParam("k"));
		assertEquals("UMGameAgent.setDebugMode(true) UMGameAgent.init(A) UMGameAgent.onResume(A,gk,gc)"
				+ " UMGameAgent.startLevel(1) UMGameAgent.finishLevel(1) UMGameAgent.failLevel(2)"
				+ " UMGameAgent.setPlayerLevel(5) UMGameAgent.setPlayerInfo(u,20,Male,qq)"
				+ " UMGameAgent.pay(6.0,60.0,2) UMGameAgent.pay(6.0,sword,3,2.0,2)"
				+ " UMGameAgent.buy(gem,2,5.0) UMGameAgent.use(gem,1,5.0)"
				+ " UMGameAgent.bonus(10.0,1) UMGameAgent.bonus(gem,1,5.0,2)"
				+ " UMGameAgent.onEventBegin(A,ev,lb) UMGameAgent.onEventEnd(A,ev,lb)"
				+ " UMGameAgent.onEvent(A,ev,lb,3) UMGameAgent.onEventDuration(A,ev,lb,100)"
				+ " UMGameAgent.onPageStart(pg) UMGameAgent.onPageEnd(pg) UMGameAgent.getConfigParams(A,k)", recorded());
	}

	@Test
	public void unparsedNumbersToastRecordNothingAndLeaveNoEntry() {
		// "1.0" does not parse as a whole number, so the start fails and the toast lists all three
		// parameters.
		start("key1", "1.0", "ch1");
		assertEquals("params not matched:[key1, 1.0, ch1]", ShadowToast.getTextOfLatestToast());
		call("UMeventlabeldurations", "d", "l", "x");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("params not matched:[d, l, x]", ShadowToast.getTextOfLatestToast());
		// called again once its entry is gone, it shows the same instead of failing
		UmengHelper.UMeventlabeldurations();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("params not matched:null", ShadowToast.getTextOfLatestToast());
		// Nothing is recorded because no start ever succeeded.
		assertEquals("", recorded());
		assertTrue(center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void beforeStartNothingIsRecordedAfterItPauseAndResumeReachBothAgents() {
		// The config value is set before any start: it reads as "" until the start and as v
		// afterwards.
		MobclickAgent.configParams.put("k", "v");
		assertEquals(1, MirageGameAnalyticsHelper.nativeInit());
		MirageGameAnalyticsHelper.startLevel("1");
		MirageGameAnalyticsHelper.payCoin(6.0, 2, 60.0);
		MirageGameAnalyticsHelper.beginEvent("ev", "lb");
		MirageGameAnalyticsHelper.beginLogPageView("pg");
		assertEquals("", MirageGameAnalyticsHelper.getConfigParam("k"));
		// Lifecycle calls before a start reach neither agent.
		pauseAndResume();
		assertEquals("", recorded());

		start("key1", "1", "ch1");
		MirageGameAnalyticsHelper.startWithAppkey("gk", 1, "gc");
		assertEquals("v", MirageGameAnalyticsHelper.getConfigParam("k"));
		// Cleared so only the lifecycle calls are compared: onPause and then onResume, each to
		// MobclickAgent before UMGameAgent.
		MobclickAgent.calls.clear();
		pauseAndResume();
		assertEquals("MobclickAgent.onPause(A) UMGameAgent.onPause(A) MobclickAgent.onResume(A) UMGameAgent.onResume(A)", recorded());
	}
}
