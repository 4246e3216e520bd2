/*
 * Static facade over the game analytics interface; every method is reachable without an instance.
 * The calls must come in a set order. initHelper stores the activity, then nativeInit checks that
 * the UMGameAgent class is present and only then builds MirageUmengGameAnalyticsImpl with that
 * activity. Every forwarding method logs its arguments first. It then returns quietly, or yields
 * "" for the string getters, while no implementation exists, so these calls are harmless before or
 * without a successful nativeInit. The class also declares a native callback,
 * onlineConfigureChanged.
 */
package com.DorvaZo.sdk.umeng;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;

public class MirageGameAnalyticsHelper {

    /**
     * One log tag shared by every method of the facade.
     */
    private static DorvaZoLog.Tag tag = DorvaZoLog.Tag.UMENG;
    /**
     * Null until nativeInit succeeds, and it stays null if the agent class is missing. Each method
     * checks it before forwarding.
     */
    private static MirageUmengGameAnalyticsInterface mAnalytics;
    /**
     * Must be set by initHelper before nativeInit, because nativeInit passes this value to the new
     * implementation.
     */
    private static DorvaZoBaseGameActivity mActivity;

    public static void initHelper(DorvaZoBaseGameActivity activity) {
        mActivity = activity;
    }

    /**
     * Returns 1 when an implementation was created and 0 when UMGameAgent is absent. The probe
     * runs before the implementation is constructed, so that class, which refers to UMGameAgent,
     * is never built on a classpath without it. A second call replaces mAnalytics with a fresh,
     * unstarted instance.
     */
    public static int nativeInit() {
        try {
            Class.forName("com.umeng.analytics.game.UMGameAgent");
        } catch (ClassNotFoundException e) {
            DorvaZoLog.e(tag, "com.umeng.analytics.game.UMGameAgent not found");
            return 0;
        }
        mAnalytics = new MirageUmengGameAnalyticsImpl(mActivity);
        return 1;
    }

    public static void setAppVersion(String appVersion) {
        DorvaZoLog.d(tag, "setAppVersion : " + appVersion);
        if (mAnalytics == null) return;
        mAnalytics.setAppVersion(appVersion);
    }

    public static void setCrashReportEnabled(int val) {
        DorvaZoLog.d(tag, "setCrashReportEnabled : " + val);
        if (mAnalytics == null) return;
        mAnalytics.setCrashReportEnabled(val);
    }

    public static void setLogEnabled(int val) {
        DorvaZoLog.d(tag, "setLogEnabled : " + val);
        if (mAnalytics == null) return;
        mAnalytics.setLogEnabled(val);
    }

    /**
     * Unlike the other forwards, a missing implementation is logged here as an error, because a
     * start that does nothing is worth flagging.
     */
    public static void startWithAppkey(String appkey, int reportPolicy, String channel) {
        DorvaZoLog.d(tag, "startWithAppkey : " + appkey + ", " + reportPolicy + ", " + channel);
        if (mAnalytics == null) {
            DorvaZoLog.e(tag, "startWithAppkey UMGameAgent not found");
        } else {
            mAnalytics.startWithAppkey(appkey, reportPolicy, channel);
        }
    }

    public static void setLogSendInterval(int second) {
        DorvaZoLog.d(tag, "setLogSendInterval : " + second);
        if (mAnalytics == null) return;
        mAnalytics.setLogSendInterval(second);
    }

    public static void logPageView(String pageName, int seconds) {
        DorvaZoLog.d(tag, "logPageView : " + pageName + ", " + seconds);
        if (mAnalytics == null) return;
        mAnalytics.logPageView(pageName, seconds);
    }

    public static void beginLogPageView(String pageName) {
        DorvaZoLog.d(tag, "beginLogPageView : " + pageName);
        if (mAnalytics == null) return;
        mAnalytics.beginLogPageView(pageName);
    }

    public static void endLogPageView(String pageName) {
        DorvaZoLog.d(tag, "endLogPageView : " + pageName);
        if (mAnalytics == null) return;
        mAnalytics.endLogPageView(pageName);
    }

    public static void event(String eventId, String eventLabel, int accumulation) {
        DorvaZoLog.d(tag, "event : " + eventId + ", " + eventLabel + ", " + accumulation);
        if (mAnalytics == null) return;
        mAnalytics.event(eventId, eventLabel, accumulation);
    }

    /**
     * Milliseconds come before the label here. The implementation reorders them to the agent's
     * order.
     */
    public static void eventWithDuration(String eventId, int milliseconds, String eventLabel) {
        DorvaZoLog.d(tag, "eventWithDuration : " + eventId + ", " + milliseconds + ", " + eventLabel);
        if (mAnalytics == null) return;
        mAnalytics.eventWithDuration(eventId, milliseconds, eventLabel);
    }

    public static void beginEvent(String eventId, String eventLabel) {
        DorvaZoLog.d(tag, "beginEvent : " + eventId + ", " + eventLabel);
        if (mAnalytics == null) return;
        mAnalytics.beginEvent(eventId, eventLabel);
    }

    public static void endEvent(String eventId, String eventLabel) {
        DorvaZoLog.d(tag, "endEvent : " + eventId + ", " + eventLabel);
        if (mAnalytics == null) return;
        mAnalytics.endEvent(eventId, eventLabel);
    }

