package com.DorvaZo.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The game view: messages, socket events and typed text reach the engine through it, on the GL
 * thread. The engine opens and closes its text input.
 */
public class DorvaZoGLView extends DorvaZoBaseGLView {
	private EditText mEditText;

	public DorvaZoGLView(Context context) {
		super(context);
	}

	/**
	 * Every engine call goes through queueEvent so it runs on the GL thread, whatever thread the
	 * caller is on.
	 */
	public void nativeMessage(final int type, final int code, final String msg) {
		queueEvent(() -> DorvaZoGlobal.nativeMessage(type, code, msg));
	}

	public void socketMessage(final int id, final int type, final byte[] data, final int len) {
		// The array is captured as it is, so changing it before the GL thread runs changes what
		// the engine gets.
		queueEvent(() -> nativeSocketMessage(id, type, data, len));
	}

	public void onInputEvent(final String text) {
		queueEvent(() -> nativeInputEvent(text));
	}

	/** Called by the engine: puts up an EditText beside the game and its soft keyboard. */
	public void openTextInput() {
		// Posted to the UI thread because the engine calls this from the GL thread. A second open
		// while one EditText is up does nothing.
		post(() -> {
			if (mEditText != null) {
				return;
			}
			mEditText = new EditText(getContext());
			mEditText.addTextChangedListener(new TextInputWraper(mEditText));
			((ViewGroup) getParent()).addView(mEditText);
			mEditText.requestFocus();
			inputMethodManager().showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
		});
	}

	/** Called by the engine: hides the keyboard and takes the EditText away. */
	public void closeTextInput() {
		post(() -> {
			if (mEditText == null) {
				return;
			}
			inputMethodManager().hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
			((ViewGroup) mEditText.getParent()).removeView(mEditText);
			// Cleared so the next openTextInput builds a fresh EditText.
			mEditText = null;
		});
	}

	private InputMethodManager inputMethodManager() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private native void nativeSocketMessage(int id, int type, byte[] data, int len);

	private native void nativeInputEvent(String text);
}
