package com.DorvaZo.sdk;

import android.content.Context;

import com.DorvaZo.sdk.database.LocalStorage;
import com.DorvaZo.sdk.utils.StringUtils;

/**
 * The device as the local notifications see it: one per process.
 */
public class Device {
	private static Device mInstance;

	private Device() {
	}

	/** The context is not kept: the receiver asks with null. */
	public static synchronized Device getInstance(Context context) {
		// Created on the first call only; the method is synchronized so two first callers cannot
		// make two instances. The context is never read.
		if (mInstance == null) {
			mInstance = new Device();
		}
		return mInstance;
	}

	/** A one-shot (repeat 0) notification's entry is removed from the storage under its flag. */
	public static void removeNotify(Context context, LocalStorage storage, int repeat, String flag) {
		// A repeating notification keeps its entry, and a blank flag deletes nothing.
		if (repeat == 0 && !StringUtils.isBlank(flag)) {
			storage.removeItem(flag);
		}
	}
}
