/*
 * Turns a received broadcast into a status-bar notification. onReceive reads the text, tag and
 * repeat value from the intent extras, picks the app icon, attaches an intent that opens the app's
 * launcher activity and posts the result. setLatestEventInfo offers another way to fill the
 * notification body from a RemoteViews layout. When the repeat value is 0, the entry stored for
 * the same flag in the LocalStorage table is removed after posting, so the notification fires only
 * once.
 */
package com.DorvaZo.sdk.reciver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.DorvaZo.sdk.Device;
import com.DorvaZo.sdk.database.LocalStorage;
import com.DorvaZo.sdk.utils.Logger;
import com.DorvaZo.sdk.utils.MirageUtils;

public class MirageNotificationReceiver extends BroadcastReceiver implements Logger.WithTag {
    /**
     * TEXT, FLAG and REPEAT are the extras keys read in onReceive; TABLE_NAME is the LocalStorage
     * table opened when a one-shot entry is cleaned up.
     */
    public static final String TABLE_NAME = "recevier";
    public static final String TEXT = "text";
    public static final String FLAG = "flag";
    public final static String REPEAT = "repeat";
    public final static String KEY_VALID = "key_valid";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        // 用于传递值的bundle
        Bundle extras = intent.getExtras();
        String flag = extras.getString(FLAG);
        // A missing REPEAT extra reads as 0, which is the one-shot case handled at the end of
        // onReceive.
        int repeat = extras.getInt(REPEAT);
        Device.getInstance(null);
        boolean validKey = true;
        String appName = MirageUtils.getApplicationName(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;

        if (validKey) {
            int icon = 0;
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // The icon comes from the app's manifest; if the package lookup fails, a drawable
                // named ic_launcher is tried instead.
                icon = packageInfo.applicationInfo.icon;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                icon = context.getResources().getIdentifier("ic_launcher", "drawable",context.getPackageName());
            }
            
            // With icon 0 nothing is posted: the method logs and returns, so a one-shot entry is
            // not removed either.
            if (icon==0) {
                Log.e("mobi2sns", "本地通知未找到图标");
                return;
            }
            // The timestamp is set 100 ms ahead of the current time.
            notification = new Notification(icon, appName, System.currentTimeMillis() + 100);
        } else {
            notification = new Notification();
            notification.icon = android.R.drawable.arrow_down_float;
        }
        notification.defaults |= Notification.DEFAULT_SOUND;
        // Auto-cancel removes the notification when the user taps it, and the default sound plays
        // on arrival.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The wrapped intent is the package's launcher intent, so a tap opens the app at its entry
        // activity; request code 0 and no flags are used.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        if (validKey) {
            // 使用默认的set方法
            notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(appName).setContentText(extras.getString(TEXT)).setContentIntent(contentIntent).build();
        } else {
            // 使用自定义的set方法
            setLatestEventInfo(context, notification, appName, extras.getString(TEXT), contentIntent, System.currentTimeMillis() + 100);
        }
        // Posted under the flag as tag with id 0, so a later broadcast carrying the same flag
        // replaces this notification instead of adding a second one.
        notificationManager.notify(flag, 0, notification);
        //如果是只运行一次的
        if (repeat == 0) {
            // Cleanup runs only after notify and only for repeat 0; any other value leaves the
            // stored entry in place.
            LocalStorage localStorage = new LocalStorage();
            localStorage.init(context, TABLE_NAME);
            Device.removeNotify(context, localStorage,repeat, flag);
        }
    }

    /**
     * Builds the notification body from a RemoteViews layout found by resource name. If the
     * package info cannot be read, it falls back to the framework's notification builder.
     */
    public void setLatestEventInfo(Context context, Notification theNotification, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent, long timeStamp) {
        // The layout and every view id below are resolved by name in the app's own package, so
        // they depend on the host app shipping a layout called status_bar_latest_event_content
        // with views named icon, title, text and time.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), context.getResources().getIdentifier("status_bar_latest_event_content", "layout", context.getPackageName()));

        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Notification.Builder.recoverBuilder(context, theNotification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
            return;
        }
        // The launcher icon is drawn into the layout's icon view as the bitmap taken from its
        // BitmapDrawable.
        Drawable drawable = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
        BitmapDrawable bd = (BitmapDrawable) drawable;
        Bitmap iconBitmap = bd.getBitmap();
        contentView.setImageViewBitmap(context.getResources().getIdentifier("icon", "id", context.getPackageName()), iconBitmap);

        // A null title or text leaves that view as the layout defines it.
        if (contentTitle != null) {
            contentView.setTextViewText(context.getResources().getIdentifier("title", "id", context.getPackageName()), contentTitle);
        }
        if (contentText != null) {
            contentView.setTextViewText(context.getResources().getIdentifier("text", "id", context.getPackageName()), contentText);
        }
        // A zero timestamp skips the time view entirely; otherwise the view is made visible and
        // its setTime method is called with the timestamp through RemoteViews.
        if (timeStamp != 0L) {
            contentView.setViewVisibility(context.getResources().getIdentifier("time", "id", context.getPackageName()), View.VISIBLE);
            contentView.setLong(context.getResources().getIdentifier("time", "id", context.getPackageName()), "setTime", timeStamp);
        }

        // The finished layout and tap intent are written straight into the passed notification,
        // which the caller then posts.
        theNotification.contentView = contentView;

        theNotification.contentIntent = contentIntent;
        Logger.e(this, "use new method");
    }

    @Override
    public Logger.TAG getTag() {
        // Logger calls that pass this receiver are tagged with the DEVICE category.
        return Logger.TAG.DEVICE;
    }
}
