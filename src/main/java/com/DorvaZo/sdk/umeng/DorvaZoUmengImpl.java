/*
 * Forwards the Umeng analytics calls of its base class to MobclickAgent and logs each call first.
 * UMstartWithAppkey must run before the activity lifecycle reaches the agent. It applies the debug
 * flag that setDebugMode stored, opens a session with the key and channel, sets the shared
 * isInited flag and requests online parameters. When built from the game activity, the object
 * registers itself as a lifecycle listener, so resume, pause and destroy are forwarded once
 * isInited is true. Event and page calls are not gated by that flag.
 */
package com.DorvaZo.sdk.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.DorvaZo.sdk.callback.MirageActivityLifeCysleFullListener;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;
import com.umeng.analytics.MobclickAgent;

public class DorvaZoUmengImpl extends DorvaZoUmeng implements
        MirageActivityLifeCysleFullListener {

    /**
     * Static, so it is shared by every instance: once any instance has started, the lifecycle
     * forwards of all instances become active. Nothing here resets it to false.
     */
    private static boolean isInited = false;
    /**
     * Read only inside UMstartWithAppkey, so setDebugMode has effect only when it is called before
     * the start.
     */
    private boolean mDebugMode;

    /**
     * This constructor does not register a lifecycle listener, so the agent gets no onResume or
     * onPause from the activity unless something else forwards them.
     */
    public DorvaZoUmengImpl(Context context) {
        super(context);
    }

    public DorvaZoUmengImpl(DorvaZoBaseGameActivity context) {
        super(context);
        DorvaZoLog.d(DorvaZoLog.Tag.DATAEYE, "UmengImpl DorvaZoBaseGameActivity");
        // After this call the activity delivers its lifecycle callbacks to this object, so
        // onResume, onPause and onDestroy below are invoked without any explicit call.
        context.addFullLifeCycleListener(this);
    }

    @Override
    public void UMstartWithAppkey(String appkey, int reportPolicy, String channel) {
        // Set before the session call so the debug flag already applies to the start itself.
        MobclickAgent.setDebugMode(mDebugMode);
        MobclickAgent.onResume(context, appkey, channel);
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMstartWithAppkey appkey=" + appkey
                + " channel=" + channel);
        // From here on, onResume, onPause and onDestroy(Context) pass through to the agent; before
        // this they do nothing.
        isInited = true;
        // Requests the online parameters that UMgetConfigParams reads later.
        MobclickAgent.updateOnlineConfig(context);
    }

    @Override
    public void UMsetLogSendInterval(int second) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMsetLogSendInterval no impl:" + second);
    }

    @Override
    public void UMlogPageView(String pageName, int seconds) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMlogPageView no impl:" + pageName + ", "
                + seconds);
    }

    @Override
    public void UMbeginLogPageView(String pageName) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMbeginLogPageView: " + pageName);
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void UMendLogPageView(String pageName) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMendLogPageView: " + pageName);
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void UMevent(String eventId) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "getContext():" + getContext()
                + " UMevent: " + eventId);
        MobclickAgent.onEvent(getContext(),eventId);
    }

    @Override
    public void UMeventlabel(String eventId, String eventLabel) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMeventlabel: " + eventId + ", "
                + eventLabel);
        MobclickAgent.onEvent(getContext(), eventId, eventLabel);
    }

    @Override
    public void UMeventacc(String eventId, int accumulation) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMeventacc no impl:" + eventId + ", "
                + accumulation);
    }

    @Override
    public void UMeventlabelacc(String eventId, String eventLabel,
            int accumulation) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMeventlabelacc no impl");
    }

    @Override
    public void UMbeginEvent(String eventId) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMbeginEvent: " + eventId);
        // Each begin must be matched by UMendEvent with the same id for the agent to measure the
        // span between them.
        MobclickAgent.onEventBegin(getContext(), eventId);
    }

    @Override
    public void UMendEvent(String eventId) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMendEvent: " + eventId);
        MobclickAgent.onEventEnd(getContext(), eventId);
    }

    @Override
    public void UMbeginEventlabel(String eventId, String eventLabel) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMbeginEventlabel: " + eventId + ", "
                + eventLabel);
        MobclickAgent.onEventBegin(getContext(), eventId, eventLabel);
    }

    @Override
    public void UMendEventlabel(String eventId, String eventLabel) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMendEventlabel: " + eventId + ", "
                + eventLabel);
        MobclickAgent.onEventEnd(getContext(), eventId, eventLabel);
    }

    @Override
    public void UMeventdurations(String eventId, int milliseconds) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMeventdurations: " + eventId + ", "
                + milliseconds);
        // The caller supplies the duration directly, so no begin and end pair is needed.
        MobclickAgent.onEventDuration(getContext(), eventId, milliseconds);
    }

    @Override
    public void UMeventlabeldurations(String eventId, String eventLabel,
            int milliseconds) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMeventlabeldurations: " + eventId + ", "
                + eventLabel + ", " + milliseconds);
        MobclickAgent.onEventDuration(getContext(), eventId, eventLabel,
                milliseconds);
    }

    @Override
    public String UMgetConfigParams(String flag) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMgetConfigParams flag: " + flag);
        String value = MobclickAgent.getConfigParams(getContext(), flag);
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMgetConfigParams value: " + value);
        // A key the agent does not know comes back as null, and callers get "" instead, so this
        // method never returns null.
        if (value == null)
            return "";
        else
            return value;
    }

    @Override
    public void UMcheckUpdate() {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "UMcheckUpdate no impl");

    }

    @Override
    public void onResume(Activity activity) {
        // Gated by isInited so that resumes before the start call do not reach the agent.
        if(isInited) {
            DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "onResume");
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(isInited) {
            DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "onPause");
            MobclickAgent.onPause(activity);
        }
    }

    @Override
    public void setDebugMode(boolean mode) {
        DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "setDebugMode: " + mode);
        mDebugMode = mode;
    }

    @Override
    public void onDestroy(Context context) {
        // Ends the agent's process session only after the start. onDestroy(Activity) below has an
        // empty body, so this Context overload is the one that reports the shutdown.
        if(isInited)
            MobclickAgent.onKillProcess(context);
    }

    @Override
    public void onDestroy(Activity activity) {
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
