/*
 * Checks the platform SDK this build picks, VTCImpl, once the game is entered. It gives fixed
 * answers, its login and pay post nothing back, and back opens a confirmation dialog that only its
 * buttons close. Lifecycle events are also checked: they reach every added listener in order, and
 * some of them reach WGPlatform too. Listener calls are captured by proxies that write each call
 * in the same "name [arguments]" form WGPlatform uses, so the two lists can be compared as
 * strings.
 */
package com.valraren.daokiem.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.tencent.msdk.api.WGPlatform;
import com.valraren.daokiem.DorvaZoMainActivity;
import com.valraren.daokiem.Game;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
	@Before
	public void reset() {
		// WGPlatform keeps its login, observer and call list in static fields, so they are cleared
		// before each test.
		WGPlatform.reset();
	}

	/** A listener that logs each call as "name [arguments]", the way the MSDK stand-in does. */
	private static MirageActivityLifeCysleFullListener recorder(List<String> log) {
		// The proxy answers every interface method by appending its name and Arrays.toString of
		// its arguments, then returning null.
		return (MirageActivityLifeCysleFullListener) Proxy.newProxyInstance(PlatformSDKTest.class.getClassLoader(),
				new Class<?>[] { MirageActivityLifeCysleFullListener.class }, (proxy, method, args) -> {
					log.add(method.getName() + " " + Arrays.toString(args));
					return null;
				});
	}

	@Test
	public void enteringInitsVTCAndBackAsksBeforeExiting() {
		DorvaZoMainActivity activity = Game.enter().get();
		// The SDK is in a private field, so it is read by reflection.
		DorvaZoSDK sdk = ReflectionHelpers.getField(activity, "mSDK");
		assertSame(VTCImpl.class, sdk.getClass());
		assertEquals(1, ShadowLog.getLogsForTag("MAINACTIVITY").stream().filter(l -> l.msg.startsWith("message 1")).count());

		// The flag is the same constant whatever the argument, null included.
		assertEquals("ND:ANDROID", sdk.getPlatformFlag("anything"));
		assertEquals("ND:ANDROID", sdk.getPlatformFlag(null));
		DorvaZoCommonBean bean = new DorvaZoCommonBean();
		assertEquals("", sdk.OtherPlatformGetUID(bean));
		assertEquals("", sdk.OtherPlatformGetUserName(bean));
		assertEquals("", sdk.OtherPlatformSessionID(bean));
		// login and pay tell the game nothing: no login, nothing paid
		shadowOf(Looper.getMainLooper()).idle();
		sdk.OtherPlatformLogin(bean);
		sdk.OtherPlatformPay(new DorvaZoPayInfoBean());
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		assertEquals("", sdk.OtherPlatformGetUID(bean));

		// True means the key was consumed rather than passed on to finish the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您确定退出Daokiem吗？", shadowOf(dialog).getMessage().toString());
		assertEquals("退出", shadowOf(dialog).getTitle().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The dialog ignores back; only its buttons close it.
		dialog.onBackPressed();
		assertTrue("not cancelable", dialog.isShowing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Cancelling leaves the same SDK in place.
		assertSame(sdk, ReflectionHelpers.getField(activity, "mSDK"));
	}

	@Test
	public void lifecycleReachesEveryListenerAndThePlatformSdks() {
		ActivityController<DorvaZoMainActivity> game = Game.enter();
		DorvaZoMainActivity activity = game.get();
		List<String> first = new ArrayList<>();
		List<String> second = new ArrayList<>();
		activity.addFullLifeCycleListener(recorder(first));
		activity.addFullLifeCycleListener(recorder(second));
		// Clears the calls made during entry, so only the lifecycle calls below are compared.
		WGPlatform.calls.clear();

		Intent intent = new Intent("wake");
		Intent data = new Intent("data");
		game.pause().stop().restart().resume().newIntent(intent);
		// Activity.RESULT_OK is -1, which is why the expected line below reads "7, -1".
		shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, data);
		game.destroy();

		List<String> expected = new ArrayList<>();
		for (String step : new String[] { "onPause", "onStop", "onRestart", "onStart", "onResume" }) {
			// Each lifecycle hook has the activity as its only argument, so it prints as
			// "[activity]".
			expected.add(step + " [" + activity + "]");
		}
		// Listeners receive newIntent and destroy but not the activity result.
		List<String> toListeners = new ArrayList<>(expected);
		toListeners.add("onNewIntent [" + intent + "]");
		toListeners.add("onDestroy [" + activity + "]");
		assertEquals(toListeners, first);
		assertEquals(toListeners, second);

		// VTCImpl's hooks are empty; the Tencent SDK beside it hands them on to the MSDK stand-in
		expected.add("handleIntent [" + intent + "]");
		expected.add("onActivityResult [7, -1, " + data + "]");
		expected.add("onDestroy [" + activity + "]");
		// List equality also checks order, e.g. handleIntent must come after onResume.
		assertEquals(expected, WGPlatform.calls);
	}
}
