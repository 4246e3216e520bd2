/*
 * Stand-in for the DataEye analytics SDK's charge records (not served by any registry): records
 * each call in DCAgent.calls and keeps each order charged, true once it succeeded.
 */
package com.dataeye;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DCVirtualCurrency {
	public static final Map<String, Boolean> charges = new ConcurrentHashMap<String, Boolean>();

	public static void onCharge(String orderId, String iapId, float currencyAmount, String currencyType, String virtualCurrencyAmount) {
		DCAgent.record("DCVirtualCurrency.onCharge", orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount);
		charges.put(orderId, false);
	}

	public static void onChargeSuccess(String orderId) {
		DCAgent.record("DCVirtualCurrency.onChargeSuccess", orderId);
		charges.put(orderId, true);
	}

	public static void onChargeOnlySuccess(float currencyAmount, String currencyType, String virtualCurrencyAmount) {
		DCAgent.record("DCVirtualCurrency.onChargeOnlySuccess", currencyAmount, currencyType, virtualCurrencyAmount);
	}
}