    public static void beginEventWithPrimarykey(String eventId, String pkValue) {
        DorvaZoLog.d(tag, "beginEventWithPrimarykey : " + eventId + ", " + pkValue);
        if (mAnalytics == null) return;
        mAnalytics.beginEventWithPrimarykey(eventId, pkValue);
    }

    public static void endEventWithPrimarykey(String eventId, String pkValue) {
        DorvaZoLog.d(tag, "endEventWithPrimarykey : " + eventId + ", " + pkValue);
        if (mAnalytics == null) return;
        mAnalytics.endEventWithPrimarykey(eventId, pkValue);
    }

    public static void checkUpdate(String okButtonTitle, String cancelButtonTitle, String type)
    {
        DorvaZoLog.d(tag, "checkUpdate : ");
        if (mAnalytics == null) return;
        mAnalytics.checkUpdate(okButtonTitle, cancelButtonTitle, type);
    }

    public static void updateOnlineConfig() {
        DorvaZoLog.d(tag, "updateOnlineConfig : ");
        if (mAnalytics == null) return;
        mAnalytics.updateOnlineConfig();
    }

    public static String getConfigParam(String key) {
        DorvaZoLog.d(tag, "getConfigParam : " + key);
        // The default "" is what callers get when nothing is available. The implementation also
        // turns a null answer from the agent into "".
        String ret = "";
        if (mAnalytics == null) return ret;
        ret = mAnalytics.getConfigParam(key);
        DorvaZoLog.d(tag, "getConfigParam : " + key + " = " + ret);
        return ret;
    }

    public static String _getConfigParams() {
        DorvaZoLog.d(tag, "_getConfigParams : ");
        // Returns "" when no implementation exists, matching getConfigParam.
        if (mAnalytics == null) return "";
        return mAnalytics._getConfigParams();
    }

    public static void setLatitude(double latitude, double longitude) {
        DorvaZoLog.d(tag, "setLatitude : " + latitude + ", " + longitude);
        if (mAnalytics == null) return;
        mAnalytics.setLatitude(latitude, longitude);
    }

    /**
     * Answers 0 directly, without consulting mAnalytics, so the result does not depend on
     * nativeInit.
     */
    public static int isJailbroken() {
        DorvaZoLog.d(tag, "isJailbroken : ");
        return 0;
    }

    public static int isPirated() {
        DorvaZoLog.d(tag, "isPirated : ");
        return 0;
    }

    public static void setUserLevel(String userlevel) {
        DorvaZoLog.d(tag, "setUserLevel : " + userlevel);
        if (mAnalytics == null) return;
        mAnalytics.setUserLevel(userlevel);
    }

    /**
     * Gender is an int code: the implementation maps 0 to unknown, 1 to male and any other value
     * to female.
     */
    public static void setUserID(String userid, int gender, int age, String from) {
        DorvaZoLog.d(tag, "setUserID : " + userid + ", " + gender + ", " + age + ", " + from);
        if (mAnalytics == null) return;
        mAnalytics.setUserID(userid, gender, age, from);
    }

    public static void startLevel(String level) {
        DorvaZoLog.d(tag, "startLevel : " + level);
        if (mAnalytics == null) return;
        mAnalytics.startLevel(level);
    }

    public static void finishLevel(String level) {
        DorvaZoLog.d(tag, "finishLevel : " + level);
        if (mAnalytics == null) return;
        mAnalytics.finishLevel(level);
    }

    public static void failLevel(String level) {
        DorvaZoLog.d(tag, "failLevel : " + level);
        if (mAnalytics == null) return;
        mAnalytics.failLevel(level);
    }

    /**
     * The argument order is cash, source, coin, while the agent receives cash, coin, source. The
     * implementation does the swap.
     */
    public static void payCoin(double cash, int source, double coin) {
        DorvaZoLog.d(tag, "payCoin : " + cash + ", " + source + ", " + coin);
        if (mAnalytics == null) return;
        mAnalytics.payCoin(cash, source, coin);
    }

    public static void payItem(double cash, int source, String item, int amount, double price) {
        DorvaZoLog.d(tag, "payItem : " + cash + ", " + source + ", " + item + ", " + amount + ", " + price);
        if (mAnalytics == null) return;
        mAnalytics.payItem(cash, source, item, amount, price);
    }

    public static void buyItem(String item, int amount, double price) {
        DorvaZoLog.d(tag, "buyItem : " + item + ", " + amount + ", " + price);
        if (mAnalytics == null) return;
        mAnalytics.buyItem(item, amount, price);
    }

    public static void useItem(String item, int amount, double price) {
        DorvaZoLog.d(tag, "useItem : " + item + ", " + amount + ", " + price);
        if (mAnalytics == null) return;
        mAnalytics.useItem(item, amount, price);
    }

    public static void bonusCoin(double coin, int trigger) {
        DorvaZoLog.d(tag, "bonusCoin : " + coin + ", " + trigger);
        if (mAnalytics == null) return;
        mAnalytics.bonusCoin(coin, trigger);
    }

    public static void bonusItem(String item, int amount, double price, int trigger) {
        DorvaZoLog.d(tag, "bonusItem : " + item + ", " + amount + ", " + price + ", " + trigger);
        if (mAnalytics == null) return;
        mAnalytics.bonusItem(item, amount, price, trigger);
    }

    /**
     * Declared native, so its body must come from a loaded native library; calling it without one
     * throws UnsatisfiedLinkError.
     */
    public static native void onlineConfigureChanged(String jsonStr);
}
