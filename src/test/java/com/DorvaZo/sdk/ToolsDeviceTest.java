/*
 * Tests the DorvaZoTools that the entered activity holds in its private mTools, taken out by
 * reflection, together with the notification receiver and the information service. The cases cover
 * the notification alarm and its posting, the device id hash, network type, memory, disk, version,
 * clipboard, locale and GBK conversion, and the system information overlay. Static device state
 * changed for a case, Build.SERIAL and the default Locale, is put back afterwards.
 */
package com.DorvaZo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DorvaZo.sdk.reciver.MirageNotificationReceiver;
import com.valraren.daokiem.DorvaZoMainActivity;
import com.valraren.daokiem.Game;
import com.valraren.daokiem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ToolsDeviceTest {
	private DorvaZoMainActivity activity;

	/**
	 * Also sets activity, which deliver and the assertions use, so each test calls this first.
	 */
	private DorvaZoTools tools() {
		activity = Game.enter().get();
		return ReflectionHelpers.getField(activity, "mTools");
	}

	/**
	 * Runs the receiver directly rather than through the alarm, then reads the notification posted
	 * under tag flag with id 0; a null flag looks for an untagged one.
	 */
	private Notification deliver(Intent intent, String flag) {
		new MirageNotificationReceiver().onReceive(activity, intent);
		return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(flag, 0);
	}

	@Test
	public void notificationAlarmReachesTheReceiverWhichPostsItAndDropsOneShotEntries() {
		DorvaZoTools tools = tools();
		// now and after bracket the call, so a 60 second delay must put the trigger 60000 ms past
		// a wall-clock time between them.
		long now = System.currentTimeMillis();
		tools.Notification(60, "come back");
		long after = System.currentTimeMillis();
		var alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		var alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime >= now + 60000 && alarm.triggerAtTime <= after + 60000);
		assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MirageNotificationReceiver.class.getName(), intent.getComponent().getClassName());

		Notification n = deliver(intent, null);
		assertEquals("Daokiem", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("come back", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_launcher, n.icon);
		assertTrue(shadowOf(n.contentIntent).isActivityIntent());
		assertEquals(DorvaZoMainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// the one-shot delivery made the table; a flag tags the notification, and a one-shot one removes its entry
		SQLiteDatabase db = activity.openOrCreateDatabase("local_storage.db", Context.MODE_PRIVATE, null);
		// This row makes a "daily" entry to be kept or removed: after the delivery with repeat 1
		// the count stays 1, and after the delivery without repeat it drops to 0.
		db.execSQL("INSERT INTO recevier VALUES ('daily', '')");
		deliver(new Intent(intent).putExtra("flag", "daily").putExtra("repeat", 1), "daily");
		assertEquals(1, DatabaseUtils.queryNumEntries(db, "recevier"));
		assertEquals("come back", deliver(new Intent(intent).putExtra("flag", "daily"), "daily").extras.getString(Notification.EXTRA_TEXT));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "recevier"));

		// a later notification replaces the alarm, and the one posted carries its own text
		tools.Notification(600, "gift ready");
		// The next scheduled alarm is now the later one, and its saved intent carries "gift
		// ready".
		Intent later = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals("gift ready", deliver(later, null).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void deviceIdIsTheMd5OfItsPartsWithZeroForEachMissingOne() {
		DorvaZoTools tools = tools();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		var wifi = ShadowWifiInfo.newInstance();
		// With the MAC, serial, device id and ANDROID_ID all missing, each part of the hashed
		// string becomes "0".
		shadowOf(wifi).setMacAddress(null);
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		String serial = Build.SERIAL; // restored below
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", null);
		// getMacAddress returns the MD5 of
		// "DEVICE:<id>;_wifi:<mac>;_android:<id>;_serial:<serial>", not a MAC.
		assertEquals(DorvaZoTools.md5("DEVICE:0;_wifi:0;_android:0;_serial:0"), tools.getMacAddress());

		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN1");
		assertEquals(DorvaZoTools.md5("DEVICE:358240051111110;_wifi:aa:bb:cc:dd:ee:ff;_android:9774d56d682e549c;_serial:SN1"), tools.getMacAddress());
		// Build.SERIAL is static and shared with the other tests, so it is restored here.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);

		assertEquals("d41d8cd98f00b204e9800998ecf8427e", DorvaZoTools.md5("")); // bytes 00, 04, 09 keep their 0
		// Both hash helpers must give the same hash for text outside ASCII.
		assertEquals(DorvaZoTools.md5("中文abc"), DorvaZoTools.getMD5("中文abc"));
	}

	@Test
	public void networkMemoryDiskVersionClipboardLanguageAndGbk() throws Exception {
		DorvaZoTools tools = tools();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each row holds the platform network type, the getNetworkType constant expected for it,
		// and the getNetStatus value: 1 for Wi-Fi and 2 for mobile.
		for (int[] c : new int[][] { { ConnectivityManager.TYPE_WIFI, DorvaZoTools.NET_TYPE_WIFI, 1 }, { ConnectivityManager.TYPE_MOBILE, DorvaZoTools.NET_TYPE_GPRS, 2 } }) {
			NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, c[0], 0, true, NetworkInfo.State.CONNECTED);
			ReflectionHelpers.setField(info, "mTypeName", c[2] == 1 ? "WIFI" : "MOBILE"); // the shadow leaves it null
			shadowOf(cm).setActiveNetworkInfo(info);
			assertEquals(c[1], DorvaZoTools.getNetworkType(activity));
			assertEquals(c[2], tools.getNetStatus());
		}
		// No active network gives NET_TYPE_NONE and status 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(DorvaZoTools.NET_TYPE_NONE, DorvaZoTools.getNetworkType(activity));
		assertEquals(0, tools.getNetStatus());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// 512 * 1024 * 1024 bytes divided by 1024 gives 524288 KB.
		assertEquals(512 * 1024, tools.getMemoryLeft());
		assertTrue(tools.getMemoryUse() > 0);
		// Registers 1000 blocks in all, 300 free and 200 available; the expected space left is the
		// 200 available blocks times the block size, in KB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory() + "/", 1000, 300, 200);
		assertEquals(200 * ShadowStatFs.BLOCK_SIZE / 1024, tools.getDeviceLeft());
		assertEquals("1.0.0", tools.getVersion());

		// An empty clipboard reads as "", not null.
		assertEquals("", tools.readClipboard());
		tools.writeClipboard("x");
		assertEquals("x", tools.readClipboard());

		Locale locale = Locale.getDefault();
		try {
			// The result joins language and country with an underscore; the default Locale is
			// global, so the finally block puts it back.
			Locale.setDefault(Locale.CHINA);
			assertEquals("zh_CN", tools.localLanguage());
		} finally {
			Locale.setDefault(locale);
		}

		// In GBK each of the two Chinese characters takes two bytes and each ASCII letter one, so
		// 7 bytes decode to 5 UTF-16 chars and those 5 chars encode back to 7 bytes.
		byte[] gbk = "中文abc".getBytes("GBK");
		char[] u16 = "中文abc".toCharArray();
		assertArrayEquals(u16, tools.multiByteToU16(gbk));
		assertEquals(5, tools.multiByteToU16Len(gbk));
		assertArrayEquals(gbk, tools.u16ToMultiByte(u16, 5));
		assertEquals(7, tools.u16ToMultiByteLen(u16, 5));
	}

	@Test
	public void systemInformationShowsBatteryCpuAndMemoryOverTheGameUntilHidden() {
		DorvaZoTools tools = tools();
		// Showing starts DorvaZoInformationService; a level of 50 out of 100 makes the battery
		// 0.5, and the CPU figure is a fraction from 0 to 1, not a percent.
		tools.DorvaZoShowSystemInformation();
		var app = shadowOf(activity.getApplication());
		Intent started = app.getNextStartedService();
		assertEquals(DorvaZoInformationService.class.getName(), started.getComponent().getClassName());
		battery(50, 100);
		assertEquals(0.5f, tools.DorvaZoGetBattery(), 0);
		float cpu = tools.DorvaZoGetCPUUtilization();
		assertTrue(cpu >= 0 && cpu <= 1);

		// The service is created with the started intent; idling the main looper lets it add its
		// TextView as content child 1, above the game root at 0.
		var service = Robolectric.buildService(DorvaZoInformationService.class, started).create();
		shadowOf(Looper.getMainLooper()).idle();
		TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		assertTrue(text.getText().toString(), text.getText().toString().matches("Battery: 50%  CPU: \\d+%  Memory left: \\d+ KB"));
		// 160 out of 200 is 80%, and one second of main-looper time is enough for the text to show
		// it.
		battery(160, 200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(text.getText().toString().startsWith("Battery: 80%"));
		// Destroying the service takes the TextView off the screen.
		service.destroy();
		assertNull(text.getParent());

		// Hiding stops the same service intent and leaves no battery receiver registered.
		tools.DorvaZoHideSystemInformation();
		assertEquals(started, app.getNextStoppedService());
		assertFalse(app.hasReceiverForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)));
		tools.DorvaZoHideSystemInformation(); // a second hide stops and unregisters nothing
		assertNull(app.getNextStoppedService());
	}

	private void battery(int level, int scale) {
		// Idling runs the registered receivers before the caller reads the battery.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
