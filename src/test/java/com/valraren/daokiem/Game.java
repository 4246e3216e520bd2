package com.valraren.daokiem;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.DorvaZo.sdk.DorvaZoBaseGLView;
import com.DorvaZo.sdk.DorvaZoGlobal;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: starts the game as the host does, and waits for what reaches the engine stand-in. */
public final class Game {
	/** Launches the main activity through onResume and waits for its asset copy to end. */
	public static ActivityController<DorvaZoMainActivity> launch(String storageState) {
		// DorvaZoGlobal's statics can outlive one test in the same sandbox, so each launch clears
		// them first. Otherwise a GL view, project path or draw flag from an earlier test would
		// carry over into this one.
		DorvaZoGlobal.WORKPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		DorvaZoGlobal.ms_str_ProjectPath = null;
		DorvaZoGlobal.ms_c_GLView = null;
		DorvaZoGlobal.mIsStartedDraw = false;
		DorvaZoGlobal.stepNum = 0;
		DorvaZoBaseGLView.stopSwapBuffer = false;
		// This must be set before setup(), because setup() runs onCreate through onResume and
		// those read the storage state.
		ShadowEnvironment.setExternalStorageState(storageState);
		ActivityController<DorvaZoMainActivity> controller = Robolectric.buildActivity(DorvaZoMainActivity.class).setup();
		// Either line ends the wait, so a launch on removed storage returns as well. Which outcome
		// happened is left for the caller to check.
		await(() -> logged("MAINACTIVITY", "message 0") || logged("MAINACTIVITY", "message -1"));
		return controller;
	}

	/** Launches, then shows the intro surface a second after onResume and creates it, as the host does. */
	public static ActivityController<DorvaZoMainActivity> enter() {
		ActivityController<DorvaZoMainActivity> controller = launch(Environment.MEDIA_MOUNTED);
		// One second of looper time lets the intro, posted a second after onResume, appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		createSurface(controller.get().findViewById(R.id.surface));
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	public static void createSurface(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Iterating over a copy means a callback that adds or removes callbacks during
		// surfaceCreated cannot disturb the loop.
		for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			callback.surfaceCreated(holder);
		}
	}

	public static boolean logged(String tag, String prefix) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(prefix));
	}

	/** Waits, running the main looper, until the engine stand-in has logged a line starting so. */
	public static void awaitEngine(String prefix) {
		await(() -> logged("Engine", prefix));
	}

	/**
	 * 500 rounds of idle plus a 10 ms sleep give about 5 s. Idling runs posted main-thread work,
	 * and sleeping lets background threads move on.
	 */
	public static void await(BooleanSupplier condition) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// With the flag kept, every later sleep throws at once, so the wait shrinks to 500
				// idles with no pauses.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met in 5 s; engine log: " + ShadowLog.getLogsForTag("Engine"));
	}
}
