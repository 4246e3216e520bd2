/*
 * Keeps the latest battery percentage in a volatile field, so readers on other threads see the
 * last value written.
 */
package com.DorvaZo.sdk.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level (0-100) from the ACTION_BATTERY_CHANGED broadcasts.
 */
public class DorvaZoBatteryReceiver extends BroadcastReceiver {
	private volatile int mBatteryLevel;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Level 45 of scale 50 gives 45 * 100 / 50 = 90; integer division drops any fraction.
			mBatteryLevel = level * 100 / scale;
		}
	}

	public int getBatteryLevel() {
		return mBatteryLevel;
	}
}
