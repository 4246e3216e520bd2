// Stand-in for the Tencent MSDK (QQ / WeChat sign-in, not served by any registry): the one way
// the stand-in's answers come back to the game.
package com.tencent.msdk.api;

public interface WGPlatformObserver {
	/**
	 * event is one of WGPlatform's EVENT_ numbers, code one of its RESULT_ numbers; data is the
	 * answer's text (mostly JSON).
	 */
	void onNotify(int event, int code, String data);
}
