/*
 * Stand-in for the Umeng analytics SDK's online config listener (not served by any registry).
 * The stand-in has no config server, so no data is ever delivered to it.
 */
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
	void onDataReceived(JSONObject data);
}
