/*
 * Declares the analytics operations the SDK exposes to game code, one method per DataEye report:
 * account data, charges, events, coins, monitors, config and card-game results. DorvaZoDataEyeImpl
 * implements it by forwarding to DataEye. onResume and onPause are also declared here, so callers
 * can forward lifecycle events without the listener registration.
 */
package com.DorvaZo.sdk.dataeye;

import android.app.Activity;

public interface DorvaZoDataEyeInterface
{
	public String DataEyeGetDeviceId();
	public void DataEyelogin(String account);
	public void DataEyelogout();
	public void DataEyeTag(String tag);
	public void DataEyeunTag(String tag);
	public void DataEyeSetAccountType(int type);
	public void DataEyeSetLevel(int level);
	public void DataEyeSetGender(int gender);
	public void DataEyeSetAge(int age);
	public void DataEyeGameServer(String server);
	public void DataEyeonCharge(String orderid, String iapId, float currencyAmount, String currencyType, String virtualCurrencyAmount);
	public void DataEyeonChargeSuccess(String orderid);
	public void DataEyeonChargeOnlySuccess(float currencyAmount, String currencyType, String virtualCurrencyAmount);
	public void DataEyeonEventCount(String eventID, int counts);
	public void DataEyeonEvent(String eventID);
	public void DataEyeonEventlabel(String id, String label);
	public void DataEyeonEventDuratio(String id, int duration);
	public void DataEyeonEventlabelDuration(String id, String label, int duration);
	public void DataEyeonEventBegin(String eventID);
	public void DataEyeonEventEnd(String eventID);
	public void DataEyesetCoinNum(int coinNum);
	public void DataEyelostCoin(String coinName, int coinAmount, int leftCoinAmount);
	public void DataEyegainCoin(String coinName, int coinAmount, int leftCoinAmount);
	/**
	 * In DorvaZoDataEyeImpl, type 1 marks the value as a percentage and any other type sends a
	 * plain value.
	 */
	public void DataEyeonMonitor(String name, int type, int value);
	/**
	 * Returns nothing, so callers cannot read the looked-up config value through this interface.
	 */
	public void DataEyegetConfigParams(String key, String defaultValue);
	public void DataEyeCardsplay(String cardType, String thingId, int gainCoins, int lostCoins, int leftCoins);
	public void DataEyeCardslostCoin(String cardType, String thingId, int lostCoins, int leftCoins);
	public void DataEyeCardsgainCoin(String cardType, String thingId, int gainCoins, int leftCoins);
	public void DataEyestartWithAppkey(Activity act, String appKey, String channelType);
	
	/**
	 * In DorvaZoDataEyeImpl these forward to DCAgent and bracket the session that DataEye tracks.
	 */
	public void onResume(Activity act);
	public void onPause(Activity act);
}
