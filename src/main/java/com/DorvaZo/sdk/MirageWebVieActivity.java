/*
 * Shows a URL over the game in a full-screen WebView with JavaScript enabled, and passes the
 * page's loading events and its own closing to a static MirageWebViewCallback. That callback must
 * be set through setWebViewCallback before the activity is created, since every WebViewClient
 * method and onDestroy call it directly.
 */
package com.DorvaZo.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DorvaZo.sdk.callback.MirageWebViewCallback;

/**
 * The web page DorvaZoTools.openWeb opens over the game: a WebView on the "EXTRAS_URL" extra whose
 * events go to the callback set before it starts. It closes on the "MIRAGEWEBVIEACTIVITY_CLOSE"
 * broadcast (closeWeb) or on BACK with no history.
 */
public class MirageWebVieActivity extends Activity {
	public static final String EXTRAS_URL = "EXTRAS_URL";
	public static final String ACTION_CLOSE = "MIRAGEWEBVIEACTIVITY_CLOSE";

	/**
	 * Static, so one callback serves every instance until it is replaced.
	 */
	private static MirageWebViewCallback mWebViewCallback;
	private WebView mWebView;

	private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	public static void setWebViewCallback(MirageWebViewCallback callback) {
		mWebViewCallback = callback;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The callback's answer is returned as is: true stops the WebView from loading url
				// itself.
				return mWebViewCallback.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mWebViewCallback.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mWebViewCallback.onPageFinished(view, url);
			}
		});
		setContentView(mWebView);
		// The app targets SDK 22, so no RECEIVER_EXPORTED/NOT_EXPORTED flag is required.
		registerReceiver(mCloseReceiver, new IntentFilter(ACTION_CLOSE));
		// The close receiver is registered before loading starts, so closeWeb works while the page
		// is still loading.
		mWebView.loadUrl(getIntent().getStringExtra(EXTRAS_URL));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			// BACK is consumed whether it steps back or closes, so the default handling never runs
			// for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mCloseReceiver);
		// Frames step the engine again once the page is gone.
		DorvaZoBaseGLView.stopSwapBuffer = false;
		mWebViewCallback.onViewClose();
		super.onDestroy();
	}
}
