/*
 * Stand-in for the Umeng analytics SDK's player gender (not served by any registry).
 */
package com.umeng.analytics;

public enum Gender {
	Unknown, Male, Female
}
