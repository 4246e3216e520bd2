/*
 * Bridges a native game engine to Android services: its public methods open web pages, URLs and
 * dialogs, play videos, read device, network, memory and storage facts, convert between GBK and
 * UTF-16 text, and schedule notifications. Web page events and dialog clicks flow back
 * asynchronously through DorvaZoGlobal.ms_c_GLView.nativeMessage. Each is tagged with the object
 * id the engine passed in and one of the private message codes. The isnew flag chooses between two
 * modes: a separate MirageWebVieActivity with the activity's shared video view, or views added
 * straight to the root layout. The constructor creates the battery receiver and clipboard handle
 * and calls ToolInitJni, and its Handler posts dialogs to the constructing thread's looper.
 */
package com.DorvaZo.sdk;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.DorvaZo.sdk.callback.MirageWebViewCallback;
import com.DorvaZo.sdk.reciver.DorvaZoBatteryReceiver;
import com.DorvaZo.sdk.reciver.MirageNotificationReceiver;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.view.DorvaZoVideoView;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Properties;

public class DorvaZoTools {
	/**
	 * Message codes sent with nativeMessage so the engine can tell which web event or dialog click
	 * arrived; 200 is used for every dialog button, with the button index as the payload.
	 */
	private static final int WEBVIEW_FINISH = 215;
	private static final int WEBVIEW_FAIL = 216;
	private static final int WEBVIEW_REDIRECT = 217;
	private static final int WEBVIEW_CLOSE = 218;
	private static final int POP_BUTTON_CLICK = 200;

	/**
	 * Codes returned by getNetworkType; the two connected types are separate bits and NONE is
	 * zero.
	 */
	public static final int NET_TYPE_WIFI = 0x00000001;
	public static final int NET_TYPE_GPRS = 0x00000010;
	public static final int NET_TYPE_NONE = 0x00000000;

	private DorvaZoBaseGameActivity mGameActivity;
	ClipboardManager mClipboard;
	private ViewGroup mViewGroup;
	private WebView mWebView;

	/**
	 * Static, so the receiver made by the most recently constructed instance is the one
	 * getBatteryReceiver returns and DorvaZoGetBattery reads.
	 */
	private static DorvaZoBatteryReceiver mReceiver = null;
	public static DorvaZoBatteryReceiver getBatteryReceiver(){
		return mReceiver;
	}
	
	private IntentFilter mFilter;
	/**
	 * Engine object ids for the current web page and dialog; each openWeb or showDialog call
	 * overwrites them, so callbacks from an earlier page or dialog report to the latest id.
	 */
	private int mObjectWeb;
	private int mObjectPop;
	/**
	 * Set only on the embedded WebView path; webViewBack uses it to decide whether Back was
	 * consumed.
	 */
	private boolean mIsWebViewOpen = false;
	/**
	 * Created during construction, so it posts to the looper of the thread that built this object.
	 */
	private Handler mHandler = new Handler();
	private DorvaZoVideoView mVideoView;
	/**
	 * Guards both registering and unregistering, since unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	private boolean mRegistered =false;
	/**
	 * True once the embedded WebView is attached to the root, so later opens only show it again.
	 */
	private boolean mAddedWebview = false;
	/**
	 * True selects the activity-based web page and reused video view; false selects views added
	 * directly to the root layout.
	 */
	private boolean isnew = true;

	@SuppressLint("SetJavaScriptEnabled")
	public DorvaZoTools(DorvaZoBaseGameActivity c, ViewGroup main) {
		mGameActivity = c;
		mViewGroup = main;
		
		// Only the embedded path needs its own WebView; JavaScript and zoom are enabled for pages
		// loaded there.
		if(!isnew){
		mWebView = new WebView(mGameActivity);
		mWebView.setWebViewClient(new MyWebViewClient());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		}

		mClipboard = (ClipboardManager)c.getSystemService(Context.CLIPBOARD_SERVICE);
		
		// Native setup runs after the clipboard is ready; finalize pairs it with ToolUninitJni.
		ToolInitJni();
		
		// Receiver and filter are prepared here but registered only through registBatteryReceiver.
		mReceiver = new DorvaZoBatteryReceiver();
		mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
	}
	
