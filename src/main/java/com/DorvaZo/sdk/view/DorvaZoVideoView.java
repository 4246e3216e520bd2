package com.DorvaZo.sdk.view;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.DorvaZo.sdk.DorvaZoGlobal;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;

/**
 * The movie the engine plays over the game (DorvaZoTools.MobiFunPlayMovie). Once its surface exists
 * it plays the named file; at the end, or on an error, it hides and tells the engine END_CODE.
 */
public class DorvaZoVideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	/** Sent to the engine with the file name when the movie is over (DorvaZoTools uses 200, 215-218). */
	public static final int END_CODE = 219;

	private String mName;
	private int mEventDispatcher;
	private MediaPlayer mPlayer;

	public DorvaZoVideoView(DorvaZoBaseGameActivity activity, String name, int eventDispatcher) {
		super(activity);
		setInfo(name, eventDispatcher);
	}

	/**
	 * Takes effect at the next surfaceCreated; a file already playing is not changed.
	 */
	public void setInfo(String name, int eventDispatcher) {
		mName = name;
		mEventDispatcher = eventDispatcher;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The name is a path as given when that file exists, else one under the app work path.
		File file = new File(mName);
		if (!file.exists()) {
			// The name is appended to the work path as is, with no separator put between.
			file = new File(DorvaZoGlobal.getAppWorkPath() + mName);
		}
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video play:" + file);
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setDataSource(file.getAbsolutePath());
			mPlayer.setDisplay(holder);
			// prepare is synchronous; a missing or unplayable file throws here, and end() still
			// reports END_CODE to the engine.
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			DorvaZoLog.e(DorvaZoLog.Tag.TOOL, "video error:" + e);
			end();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only releases: losing the surface neither hides the view nor messages the engine.
		releasePlayer();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		end();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DorvaZoLog.e(DorvaZoLog.Tag.TOOL, "video error:" + what + "," + extra);
		end();
		// True marks the error handled, so MediaPlayer does not also call onCompletion and end()
		// runs once.
		return true;
	}

	private void end() {
		// Released before hiding: hiding destroys the surface, and surfaceDestroyed then finds
		// mPlayer null.
		releasePlayer();
		setVisibility(INVISIBLE);
		// mName goes back as the engine gave it, not the resolved path.
		DorvaZoGlobal.ms_c_GLView.nativeMessage(mEventDispatcher, END_CODE, mName);
	}

	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
