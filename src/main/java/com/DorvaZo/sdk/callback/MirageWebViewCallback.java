package com.DorvaZo.sdk.callback;

import android.webkit.WebView;

/**
 * What MirageWebVieActivity tells its opener: its WebView's events and its closing.
 */
public interface MirageWebViewCallback {
	/**
	 * True keeps the WebView from loading the URL itself.
	 */
	boolean shouldOverrideUrlLoading(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	void onPageFinished(WebView view, String url);

	/**
	 * Called from the activity's onDestroy, however it was closed.
	 */
	void onViewClose();
}
