/*
 * Base type for the Umeng analytics adapter: it keeps the Context given when built, which
 * subclasses reach through the protected field or getContext, and declares the page, event,
 * timing, config and update calls each subclass implements.
 */
package com.DorvaZo.sdk.umeng;

import android.content.Context;

/**
 * The Umeng analytics calls UmengHelper makes, over the context they report against.
 */
public abstract class DorvaZoUmeng {
	protected Context context;

	public DorvaZoUmeng(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract void UMstartWithAppkey(String appkey, int reportPolicy, String channel);

	public abstract void UMsetLogSendInterval(int second);

	/**
	 * Page time is given in seconds here, while the duration events below take milliseconds.
	 */
	public abstract void UMlogPageView(String pageName, int seconds);

	public abstract void UMbeginLogPageView(String pageName);

	public abstract void UMendLogPageView(String pageName);

	public abstract void UMevent(String eventId);

	public abstract void UMeventlabel(String eventId, String eventLabel);

	public abstract void UMeventacc(String eventId, int accumulation);

	public abstract void UMeventlabelacc(String eventId, String eventLabel, int accumulation);

	public abstract void UMbeginEvent(String eventId);

	public abstract void UMendEvent(String eventId);

	public abstract void UMbeginEventlabel(String eventId, String eventLabel);

	public abstract void UMendEventlabel(String eventId, String eventLabel);

	public abstract void UMeventdurations(String eventId, int milliseconds);

	public abstract void UMeventlabeldurations(String eventId, String eventLabel, int milliseconds);

	/**
	 * The only call here that answers, with the config value for flag as a String.
	 */
	public abstract String UMgetConfigParams(String flag);

	public abstract void UMcheckUpdate();

	public abstract void setDebugMode(boolean mode);

	/**
	 * Takes its own Context, which need not be the stored one.
	 */
	public abstract void onDestroy(Context context);
}
