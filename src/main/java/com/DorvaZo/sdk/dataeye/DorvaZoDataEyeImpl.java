/*
 * Bridges the SDK's analytics calls to the DataEye library's static classes. Each report method
 * logs its arguments, returns early when a required string is blank per StringUtils.isBlank, and
 * otherwise forwards the values unchanged. Numbers are never checked. Built from a
 * DorvaZoBaseGameActivity, it registers itself for lifecycle callbacks, and only resume and pause
 * reach DCAgent. Tagging methods only log, and the config lookup's result is not returned.
 */
package com.DorvaZo.sdk.dataeye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.DorvaZo.sdk.utils.StringUtils;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.dataeye.DCAccount;
import com.dataeye.DCAgent;
import com.dataeye.DCCoin;
import com.dataeye.DCConfigParams;
import com.dataeye.DCMonitor;
import com.dataeye.DCVirtualCurrency;
import com.dataeye.plugin.DCCardsGame;

public class DorvaZoDataEyeImpl implements MirageActivityLifeCysleFullListener, DorvaZoDataEyeInterface
{
	/**
	 * Set by either constructor and read only by DataEyeGetDeviceId.
	 */
	private Context mContext;
	
	/**
	 * The device id is the MAC address that MirageUtils reads through the stored context.
	 */
	@Override
	public String DataEyeGetDeviceId()
	{
		return MirageUtils.getMacAddress(mContext);
	}
	
	/**
	 * Lifecycle events reach this instance only if it is registered elsewhere; this constructor
	 * registers nothing.
	 */
	public DorvaZoDataEyeImpl(Context context)
	{
		this.mContext = context;
	}
	
	/**
	 * Self-registration here is what makes onResume and onPause run with the activity's lifecycle.
	 */
	public DorvaZoDataEyeImpl(DorvaZoBaseGameActivity activity)
	{
		this.mContext = activity;
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeImpl DorvaZoBaseGameActivity");
		activity.addFullLifeCycleListener(this);
	}
	
	@Override
	public void onRestart(Activity activity)
	{
		
	}
	
	@Override
	public void onStart(Activity activity)
	{
		
	}
	
	/**
	 * Forwards resume so DataEye can track the session; onPause ends it.
	 */
	@Override
	public void onResume(Activity activity)
	{
		DCAgent.onResume(activity);
	}
	
	@Override
	public void onPause(Activity activity)
	{
		DCAgent.onPause(activity);
	}
	
	@Override
	public void onStop(Activity activity)
	{
		
	}
	
	@Override
	public void onDestroy(Activity activity)
	{
		
	}
	
	@Override
	public void onNewIntent(Intent intent)
	{
		
	}
	
