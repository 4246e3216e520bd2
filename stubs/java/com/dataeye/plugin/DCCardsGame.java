/*
 * Stand-in for the DataEye analytics SDK's card-game plugin (not served by any registry):
 * records each call in DCAgent.calls.
 */
package com.dataeye.plugin;

import com.dataeye.DCAgent;

public class DCCardsGame {
	public static void play(String cardType, String thingId, int gainCoins, int lostCoins, int leftCoins) {
		DCAgent.record("DCCardsGame.play", cardType, thingId, gainCoins, lostCoins, leftCoins);
	}

	public static void lost(String cardType, String thingId, int lostCoins, int leftCoins) {
		DCAgent.record("DCCardsGame.lost", cardType, thingId, lostCoins, leftCoins);
	}

	public static void gain(String cardType, String thingId, int gainCoins, int leftCoins) {
		DCAgent.record("DCCardsGame.gain", cardType, thingId, gainCoins, leftCoins);
	}
}
