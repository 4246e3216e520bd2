package com.DorvaZo.sdk;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.DorvaZo.sdk.utils.MirageUtils;

/**
 * While started, shows battery, CPU use and memory left in a small text over the game, refreshed
 * every second (DorvaZoTools.DorvaZoShowSystemInformation / DorvaZoHideSystemInformation).
 */
public class DorvaZoInformationService extends Service {
	private static final long REFRESH_MS = 1000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private TextView mText;

	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			mText.setText("Battery: " + DorvaZoTools.getBatteryReceiver().getBatteryLevel() + "%"
					+ "  CPU: " + Math.round(MirageUtils.getCpuUsage()) + "%"
					+ "  Memory left: " + MirageUtils.getMemoryLeft(DorvaZoInformationService.this) + " KB");
			// Schedules itself again each second until onDestroy removes it.
			mHandler.postDelayed(this, REFRESH_MS);
		}
	};

	// Service callbacks run on the main (UI) thread, so the view is added and removed here.
	@Override
	public void onCreate() {
		super.onCreate();
		// Built on the game activity because it goes into that activity's root.
		// DorvaZoGlobal.mGameActivity must be set before the service starts.
		mText = new TextView(DorvaZoGlobal.mGameActivity);
		mText.setTextSize(10);
		mText.setTextColor(Color.WHITE);
		// Half-transparent black, with alpha 0x80 = 128 of 255.
		mText.setBackgroundColor(0x80000000);
		mText.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		MirageUtils.addRootChildView(DorvaZoGlobal.mGameActivity, mText);
		mHandler.post(mRefresh);
	}

	@Override
	public void onDestroy() {
		// The refresh is removed first so no queued run writes to a view that has been taken away.
		mHandler.removeCallbacks(mRefresh);
		MirageUtils.removeChildView(DorvaZoGlobal.mGameActivity, mText);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound.
		return null;
	}
}
