package com.DorvaZo.sdk.callback;

import android.app.Activity;
import android.content.Intent;

/**
 * Told of every lifecycle step of the game activity (DorvaZoBaseGameActivity.addFullLifeCycleListener).
 */
public interface MirageActivityLifeCysleFullListener {
	void onRestart(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	/**
	 * Gets the new intent, not the activity, unlike the other steps.
	 */
	void onNewIntent(Intent intent);
}
