/*
 * Supplies a fallback platform binding for the game, in which nearly every hook from DorvaZoSDK is
 * an empty body or returns a fixed value, so login, payment, role reporting and lifecycle calls do
 * nothing here. The two methods that act both use state held by the base class. init signals the
 * game handler, and exitApp shows a confirmation dialog on the game activity and, if confirmed,
 * posts the shutdown back to that handler.
 */
package com.DorvaZo.sdk.platform.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.DorvaZo.sdk.bean.DorvaZoCommonBean;
import com.DorvaZo.sdk.bean.DorvaZoCustomMethodBean;
import com.DorvaZo.sdk.bean.DorvaZoPayInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoRoleInfoBean;
import com.DorvaZo.sdk.bean.DorvaZoServerInfoBean;
import com.DorvaZo.sdk.utils.MirageUtils;

public class DorvaZoDefaultImplSDK extends DorvaZoSDK {

    public DorvaZoDefaultImplSDK(Activity gameActivity, Handler gameHandler) {
        super(gameActivity, gameHandler);
    }

    @Override
    public void init() {
        // Sends what=1 with no payload; the handler passed to the constructor decides how to
        // react, so init itself does no setup.
        getGameHandler().sendEmptyMessage(1);
    }

    @Override
    public String getPlatformFlag(String extra) {
        // The argument is ignored, and every call gets the same flag.
        return "ND:ANDROID";
    }

    @Override
    public String getPlatformVersion() {
        // No version is reported, so callers receive null rather than a string.
        return null;
    }

    @Override
    public void OtherPlatformLogin(DorvaZoCommonBean commonBean) {

    }

    @Override
    public void OtherPlatformLogout(DorvaZoCommonBean commonBean) {

    }

    @Override
    public String OtherPlatformGetUID(DorvaZoCommonBean commonBean) {
        // UID, user name and session ID all come back as empty strings, not null, since this
        // binding holds no platform account.
        return "";
    }

    @Override
    public String OtherPlatformGetUserName(DorvaZoCommonBean commonBean) {
        return "";
    }

    @Override
    public String OtherPlatformSessionID(DorvaZoCommonBean commonBean) {
        return "";
    }

    @Override
    public void OtherPlatformPay(DorvaZoPayInfoBean payInfoBean) {

    }

    @Override
    public void exitApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getGameActivity());
        // The app_name string is resolved by resource name at run time, so the message shows
        // whatever label the host app defines.
        builder.setMessage("您确定退出" + getGameActivity().getString(MirageUtils.getIdByName(getGameActivity(), "string", "app_name")) + "吗？");
        builder.setTitle("退出");
        // With cancel disabled, back or an outside tap cannot close the dialog; one of the two
        // buttons must be pressed.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Shutdown is queued on the game handler instead of running inside the click
                // callback, so it happens after the dialog dismissal is processed.
                getGameHandler().post(new Runnable() {
                    public void run() {
                        // If the activity is already finishing, neither finish nor the process
                        // exit runs.
                        if (!getGameActivity().isFinishing()) {
                            getGameActivity().finish();
                            System.exit(0);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void OtherPlatformPersonalCenter(DorvaZoCommonBean commonBean) {

    }

    @Override
    public void OtherPlatformPostSrever(DorvaZoServerInfoBean serverInfoBean) {

    }

    @Override
    public void OtherPlatformPostCreateRole(DorvaZoRoleInfoBean roleInfoBean) {

    }

    @Override
    public void OtherPlatformPostLoginRole(DorvaZoRoleInfoBean roleInfoBean) {

    }

    @Override
    public void OtherPlatformPostEnterApp(DorvaZoCommonBean commonBean) {

    }

    @Override
    public void OtherPlatformFeedBack(DorvaZoCommonBean commonBean) {

    }

    @Override
    public void OtherPlatformBBS(DorvaZoCommonBean commonBean) {

    }

    @Override
    public void OtherPlatformExpandNative(DorvaZoCustomMethodBean customMethodBean) {

    }

    /**
     * The lifecycle, new-intent and activity-result hooks below are all no-ops in this binding.
     */
    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onGameActivityNewIntent(Intent intent) {
    }

    @Override
    public void onGameActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