	/**
	 * A blank account returns without calling DCAccount.login, so no login is recorded.
	 */
	@Override
	public void DataEyelogin(String account)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyelogin : "+account);
		if (StringUtils.isBlank(account))
		{
			return;
		}
		DCAccount.login(account);
	}
	
	@Override
	public void DataEyelogout()
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyelogout");
		DCAccount.logout();
	}
	
	/**
	 * Only logs the tag; nothing is sent to DataEye, and DataEyeunTag below does the same.
	 */
	@Override
	public void DataEyeTag(String tag)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeTag : "+tag);
	}
	
	@Override
	public void DataEyeunTag(String tag)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeunTag : "+tag);
	}
	
	/**
	 * Type, level, gender and age are passed through with no range check.
	 */
	@Override
	public void DataEyeSetAccountType(int type)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeSetAccountType : "+type);
		DCAccount.setAccountType(type);
	}
	
	@Override
	public void DataEyeSetLevel(int level)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeSetLevel : "+level);
		DCAccount.setLevel(level);
	}
	
	@Override
	public void DataEyeSetGender(int gender)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeSetGender : "+gender);
		DCAccount.setGender(gender);
	}
	
	@Override
	public void DataEyeSetAge(int age)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeSetAge : "+age);
		DCAccount.setAge(age);
	}
	
	/**
	 * A blank server name is ignored rather than sent to DataEye.
	 */
	@Override
	public void DataEyeGameServer(String server)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeGameServer : "+server);
		if (StringUtils.isBlank(server))
		{
			return;
		}
		DCAccount.setGameServer(server);
	}
	
	/**
	 * All four strings must be non-blank; currencyAmount is forwarded even when zero or negative.
	 */
	@Override
	public void DataEyeonCharge(String orderid, String iapId, float currencyAmount, String currencyType, String virtualCurrencyAmount)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonCharge : " + orderid + ", " + iapId + ", " + currencyAmount + ", " + currencyType + ", " + virtualCurrencyAmount);
		if (StringUtils.isBlank(orderid) || StringUtils.isBlank(iapId) || StringUtils.isBlank(currencyType) || StringUtils.isBlank(virtualCurrencyAmount))
		{
			return;
		}
		
		DCVirtualCurrency.onCharge(orderid, iapId, currencyAmount, currencyType, virtualCurrencyAmount);
	}
	
	/**
	 * Reports success for an order id that was sent earlier through DataEyeonCharge.
	 */
	@Override
	public void DataEyeonChargeSuccess(String orderid)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonChargeSuccess : "+orderid);
		if (StringUtils.isBlank(orderid))
		{
			return;
		}
		DCVirtualCurrency.onChargeSuccess(orderid);
	}
	
	/**
	 * Reports a completed charge without an order id; blank currencyType or virtualCurrencyAmount
	 * drops the call.
	 */
	@Override
	public void DataEyeonChargeOnlySuccess(float currencyAmount, String currencyType, String virtualCurrencyAmount)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonChargeOnlySuccess : "+currencyAmount + ", " + currencyType + ", " + virtualCurrencyAmount);
		if (StringUtils.isBlank(currencyType) || StringUtils.isBlank(virtualCurrencyAmount))
		{
			return;
		}
		DCVirtualCurrency.onChargeOnlySuccess(currencyAmount, currencyType, virtualCurrencyAmount);
	}
	
	/**
	 * The count goes through as given, so zero or negative counts reach DCAgent.
	 */
	@Override
	public void DataEyeonEventCount(String eventID, int counts)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonEventCount : "+eventID + ", " + counts);
		if (StringUtils.isBlank(eventID))
		{
			return;
		}
		DCAgent.onEventCount(eventID, counts);
	}
	
	@Override
	public void DataEyeonEvent(String eventID)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonEvent : "+eventID);
		if (StringUtils.isBlank(eventID))
		{
			return;
		}
		DCAgent.onEvent(eventID);
	}
	
	/**
	 * Both id and label must be non-blank; a blank label does not fall back to the unlabelled
	 * DataEyeonEvent.
	 */
	@Override
	public void DataEyeonEventlabel(String id, String label)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonEventlabel : "+id + ", " + label);
		if (StringUtils.isBlank(id) || StringUtils.isBlank(label))
		{
			return;
		}
		DCAgent.onEvent(id, label);
	}
	
	/**
	 * The duration goes through unchecked; its unit is whatever DCAgent.onEventDuration expects.
	 */
	@Override
	public void DataEyeonEventDuratio(String eventID, int duration)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonEventDuratio : "+eventID + ", " + duration);
		if (StringUtils.isBlank(eventID))
		{
			return;
		}
		DCAgent.onEventDuration(eventID, duration);
	}
	
	@Override
	public void DataEyeonEventlabelDuration(String eventID, String label, int duration)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonEventlabelDuration : "+eventID + ", " + label + ", " + duration);
		if (StringUtils.isBlank(eventID) || StringUtils.isBlank(label))
		{
			return;
		}
		DCAgent.onEventDuration(eventID, label, duration);
	}
	
	/**
	 * Paired with DataEyeonEventEnd by the same eventID; neither checks that the other was called.
	 */
	@Override
	public void DataEyeonEventBegin(String eventID)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonEventBegin : "+eventID);
		if (StringUtils.isBlank(eventID))
		{
			return;
		}
		DCAgent.onEventBegin(eventID);
	}
	
	@Override
	public void DataEyeonEventEnd(String eventID)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonEventEnd : "+eventID);
		if (StringUtils.isBlank(eventID))
		{
			return;
		}
		DCAgent.onEventEnd(eventID);
	}
	
	/**
	 * Sets the coin balance outright, unlike DataEyelostCoin and DataEyegainCoin, which report
	 * changes.
	 */
	@Override
	public void DataEyesetCoinNum(int coinNum)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyesetCoinNum : "+coinNum);
		DCCoin.setCoinNum(coinNum);
	}
	
	/**
	 * Both amounts are forwarded as given; the remaining balance is not checked against
	 * coinAmount.
	 */
	@Override
	public void DataEyelostCoin(String coinName, int coinAmount, int leftCoinAmount)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyelostCoin : "+coinName + ", " + coinAmount + ", " + leftCoinAmount);
		if (StringUtils.isBlank(coinName))
		{
			return;
		}
		DCCoin.lost(coinName, coinAmount, leftCoinAmount);
	}
	
	@Override
	public void DataEyegainCoin(String coinName, int coinAmount, int leftCoinAmount)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyegainCoin : "+coinName + ", " + coinAmount + ", " + leftCoinAmount);
		if (StringUtils.isBlank(coinName))
		{
			return;
		}
		DCCoin.gain(coinName, coinAmount, leftCoinAmount);
	}
	
	/**
	 * Only type 1 marks the value as a percentage; any other type sends it as a plain value.
	 * Example: type 1 with value 40 becomes addMonitor(name, true, 40).
	 */
	@Override
	public void DataEyeonMonitor(String name, int type, int value)
	{
		boolean isPercent = false;
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeonMonitor : "+name + ", " + type + ", " + value);
		if (type == 1)
		{
			isPercent = true;
		}
		if (StringUtils.isBlank(name))
		{
			return;
		}
		DCMonitor.addMonitor(name, isPercent, value);
	}
	
	/**
	 * Both key and default must be non-blank; the string DCConfigParams returns is discarded.
	 */
	@Override
	public void DataEyegetConfigParams(String key, String defaultValue)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyegetConfigParams : "+key + ", " + defaultValue);
		if (StringUtils.isBlank(key) || StringUtils.isBlank(defaultValue))
		{
			return;
		}
		DCConfigParams.getParameterString(key, defaultValue);
	}
	
	///////扑克版
	@Override
	public void DataEyeCardsplay(String cardType, String thingId, int gainCoins, int lostCoins, int leftCoins)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyelogin : "+cardType + ", " + thingId + ", " + gainCoins);
		if (StringUtils.isBlank(cardType) || StringUtils.isBlank(thingId))
		{
			return;
		}
		DCCardsGame.play(cardType, thingId, gainCoins, lostCoins, leftCoins);
	}
	
	/**
	 * Card-game losses need cardType and thingId non-blank; lostCoins and leftCoins go through
	 * unchecked.
	 */
	@Override
	public void DataEyeCardslostCoin(String cardType, String thingId, int lostCoins, int leftCoins)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeCardslostCoin : "+cardType + ", " + thingId + ", " + lostCoins + ", " + leftCoins);
		if (StringUtils.isBlank(cardType) || StringUtils.isBlank(thingId))
		{
			return;
		}
		DCCardsGame.lost(cardType, thingId, lostCoins, leftCoins);
	}
	
	/**
	 * Same checks as DataEyeCardslostCoin, forwarded to DCCardsGame.gain.
	 */
	@Override
	public void DataEyeCardsgainCoin(String cardType, String thingId, int gainCoins, int leftCoins)
	{
		DorvaZoLog.d(Tag.DATAEYE, "DataEyeCardsgainCoin : "+cardType + ", " + thingId + ", " + leftCoins);
		if (StringUtils.isBlank(cardType) || StringUtils.isBlank(thingId))
		{
			return;
		}
		DCCardsGame.gain(cardType, thingId, gainCoins, leftCoins);
	}
	
	/**
	 * Ignores appKey and channelType; it only records a resume for act and logs that the start is
	 * not implemented.
	 */
	@Override
	public void DataEyestartWithAppkey(Activity act, String appKey, String channelType)
	{
		DCAgent.onResume(act);
		DorvaZoLog.d(Tag.DATAEYE, "DataEyestartWithAppkey not impl");
		
	}
}
