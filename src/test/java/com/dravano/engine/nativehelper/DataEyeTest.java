/*
 * Calls DataEyeHelper methods by name through its DorvaZoSDKCenter, as the engine does, and checks
 * the DCAgent.calls record of what reached the DataEye classes. Parameters travel as strings and
 * the helper parses them; records show only after the main looper runs, and the center's
 * method-params map must be empty after every call. Parameters that do not parse show a "params
 * not matched" toast and record nothing; blank ids, names or tags record nothing and show no
 * toast. The last test reads the device id from the Wi-Fi MAC.
 */
package com.dravano.engine.nativehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.dataeye.DCAgent;
import com.valraren.daokiem.DorvaZoMainActivity;
import com.valraren.daokiem.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataEyeTest {
	private DorvaZoMainActivity activity;
	private DorvaZoSDKCenter center;

	@Before
	public void enter() {
		activity = Game.enter().get();
		// The helper's own static center is used; the record is cleared after entering so nothing
		// from start-up counts.
		center = ReflectionHelpers.getStaticField(DataEyeHelper.class, "mSdkCenter");
		DCAgent.calls.clear();
	}

	private String call(String method, String... params) {
		// Each call returns a string; the tests expect it empty except for DataEyeGetDeviceId.
		return center.callMethod(DataEyeHelper.class.getName(), method, params);
	}

	private void assertNothingRecordedAndNoParamsLeft() {
		// Drained first so any posted record would show up.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(), DCAgent.calls);
		assertTrue(center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void engineCallsReachDataEyeWithTheirValues() {
		// Each row holds the method, the expected record, then the string parameters; numbers are
		// parsed, so "6.00" is recorded as 6.0, and DataEyeonMonitor maps 1 to true and 2 to
		// false.
		String[][] rows = {
			{ "DataEyestartWithAppkey", "DCAgent.onResume(DorvaZoMainActivity)" },
			{ "DataEyelogin", "DCAccount.login(player1)", "player1" },
			{ "DataEyelogout", "DCAccount.logout()" },
			{ "DataEyeSetLevel", "DCAccount.setLevel(12)", "12" },
			{ "DataEyeSetAccountType", "DCAccount.setAccountType(2)", "2" },
			{ "DataEyeSetGender", "DCAccount.setGender(1)", "1" },
			{ "DataEyeSetAge", "DCAccount.setAge(30)", "30" },
			{ "DataEyeGameServer", "DCAccount.setGameServer(s1)", "s1" },
			{ "DataEyeonCharge", "DCVirtualCurrency.onCharge(o1,gift1,6.0,CNY,60)", "o1", "gift1", "6.00", "CNY", "60" },
			{ "DataEyeonChargeSuccess", "DCVirtualCurrency.onChargeSuccess(o1)", "o1" },
			{ "DataEyeonChargeOnlySuccess", "DCVirtualCurrency.onChargeOnlySuccess(6.0,CNY,60)", "6.00", "CNY", "60" },
			{ "DataEyeonEventCount", "DCAgent.onEventCount(e1,3)", "e1", "3" },
			{ "DataEyeonEvent", "DCAgent.onEvent(e1)", "e1" },
			{ "DataEyeonEventlabel", "DCAgent.onEvent(e1,l1)", "e1", "l1" },
			{ "DataEyeonEventDuratio", "DCAgent.onEventDuration(e1,5)", "e1", "5" },
			{ "DataEyeonEventlabelDuration", "DCAgent.onEventDuration(e1,l1,5)", "e1", "l1", "5" },
			{ "DataEyeonEventBegin", "DCAgent.onEventBegin(e2)", "e2" },
			{ "DataEyeonEventEnd", "DCAgent.onEventEnd(e2)", "e2" },
			{ "DataEyesetCoinNum", "DCCoin.setCoinNum(100)", "100" },
			{ "DataEyelostCoin", "DCCoin.lost(gold,10,90)", "gold", "10", "90" },
			{ "DataEyegainCoin", "DCCoin.gain(gold,5,95)", "gold", "5", "95" },
			{ "DataEyeonMonitor", "DCMonitor.addMonitor(fps,true,60)", "fps", "1", "60" },
			{ "DataEyeonMonitor", "DCMonitor.addMonitor(mem,false,7)", "mem", "2", "7" },
			{ "DataEyegetConfigParams", "DCConfigParams.getParameterString(k,v)", "k", "v" },
			{ "DataEyeCardsplay", "DCCardsGame.play(room1,t1,3,2,10)", "room1", "t1", "3", "2", "10" },
			{ "DataEyeCardslostCoin", "DCCardsGame.lost(room1,bet,2,8)", "room1", "bet", "2", "8" },
			{ "DataEyeCardsgainCoin", "DCCardsGame.gain(room1,win,4,12)", "room1", "win", "4", "12" },
		};
		List<String> expected = new ArrayList<>();
		for (String[] row : rows) {
			// The parameters are the row after its first two columns.
			assertEquals("", call(row[0], Arrays.copyOfRange(row, 2, row.length)));
			expected.add(row[1]);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, DCAgent.calls);
		assertTrue(center.getMethodParamsMap().isEmpty());
	}

	@Test
	public void paramsThatDoNotMatchAreShownAndNothingIsRecorded() {
		// "abc" is not a number, so the toast lists the raw parameters.
		call("DataEyeSetLevel", "abc");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("params not matched:[abc]", ShadowToast.getTextOfLatestToast());
		// called again once its entry is gone, it shows the same instead of failing
		DataEyeHelper.DataEyeSetLevel();
		shadowOf(Looper.getMainLooper()).idle();
		// With no entry left the parameters print as null.
		assertEquals("params not matched:null", ShadowToast.getTextOfLatestToast());
		// A bad amount, too few parameters for a label event, and too few for gainCoin fail the
		// same way, for five toasts in all with the two above.
		call("DataEyeonCharge", "o1", "gift1", "six", "CNY", "60");
		call("DataEyeonEventlabel", "e1");
		call("DataEyeCardsgainCoin", "room1", "win", "4");
		assertNothingRecordedAndNoParamsLeft();
		assertEquals(5, ShadowToast.shownToastCount());
	}

	@Test
	public void blankIdsAndTagsRecordNothing() {
		// A login is recorded first so the blank login below can be seen not to replace the
		// account.
		call("DataEyelogin", "player1");
		shadowOf(Looper.getMainLooper()).idle();
		DCAgent.calls.clear();
		// A space counts as blank just like an empty string.
		call("DataEyelogin", " ");
		call("DataEyeGameServer", "");
		call("DataEyeonCharge", "", "gift1", "6.00", "CNY", "60");
		call("DataEyeonEvent", " ");
		call("DataEyeonEventlabel", "e1", "");
		call("DataEyelostCoin", "", "10", "90");
		call("DataEyeCardsplay", "room1", " ", "3", "2", "10");
		// Tag and untag with "t" record nothing either.
		call("DataEyeTag", "t");
		call("DataEyeunTag", "t");
		assertNothingRecordedAndNoParamsLeft();
		assertEquals("player1", com.dataeye.DCAccount.accountId);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void deviceIdIsTheWifiMac() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("12:34:56:78:9a:bc");
		// The device id is the MAC set on the connection info, returned as given.
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("12:34:56:78:9a:bc", call("DataEyeGetDeviceId"));
	}
}
