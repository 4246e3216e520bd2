/*
 * Hosts the game for its launchers. onCreate builds a main-looper handler, loads config.properties
 * and publishes the activity and handler through DorvaZoGlobal. enterGame acts only on its first
 * call: it swaps in a FrameLayout holding the GL view, creates the tools, socket client and
 * analytics helpers, and initializes the platform SDK last. Lifecycle callbacks pass resume and
 * pause to the GL view, then forward each event first to the registered listeners and then to mSDK
 * and mTencentSDK where set. Key events reach the engine on the GL thread.
 */
package com.MobiMirages.sdk.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.DorvaZo.sdk.DorvaZoGLView;
import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.DorvaZoInformationService;
import com.DorvaZo.sdk.DorvaZoSocketClient;
import com.DorvaZo.sdk.DorvaZoTools;
import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.platform.impl.DorvaZoSDK;
import com.DorvaZo.sdk.tencent.MirageTencentHelper;
import com.DorvaZo.sdk.umeng.MirageGameAnalyticsHelper;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.dravano.engine.nativehelper.DataEyeHelper;
import com.dravano.engine.nativehelper.UmengHelper;
import com.DorvaZo.sdk.view.DorvaZoVideoView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

/**
 * The game activity under every launcher: loads the engine, reads config.properties, enters the
 * game (GL view, tools, sockets, analytics and platform SDKs) and hands its lifecycle on.
 */
public class DorvaZoBaseGameActivity extends Activity {
	static {
		// Runs once at class load, so the native engine library is loaded before any instance of
		// this activity exists.
		System.loadLibrary("engine");
	}

	/**
	 * Static and rebuilt by every onCreate, so it targets the service from the most recently
	 * created activity.
	 */
	public static Intent mInformationService;
	public static boolean mStartedInformationService = false;

	/**
	 * Stays empty when config.properties cannot be opened; onCreate only logs that, and enterGame
	 * hands these properties on regardless.
	 */
	protected Properties mProperties = new Properties();
	protected Handler baseGameActivityHandler;

