// Stand-in for the Yunva voice SDK (not served by any registry): the answer to a mic mode request.
package com.yunva.video.sdk.interfaces.logic.model;

public class ModeSettingResp {
	private final int result;
	private final String msg;

	public ModeSettingResp(int result, String msg) {
		this.result = result;
		this.msg = msg;
	}

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return "ModeSettingResp{result=" + result + ", msg=" + msg + "}";
	}
}
