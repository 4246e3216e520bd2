// Stand-in for the Yunva voice SDK (not served by any registry): the notice that this user's state
// changed.
package com.yunva.video.sdk.interfaces.logic.model;

public class UserStateNotify {
	private final int state;
	private final String msg;
	private final int type;

	public UserStateNotify(int state, String msg, int type) {
		this.state = state;
		this.msg = msg;
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public int getType() {
		return type;
	}
}