	/**
	 * dispatch calls these in insertion order; a listener added twice is called twice.
	 */
	private final List<MirageActivityLifeCysleFullListener> mListeners = new ArrayList<MirageActivityLifeCysleFullListener>();
	/**
	 * Null until enterGame; it doubles as the entered flag for enterGame, the back key and toSDKs.
	 */
	private DorvaZoSDK mSDK;
	private DorvaZoSDK mTencentSDK;
	private FrameLayout mGameRoot;
	private DorvaZoGLView mGLView;
	// the engine calls its methods; held for as long as the game runs
	private DorvaZoTools mTools;
	private DorvaZoVideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on the main thread whichever thread posts. For what -1 it logs msg.obj and shows it
		// as a toast, so obj must be a String; 0 and 1 are only logged, and any other code is
		// ignored.
		baseGameActivityHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -1:
					DorvaZoLog.e(DorvaZoLog.Tag.MAINACTIVITY, "message -1: " + msg.obj);
					DorvaZoLog.showToast(DorvaZoBaseGameActivity.this, (String) msg.obj);
					break;
				case 0:
					DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "message 0: assets copied");
					break;
				case 1:
					DorvaZoLog.d(DorvaZoLog.Tag.MAINACTIVITY, "message 1: platform SDK ready");
					break;
				}
			}
		};
		// try-with-resources closes the asset stream whether or not load succeeds.
		try (InputStream in = getAssets().open("config.properties")) {
			mProperties.load(in);
		} catch (IOException e) {
			DorvaZoLog.e(DorvaZoLog.Tag.MAINACTIVITY, "config.properties: " + e);
		}
		DorvaZoGlobal.mGameActivity = this;
		DorvaZoGlobal.mHandler = baseGameActivityHandler;
		mInformationService = new Intent(this, DorvaZoInformationService.class);
	}

	/** Puts up the game; later calls (the intro's click, completion or failure) do nothing. */
	public void enterGame(DorvaZoBaseGameActivity activity, DorvaZoSDK sdk) {
		// An SDK passed in a later call is never stored or initialized.
		if (mSDK != null) {
			return;
		}
		mSDK = sdk;
		mGameRoot = new FrameLayout(activity);
		mGLView = new DorvaZoGLView(activity);
		// Set before the tools, socket client and SDKs are created, so any of them that reads
		// DorvaZoGlobal finds the view.
		DorvaZoGlobal.ms_c_GLView = mGLView;
		mGameRoot.addView(mGLView);
		// Replaces whatever content view the activity had, so the launcher's own layout is gone
		// from here on.
		setContentView(mGameRoot);

		mTools = new DorvaZoTools(activity, mGameRoot);
		DorvaZoGlobal.ms_c_SocketClient = new DorvaZoSocketClient();
		DorvaZoSDKCenter sdkCenter = new DorvaZoSDKCenter();
		DataEyeHelper.init(sdkCenter, activity, baseGameActivityHandler);
		UmengHelper.init(sdkCenter, activity, baseGameActivityHandler);
		MirageGameAnalyticsHelper.initHelper(activity);
		mTencentSDK = MirageTencentHelper.initTencentHelper(activity, baseGameActivityHandler, mProperties);
		sdk.init();
	}

	public void addFullLifeCycleListener(MirageActivityLifeCysleFullListener listener) {
		mListeners.add(listener);
	}

	private void dispatch(Consumer<MirageActivityLifeCysleFullListener> toListener, Consumer<DorvaZoSDK> toSDK) {
		// Iterates a copy, so a listener that registers another one during a callback does not
		// break the loop; the new one hears from the next event.
		for (MirageActivityLifeCysleFullListener listener : new ArrayList<MirageActivityLifeCysleFullListener>(mListeners)) {
			toListener.accept(listener);
		}
		toSDKs(toSDK);
	}

	// the platform SDK handed to enterGame and the Tencent one, where there is one
	private void toSDKs(Consumer<DorvaZoSDK> toSDK) {
		// mSDK is served before mTencentSDK; before enterGame both are null and nothing is called.
		for (DorvaZoSDK sdk : new DorvaZoSDK[] { mSDK, mTencentSDK }) {
			if (sdk != null) {
				toSDK.accept(sdk);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		dispatch(l -> l.onRestart(this), s -> s.onRestart(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		dispatch(l -> l.onStart(this), s -> s.onStart(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lifecycle calls also arrive before enterGame, when there is no GL view yet.
		if (mGLView != null) {
			mGLView.onResume();
		}
		dispatch(l -> l.onResume(this), s -> s.onResume(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mGLView != null) {
			mGLView.onPause();
		}
		dispatch(l -> l.onPause(this), s -> s.onPause(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
		dispatch(l -> l.onStop(this), s -> s.onStop(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dispatch(l -> l.onDestroy(this), s -> s.onDestroy(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Listeners get onNewIntent, while the SDKs get onGameActivityNewIntent.
		dispatch(l -> l.onNewIntent(intent), s -> s.onGameActivityNewIntent(intent));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results reach only the SDKs, not the listeners.
		toSDKs(s -> s.onGameActivityResult(requestCode, resultCode, data));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, goes to the engine first; once the game is entered, back is
		// then consumed by the SDK's exitApp, and before that it falls through to the default
		// handling.
		sendKey(event);
		if (keyCode == KeyEvent.KEYCODE_BACK && mSDK != null) {
			mSDK.exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		sendKey(event);
		return super.onKeyUp(keyCode, event);
	}

	private void sendKey(final KeyEvent event) {
		if (mGLView != null) {
			// The lambda runs later on the GL thread and reads the key code and action (0 down, 1
			// up) from the captured event there.
			mGLView.queueEvent(() -> DorvaZoGlobal.keyEvent(event.getKeyCode(), event.getAction()));
		}
	}

	public DorvaZoGLView getGLView() {
		return mGLView;
	}

	public DorvaZoVideoView getVideoView() {
		return mVideoView;
	}

	/**
	 * Needs enterGame first, since mGameRoot is made there; because it is added last and at full
	 * size, the video covers the GL view.
	 */
	public void setVideoView(DorvaZoVideoView videoView) {
		mVideoView = videoView;
		mGameRoot.addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
