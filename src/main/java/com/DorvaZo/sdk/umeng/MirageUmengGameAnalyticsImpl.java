/*
 * Implements the game analytics interface on top of UMGameAgent and also receives the activity
 * lifecycle. startWithAppkey does the setup in one sequence. It turns on debug mode, initializes
 * the agent, keeps the key and channel, opens a session, sets mInited and registers this object
 * with the activity for lifecycle callbacks. Until then, every reporting method and lifecycle
 * callback is a no-op because of the mInited check. The stored key and channel are reused by
 * updateOnlineConfig.
 */
package com.DorvaZo.sdk.umeng;

import android.app.Activity;
import android.content.Intent;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.umeng.analytics.Gender;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class MirageUmengGameAnalyticsImpl implements MirageActivityLifeCysleFullListener,
        MirageUmengGameAnalyticsInterface {
    /**
     * False until startWithAppkey completes its agent calls; nothing sets it back to false.
     */
    private boolean mInited = false;
    private DorvaZoBaseGameActivity mActivity;
    /**
     * Kept with mChannel so that updateOnlineConfig can repeat the same key and channel later.
     */
    private String mAppkey;
    private String mChannel;

    public MirageUmengGameAnalyticsImpl(DorvaZoBaseGameActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        if (mInited)
            UMGameAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (mInited)
            UMGameAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Ends the agent's process session when the activity is destroyed, but only after the
        // start.
        if (mInited)
            UMGameAgent.onKillProcess(activity);
    }

    @Override
    public void setAppVersion(String appVersion) {

    }

    @Override
    public void setCrashReportEnabled(int val) {

    }

    @Override
    public void setLogEnabled(int val) {
        // Only 0 turns debug mode off; any other value, such as 1 or 2, turns it on.
        if (val == 0)
            UMGameAgent.setDebugMode(false);
        else
            UMGameAgent.setDebugMode(true);
    }

    @Override
    public void startWithAppkey(String appkey, int reportPolicy, String channel) {
        // Forces debug mode on at every start, which replaces any earlier setLogEnabled choice. To
        // change it, call setLogEnabled after this method.
        UMGameAgent.setDebugMode(true);
        // The agent is initialized before the session call that uses the key and channel.
        UMGameAgent.init(mActivity);
        mAppkey = appkey;
        mChannel = channel;
        UMGameAgent.onResume(mActivity, mAppkey, mChannel);
        // Set before registering, so the first lifecycle callback that arrives already passes the
        // mInited check.
        mInited = true;
        mActivity.addFullLifeCycleListener(this);
    }

    @Override
    public void setLogSendInterval(int second) {

    }

    @Override
    public void logPageView(String pageName, int seconds) {

    }

    @Override
    public void beginLogPageView(String pageName) {
        if (mInited)
            UMGameAgent.onPageStart(pageName);
    }

    @Override
    public void endLogPageView(String pageName) {
        if (mInited)
            UMGameAgent.onPageEnd(pageName);
    }

    @Override
    public void event(String eventId, String eventLabel, int accumulation) {
        if (mInited)
            UMGameAgent.onEvent(mActivity, eventId, eventLabel, accumulation);
    }

    @Override
    public void eventWithDuration(String eventId, int milliseconds, String eventLabel) {
        // The agent takes the label before the duration, so the two are swapped relative to this
        // method's parameters.
        if (mInited)
            UMGameAgent.onEventDuration(mActivity, eventId, eventLabel, milliseconds);
    }

    @Override
    public void beginEvent(String eventId, String eventLabel) {
        if (mInited)
            UMGameAgent.onEventBegin(mActivity, eventId, eventLabel);
    }

    @Override
    public void endEvent(String eventId, String eventLabel) {

        if (mInited)
            UMGameAgent.onEventEnd(mActivity, eventId, eventLabel);
    }

    @Override
    public void beginEventWithPrimarykey(String eventId, String pkValue) {
    }

    @Override
    public void endEventWithPrimarykey(String eventId, String pkValue) {
    }

    @Override
    public void checkUpdate(String okButtonTitle, String cancelButtonTitle, String type) {

    }

    @Override
    public void updateOnlineConfig() {
        if (mInited) {
            UMGameAgent.setOnlineConfigureListener(new UmengOnlineConfigureListener() {
                @Override
                public void onDataReceived(JSONObject data) {
                }
            });
            // Uses the key and channel that startWithAppkey stored; the mInited guard ensures they
            // have been set.
            UMGameAgent.updateOnlineConfig(mActivity, mAppkey, mChannel);
        }
    }

    @Override
    public String getConfigParam(String key) {
        String ret = "";
        if (mInited)
            ret = UMGameAgent.getConfigParams(mActivity, key);
        // The agent can answer null for an unknown key. This maps it to "", and "" is also the
        // result before the start.
        if (ret == null)
            ret = "";
        return ret;
    }

    @Override
    public String _getConfigParams() {
        return "";
    }

    @Override
    public void setLatitude(double latitude, double longitude) {
    }

    @Override
    public int isJailbroken() {
        return 0;
    }

    @Override
    public int isPirated() {
        return 0;
    }

    @Override
    public void setUserLevel(String userlevel) {
        if (mInited)
            UMGameAgent.setPlayerLevel(userlevel);
    }

    @Override
    public void setUserID(String userid, int gender, int age, String from) {
        if (mInited) {
            Gender g;
            // Maps the int code to the agent's enum. For example, 0 gives Unknown, 1 gives Male,
            // and 2 or -1 both give Female.
            if (gender == 0)
                g = Gender.Unknown;
            else if (gender == 1)
                g = Gender.Male;
            else
                g = Gender.Female;
            // The agent's order is id, age, gender, source, so the age moves ahead of the gender
            // here.
            UMGameAgent.setPlayerInfo(userid, age, g, from);
        }
    }

    @Override
    public void startLevel(String level) {
        if (mInited) {
            UMGameAgent.startLevel(level);
        }
    }

    @Override
    public void finishLevel(String level) {
        if (mInited) {
            UMGameAgent.finishLevel(level);
        }
    }

    @Override
    public void failLevel(String level) {
        if (mInited)
            UMGameAgent.failLevel(level);
    }

    @Override
    public void payCoin(double cash, int source, double coin) {
        // Coin and source are swapped for the agent. For example, payCoin(6.0, 1, 60.0) becomes
        // pay(6.0, 60.0, 1).
        if (mInited)
            UMGameAgent.pay(cash, coin, source);
    }

    @Override
    public void payItem(double cash, int source, String item, int amount, double price) {
        // The agent takes item, amount and price before source.
        if (mInited)
            UMGameAgent.pay(cash, item, amount, price, source);
    }

    @Override
    public void buyItem(String item, int amount, double price) {
        if (mInited)
            UMGameAgent.buy(item, amount, price);
    }

    @Override
    public void useItem(String item, int amount, double price) {
        if (mInited)
            UMGameAgent.use(item, amount, price);
    }

    @Override
    public void bonusCoin(double coin, int trigger) {
        // The trigger is passed through unchanged as the agent's reason code for the bonus.
        if (mInited)
            UMGameAgent.bonus(coin, trigger);
    }

    @Override
    public void bonusItem(String item, int amount, double price, int trigger) {
        if (mInited)
            UMGameAgent.bonus(item, amount, price, trigger);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart(Activity activity) {
    }
}
