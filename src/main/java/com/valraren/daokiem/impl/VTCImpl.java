package com.valraren.daokiem.impl;

import android.app.Activity;
import android.os.Handler;

import com.DorvaZo.sdk.platform.impl.DorvaZoDefaultImplSDK;

/**
 * The game's platform SDK. With no platform backend to be had it is the default implementation.
 */
public class VTCImpl extends DorvaZoDefaultImplSDK {
	/**
	 * Passes the game activity and its handler unchanged to the default implementation.
	 */
	public VTCImpl(Activity gameActivity, Handler gameHandler) {
		super(gameActivity, gameHandler);
	}
}
