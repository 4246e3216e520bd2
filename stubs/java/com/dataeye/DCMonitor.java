/*
 * Stand-in for the DataEye analytics SDK's monitor (not served by any registry): records each
 * call in DCAgent.calls.
 */
package com.dataeye;

public class DCMonitor {
	public static void addMonitor(String name, boolean isPercent, int value) {
		DCAgent.record("DCMonitor.addMonitor", name, isPercent, value);
	}
}