	public void registBatteryReceiver(){
		if( !mRegistered )
			mGameActivity.registerReceiver(mReceiver, mFilter);
		mRegistered = true;
			
	}
	
	public void unRegistBatteryReceiver(){
		if( mRegistered )
			mGameActivity.unregisterReceiver(mReceiver);
		mRegistered = false;
	}
	
	@Override
	protected void finalize(){
		ToolUninitJni();		
	}
	
	/**
	 * Maps the active network to a code: mobile gives NET_TYPE_GPRS (0x10), Wi-Fi gives
	 * NET_TYPE_WIFI (0x1), and no active network or any other type, such as Ethernet, gives
	 * NET_TYPE_NONE.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("DefaultLocale")
	public static int getNetworkType(Context context){
		int type = NET_TYPE_NONE;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if( info != null ){
			int nType = info.getType();
			if( nType == ConnectivityManager.TYPE_MOBILE)
				type = NET_TYPE_GPRS;
			else if( nType == ConnectivityManager.TYPE_WIFI )
				type = NET_TYPE_WIFI;
		}		
		return type;
	}
	
	/**
	 * Records the engine object id, then either hands the URL to MirageWebVieActivity or shows the
	 * embedded WebView; page events come back through nativeMessage tagged with that id.
	 */
	public void openWeb(final String url, int object){
		mObjectWeb = object;
		
		if(isnew){
			// Raised before the web activity starts; the flag belongs to DorvaZoBaseGLView.
			DorvaZoBaseGLView.stopSwapBuffer = true;
			
			MirageWebViewCallback webViewCallback = new MirageWebViewCallback(){

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "shouldOverrideUrlLoading:" + url);
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_REDIRECT, url);

					// Reloads the redirect in the same view and returns true, so navigation stays
					// in this view after the engine has been told about it.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onViewClose(){
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_CLOSE, null);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "onReceivedError:" + errorCode + description + failingUrl );
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FAIL, "ErrorCode=" + errorCode + ",Error=" + description );
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "onPageFinished:" + url );
					DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FINISH, null);
				}
			};
			// The callback is stored statically on the activity class before the intent fires, so
			// it is in place when the activity starts loading.
			MirageWebVieActivity.setWebViewCallback(webViewCallback);
			
			Intent intent = new Intent( mGameActivity, MirageWebVieActivity.class);
			intent.putExtra(MirageWebVieActivity.EXTRAS_URL, url);
			mGameActivity.startActivity(intent);
		}else{
			
		// On repeat opens the view is already in the root, so it is only made visible and
		// reloaded.
		if( mAddedWebview ){
			mGameActivity.runOnUiThread( new Runnable(){
				@Override
				public void run(){
					mWebView.setVisibility(View.VISIBLE);
					mWebView.loadUrl(url);
					mIsWebViewOpen = true;		
					mAddedWebview = true;
				}
			});
		}else{
				// First open: attach the WebView full-screen to the root, then load.
				mGameActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
						MirageUtils.addRootChildView(mGameActivity, mWebView);

						mWebView.loadUrl(url);
						mIsWebViewOpen = true;
						mAddedWebview = true;
					}
				});
			}
		}
	}

	/**
	 * In activity mode the close is a broadcast of ACTION_CLOSE, so no activity reference is
	 * needed; the embedded view is hidden rather than removed so openWeb can reuse it.
	 */
	public void closeWeb(){
		if(isnew){
			Intent intent = new Intent(MirageWebVieActivity.ACTION_CLOSE);
			mGameActivity.sendBroadcast(intent);
		}else{
		mGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.setVisibility(View.GONE);
			}
		});
		mIsWebViewOpen = false;
		}
	}
	
	/**
	 * Returns true when Back was consumed: history steps back, or at the first page the engine
	 * gets WEBVIEW_CLOSE and the view closes; returns false while mIsWebViewOpen is unset.
	 */
	public boolean webViewBack(){
		if( mIsWebViewOpen ){
			if( mWebView.canGoBack() )
				mWebView.goBack();		
			else{
				DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_CLOSE, null);
				closeWeb();
			}		
			return true;
		}else{
			return false;
		}
	}
	
	public void openUrl(String url){
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "openUrl:" + url);
		Uri uri;
		// A null URL, or one consisting of a single space, is ignored.
		if( url == null || url.equalsIgnoreCase(" ") )
			return;
		else{
			uri = Uri.parse(url);
			
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// A URL with no handling app makes startActivity throw; it is caught and logged
			// instead of crashing the game.
			try {	
			     this.mGameActivity.startActivity(intent);
			} catch (Exception e) {
			e.printStackTrace();
			 DorvaZoLog.e(DorvaZoLog.Tag.TOOL, "android.content.ActivityNotFoundException");
			}
		}
	}
	
    /**
     * On Wi-Fi the download starts at once, limited to Wi-Fi; otherwise a non-cancelable dialog
     * asks whether to allow mobile data (positive button) or wait for Wi-Fi (negative button).
     */
    private void downloadApk(final Uri uri, final String name) { 
    	DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "downloadApk:" + name + " Uri:" + uri.toString());
    	
    	if(getNetworkType(mGameActivity) == NET_TYPE_WIFI){
    		goDownloadManager(DownloadManager.Request.NETWORK_WIFI,uri,name);
    	}else{
		final AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);
			builder.setCancelable(false);
			builder.setTitle("提示!");
			builder.setMessage("亲~没有在wifi下,是否继续下载?");
			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					goDownloadManager(DownloadManager.Request.NETWORK_WIFI|DownloadManager.Request.NETWORK_MOBILE,uri,name);
				}
			});
			builder.setNegativeButton("wifi下,自动下载", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					goDownloadManager(DownloadManager.Request.NETWORK_WIFI,uri,name);
				}
			});
			
		// Shown through mHandler so the dialog appears on the looper thread this object was built
		// on.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				builder.show();
			}
		});
    	}
    }
    
    @SuppressWarnings("deprecation")
	private void goDownloadManager(int networkType,Uri uri,String name) {
    	DownloadManager downloadManager = (DownloadManager) mGameActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + name);
        File pro = new File(Environment.getExternalStorageDirectory() + "/Android/download.property");
        Properties properties = new Properties();
        if(pro.exists()){
        	try (FileInputStream in = new FileInputStream(pro)) {
				properties.load(in);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	// A single space is the default, standing for a missing key in the checks below.
        	String downloadId = properties.getProperty("download", " ");
        	String fileName = properties.getProperty("downloaded", " ");
        	if(!downloadId.equals(" ")){
        		File f = new File(fileName);
        		if(!fileName.equals(" ") && f.exists()){
        			// A finished download is still on disk: install it instead of downloading again
        			Intent intentDownloadedStatus = new Intent( Intent.ACTION_VIEW );
        			intentDownloadedStatus.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			intentDownloadedStatus.setDataAndType(Uri.fromFile(f) , "application/vnd.android.package-archive");
        			mGameActivity.startActivity(intentDownloadedStatus);
        			return;
        		}else{
                	// Stale entry: cancel the old DownloadManager job, mark the target file for
                	// deletion at process exit and drop the keys before enqueuing anew.
                	downloadManager.remove(Long.parseLong(downloadId));
                	file.deleteOnExit();
                	properties.remove("download");
                	properties.remove("file");
                	properties.remove("downloaded");	
        		}
        	}
        }else{
        	try {
        		// First run: creates the empty property file and loads it, leaving properties
        		// empty.
        		pro.createNewFile();
        		try (FileInputStream in = new FileInputStream(pro)) {
        			properties.load(in);
        		}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    	// DownloadManager defers the transfer until a network of an allowed type is available, so
    	// the Wi-Fi-only choice waits for Wi-Fi.
    	DownloadManager.Request request = new DownloadManager.Request(uri);
	    request.setAllowedNetworkTypes(networkType);
	    request.setDestinationUri(Uri.fromFile(file));
	    request.setDescription("下载完成后,请到sd卡的Download文件夹点击" + name + "进行安装!");
	    request.setTitle(mGameActivity.getApplicationInfo().loadLabel(mGameActivity.getPackageManager()));
	    // The new id and path are written back so the next call can find or cancel this job.
	    long downloadId = downloadManager.enqueue(request);
        properties.setProperty("download", downloadId+"");
        properties.setProperty("file", file.getAbsolutePath());
        try (FileOutputStream out = new FileOutputStream(pro)) {
        	properties.store(out, "tool");
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    }
    
    /**
     * Used only by the embedded WebView; forwards the same events to the engine as the callback
     * built in openWeb.
     */
    class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "shouldOverrideUrlLoading:" + url);
			DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_REDIRECT, url);

			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "onReceivedError:" + errorCode + description + failingUrl );
			DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FAIL, "ErrorCode=" + errorCode + ",Error=" + description );
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "onPageFinished:" + url );
			DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectWeb, WEBVIEW_FINISH, null);
		}
    }
    
    public void removeCookies(String url){
    	synCookies(mGameActivity, url);
    }
    
    /**
     * Enables cookies, drops session cookies for every site, sets an empty cookie for url and
     * flushes; CookieSyncManager.createInstance must run before getInstance.
     */
    public static void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, "");
        CookieSyncManager.getInstance().sync();
        
    }

    /**
     * Schedules a one-shot RTC_WAKEUP alarm time seconds from now that broadcasts to
     * MirageNotificationReceiver with the text in the 'text' extra; e.g. time 60 fires 60000 ms
     * later.
     */
    public void Notification(int time, String text){
    	DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "Notification time+: " + time + " text: " + text);
		AlarmManager am = (AlarmManager) mGameActivity.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mGameActivity,MirageNotificationReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		intent.putExtras(bundle);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent, so a
		// new call replaces the pending alarm and its text.
		PendingIntent pi = PendingIntent.getBroadcast(mGameActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// time*1000 is computed in int, so it stays exact only up to 2147483 seconds.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+time*1000, pi);
    }
    
	// Builds a device fingerprint from several hardware ids and returns its MD5
	public String getMacAddress(){
		// Produces 'DEVICE:<id>;_wifi:<mac>;_android:<id>;_serial:<serial>', writing 0 for any
		// null part so the hash input is always defined.
		String id = "DEVICE:";
		TelephonyManager tm = (TelephonyManager) mGameActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		WifiManager wm = (WifiManager) mGameActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		String wifiMac = wi.getMacAddress();
		tm.getSimSerialNumber();
		String androidId = Settings.System.getString(mGameActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String serialNumber = Build.SERIAL;
		
		if(deviceId != null){
			id += deviceId;
		}else{
			id += "0";
		}
		if(wifiMac != null){
			id += ";_wifi:" + wifiMac;
		}else{
			id += ";_wifi:" + "0";
		}
		if(androidId != null){
			id += ";_android:" + androidId;
		}else{
			id += ";_android:" + "0";
		}
		if(serialNumber != null){
			id += ";_serial:" + serialNumber;
		}else{
			id += ";_serial:" + "0";
		}
		
		String md5 = md5(id);
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "MacAddress:" + id + " md5:" + md5);
		return md5;
	}
	
	/**
	 * Returns the lowercase hex of the UTF-8 MD5, padding each byte to two digits, e.g. byte 0x0A
	 * gives '0a' rather than 'a'; any failure yields the string '0'.
	 */
	public static String md5(String string) {
	    byte[] hash;

	    try {
	        hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
	    } catch (Exception e) {
	        return "0";
	    }
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        if ((b & 0xFF) < 0x10)
	          hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    
	    return hex.toString();
	}
	
	/**
	 * Same digest as md5 but uses the platform default charset and returns null if MD5 is
	 * unavailable; b >>> 4 & 0xf picks the high nibble, so byte 0xAA (-86) gives 'a' then 'a'.
	 */
	public static String getMD5(String source) {  
        String md5 = null;  
        char[] hexDigits = {  
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',  
                'a', 'b', 'c', 'd', 'e', 'f' };  
        try {  
            MessageDigest md = MessageDigest.getInstance( "MD5" );  
            byte[] digest = md.digest(source.getBytes());  
            char[] hex = new char[32];  
            int k = 0;  
            for (int i = 0; i < 16; i++) {  
                byte b = digest[i];  
                hex[k++] = hexDigits[b >>> 4 & 0xf];  
                hex[k++] = hexDigits[b & 0xf];  
            }  
            md5 = new String(hex);   
        } catch (NoSuchAlgorithmException e) {  
            e.printStackTrace();  
        }  
        return md5;  
    }
	
	/**
	 * Returns 0 with no active network, 1 when its type name is 'wifi' in any case, and 2 for any
	 * other type; this coding differs from getNetworkType.
	 */
	public int getNetStatus(){
		ConnectivityManager cm = (ConnectivityManager) mGameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		return ni == null ? 0 : (ni.getTypeName().toLowerCase().equals("wifi") ? 1 : 2);
	}
	
	public int getMemoryLeft(){
		return (int)MirageUtils.getMemoryLeft(mGameActivity);
	}
	
	public int getMemoryUse(){
		return (int)MirageUtils.getMemoryUse();
	}
	
	/**
	 * Free external storage in KB: e.g. 1000 available blocks of 4096 bytes give 4000; the int
	 * cast limits the result to below 2 TiB.
	 */
	@SuppressLint("SdCardPath")
	public int getDeviceLeft(){
		@SuppressWarnings("deprecation")
		StatFs stat =  new StatFs(Environment.getExternalStorageDirectory() + File.separator);
        @SuppressWarnings("deprecation")
		long blockSize = stat.getBlockSize();
        @SuppressWarnings("deprecation")
		long availableBlocks = stat.getAvailableBlocks();
        return (int)(availableBlocks*blockSize/1024);
	}
	
    /**
     * Returns the package versionName, or an empty string when it is null, empty or the lookup
     * throws.
     */
    public String getVersion(){
    	String version="";
    	try {
    		PackageManager manager = mGameActivity.getPackageManager();
    		PackageInfo info = manager.getPackageInfo(mGameActivity.getPackageName(), 0);
    		version =info.versionName;
    		if(null != version && version.length() > 0){
    			return version;
    		}else{
    			return "";
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
    }
    
	/**
	 * A null clip becomes an empty string, so callers never get null.
	 */
	public String readClipboard(){
		String ret;
		CharSequence chars = mClipboard.getText();
		if( chars != null ){
			ret = chars.toString();
		}else{
			ret = "";
		}
		return ret;
	}
	
	public void writeClipboard(String str){
		mClipboard.setText(str);
	}
	
	public void customEvent(String id, String label){
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "tool customEvent");
	}
	
	public void customBeginEvent(String id){
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "tool customBeginEvent");
	}
	
	public void customEndEvent(String id){
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "tool customEndEvent");
	}
	
	public String getConfigParams(String key){
		DorvaZoLog.d(DorvaZoLog.Tag.UMENG, "tool getConfigParams");
		return "";
	}
	
	/**
	 * Joins language and country with an underscore, e.g. en and US give en_US; a locale with no
	 * country gives 'en_'.
	 */
	public String localLanguage(){
		return Locale.getDefault().getLanguage() + "_" +Locale.getDefault().getCountry();
	}
	
	/**
	 * Buttons follow array order: index 0 is positive, 1 neutral and 2 negative, and entries past
	 * the third are ignored; a click sends the index as a string with POP_BUTTON_CLICK.
	 */
	public void showDialog(int object,
			String title,
			String msg,
			String[] buttonText){
		
		mObjectPop = object;
		final AlertDialog.Builder builder = new AlertDialog.Builder(mGameActivity);
			builder.setMessage(msg);	
			builder.setTitle(title);
			builder.setCancelable(false);
	
			// With an empty array no button is added.
			if( buttonText.length >= 1 )
				builder.setPositiveButton(buttonText[0], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectPop, POP_BUTTON_CLICK, String.valueOf(0));
						
					}
				});
			if( buttonText.length >= 2 )
				builder.setNeutralButton(buttonText[1], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectPop, POP_BUTTON_CLICK, String.valueOf(1));
					}
				});			
			if( buttonText.length >= 3 )
				builder.setNegativeButton(buttonText[2], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DorvaZoGlobal.ms_c_GLView.nativeMessage(mObjectPop, POP_BUTTON_CLICK, String.valueOf(2));
					}
			});

		// Shown through mHandler so the dialog is created on the looper thread that constructed
		// this object.
		mHandler.post( new Runnable() {
			@Override
			public void run(){
				builder.create().show();
			}
		});		
	}
	
	public void exit(){
		mGameActivity.finish();
	}
	
	/**
	 * Decodes GBK bytes and counts Java chars, which the UTF-16 round trip leaves unchanged; e.g.
	 * two GBK Han characters (4 bytes) give 2, and 'ab' gives 2.
	 */
	public int multiByteToU16Len(byte[] gbkArray){
    	String gbk = new String(gbkArray, Charset.forName("GBK"));       	
    	byte[] u16Bytes = gbk.getBytes(Charset.forName("UTF-16"));        
    	String u16 = new String(u16Bytes, Charset.forName("UTF-16"));    
    	return u16.toCharArray().length;
	}
	
	/**
	 * Returns the chars whose count multiByteToU16Len reports, so callers can size a buffer first.
	 */
	public char[] multiByteToU16(byte[] gbkArray){
    	String gbk = new String(gbkArray, Charset.forName("GBK"));       	
    	
    	byte[] u16Bytes = gbk.getBytes(Charset.forName("UTF-16"));        
    	String u16 = new String(u16Bytes, Charset.forName("UTF-16"));    
    	return u16.toCharArray();
	}
	
	/**
	 * Encodes only the first len chars as GBK and returns the byte count; ASCII takes one byte and
	 * a Han character two, so 'a' plus one Han character gives 3.
	 */
	public int u16ToMultiByteLen(char[] u16, int len){
		String u16String = new String( u16, 0, len );
		return u16String.getBytes(Charset.forName("GBK")).length;
	}
	
	public byte[] u16ToMultiByte(char[] u16,int len){
		String u16String = new String( u16, 0, len );
		return u16String.getBytes(Charset.forName("GBK"));
	}
	
	/**
	 * Registers the battery receiver and starts the activity's information service, then records
	 * this in the static flag so the hide call knows whether to stop the service.
	 */
	public void DorvaZoShowSystemInformation()
    {
		registBatteryReceiver();
		mGameActivity.startService(DorvaZoBaseGameActivity.mInformationService);
		DorvaZoBaseGameActivity.mStartedInformationService = true;
    }
    
    /**
     * Stops the service only if it was started, then clears the flag and unregisters; a repeated
     * call does nothing more, since both steps check their flags.
     */
    public void DorvaZoHideSystemInformation()
    {
    	if( DorvaZoBaseGameActivity.mStartedInformationService )
    	{
    		mGameActivity.stopService(DorvaZoBaseGameActivity.mInformationService);
    	}
    	DorvaZoBaseGameActivity.mStartedInformationService = false;
    	unRegistBatteryReceiver();
    }
	
    /**
     * Scales the receiver's level by 1/100, e.g. 75 becomes 0.75.
     */
    public float DorvaZoGetBattery()
    {
        return mReceiver.getBatteryLevel() / 100.0f;
    }
    
    /**
     * Scales the usage from MirageUtils by 1/100, e.g. 40 becomes 0.4.
     */
    public float DorvaZoGetCPUUtilization(){
    	return MirageUtils.getCpuUsage() / 100.0f;
    }
    
	/**
	 * Runs on the UI thread. setZOrderOnTop places the video surface above the game's surfaces,
	 * and the transparent format keeps uncovered areas see-through.
	 */
	public void MobiFunPlayMovie( final int eventDispatcher, final String name, int loop){
		 DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video path:" + name );
		 mGameActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				if(isnew){
					// Activity mode reuses the activity's single video view and retargets it with
					// setInfo; otherwise each call adds a new full-screen view to the root.
					mVideoView = mGameActivity.getVideoView();
		            if (null == mVideoView) {
		                // Created once and stored on the activity, so later calls and
		                // MobiFunStopMovie find the same view.
		                mVideoView = new DorvaZoVideoView(mGameActivity,name,eventDispatcher);
		                mGameActivity.setVideoView(mVideoView);
		            }
		            
		            mVideoView.setInfo(name,eventDispatcher);
		            
		            SurfaceHolder holder = mVideoView.getHolder();
		            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		            holder.addCallback(mVideoView);
		            holder.setFormat(PixelFormat.TRANSPARENT);
		            
		            mVideoView.setZOrderOnTop(true);
		            mVideoView.setVisibility(View.VISIBLE);
		            mVideoView.invalidate();
				}else{
					mVideoView = new DorvaZoVideoView(mGameActivity,name,eventDispatcher);
					mVideoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			       
					SurfaceHolder holder = mVideoView.getHolder();
					holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					holder.addCallback(mVideoView);
					holder.setFormat(PixelFormat.TRANSPARENT);
			        
					mVideoView.setZOrderOnTop(true);
					
					MirageUtils.addRootChildView(mGameActivity, mVideoView);		
			        mVideoView.setVisibility(View.VISIBLE);	
				}
			}
		});
    }
	
	/**
	 * In activity mode the view is hidden and taken off the top Z layer but kept for reuse;
	 * otherwise a visible view is removed from the root.
	 */
	public void MobiFunStopMovie(){
		DorvaZoLog.d(DorvaZoLog.Tag.TOOL, "video MobiFunStopMovie" );
		mGameActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				if(isnew){
					mVideoView = mGameActivity.getVideoView();
					if (null != mVideoView){
						mVideoView.setZOrderOnTop(false);
						mVideoView.setVisibility(View.INVISIBLE);
			        }
				}else{
					if(mVideoView != null){
						if(mVideoView.getVisibility() == View.VISIBLE){
							mVideoView.setVisibility(View.GONE);
							MirageUtils.removeChildView(mGameActivity,mVideoView );
						}
					}
				}
			}
		});
	}
	
	/**
	 * Sends the native call through the GL view's queueEvent instead of calling it on the caller's
	 * thread.
	 */
	public void native2GLEvent(final int flag,final int type,final String key){
		mGameActivity.getGLView().queueEvent(new Runnable(){
			@Override
			public void run(){
				toNativeGLEvent(flag, type, key);
			}
		});
	}
	/**
	 * ToolInitJni and ToolUninitJni are called from the constructor and finalize, bracketing this
	 * object's lifetime.
	 */
	public native void ToolInitJni();
	public native void ToolUninitJni();
	public native void toNativeGLEvent(int  flag, int type, String key );
}
