/*
 * Stand-in for the DataEye analytics SDK's coin records (not served by any registry): records
 * each call in DCAgent.calls and keeps the coin number last set (null until set).
 */
package com.dataeye;

public class DCCoin {
	public static volatile Integer coinNum;

	public static void setCoinNum(int num) {
		DCAgent.record("DCCoin.setCoinNum", num);
		coinNum = num;
	}

	public static void lost(String coinName, int amount, int left) {
		DCAgent.record("DCCoin.lost", coinName, amount, left);
	}

	public static void gain(String coinName, int amount, int left) {
		DCAgent.record("DCCoin.gain", coinName, amount, left);
	}
}
