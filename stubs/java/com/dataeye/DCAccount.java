/*
 * Stand-in for the DataEye analytics SDK's account (not served by any registry): records each
 * call in DCAgent.calls and keeps what the calls set; null until set.
 */
package com.dataeye;

public class DCAccount {
	public static volatile String accountId;
	public static volatile Integer accountType;
	public static volatile Integer level;
	public static volatile Integer gender;
	public static volatile Integer age;
	public static volatile String gameServer;

	public static void login(String account) {
		DCAgent.record("DCAccount.login", account);
		accountId = account;
	}

	public static void logout() {
		DCAgent.record("DCAccount.logout");
		accountId = null;
	}

	public static void setAccountType(int type) {
		DCAgent.record("DCAccount.setAccountType", type);
		accountType = type;
	}

	public static void setLevel(int value) {
		DCAgent.record("DCAccount.setLevel", value);
		level = value;
	}

	public static void setGender(int value) {
		DCAgent.record("DCAccount.setGender", value);
		gender = value;
	}

	public static void setAge(int value) {
		DCAgent.record("DCAccount.setAge", value);
		age = value;
	}

	public static void setGameServer(String server) {
		DCAgent.record("DCAccount.setGameServer", server);
		gameServer = server;
	}
}
