package com.DorvaZo.sdk;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's drawing surface: the renderer sizes and steps the engine, touches go to it on the
 * GL thread.
 */
public class DorvaZoBaseGLView extends GLSurfaceView {
	/** Set while the web page is open: no frame steps the engine. */
	public static boolean stopSwapBuffer = false;

	public DorvaZoBaseGLView(Context context) {
		super(context);
		// The GLES 2 context must be asked for before setRenderer, which starts the GL thread.
		setEGLContextClientVersion(2);
		setRenderer(new GameRenderer());
	}

	static class GameRenderer implements GLSurfaceView.Renderer {
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// Runs on the GL thread on every size change, not only the first, with the new width
			// and height in pixels.
			DorvaZoGlobal.initGLJni(width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			if (!stopSwapBuffer) {
				DorvaZoGlobal.stepDraw();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		// a move carries every pointer; the other actions name theirs by the action index
		final boolean move = action == MotionEvent.ACTION_MOVE;
		final int first = move ? 0 : event.getActionIndex();
		final int end = move ? event.getPointerCount() : first + 1;
		for (int index = first; index < end; index++) {
			final int id = event.getPointerId(index);
			// Coordinates are cut to whole pixels.
			final int x = (int) event.getX(index);
			final int y = (int) event.getY(index);
			// The values are copied into finals before queuing because the MotionEvent is recycled
			// once onTouchEvent returns.
			queueEvent(() -> DorvaZoGlobal.touchEvent(action, id, x, y));
		}
		return true;
	}

	@Override
	public void onPause() {
		// The engine's pause is queued before the GL thread pauses, and its resume after the
		// thread restarts.
		queueEvent(() -> DorvaZoGlobal.onPause());
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		queueEvent(() -> DorvaZoGlobal.onResume());
	}
}
