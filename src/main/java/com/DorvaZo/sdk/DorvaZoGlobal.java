/*
 * Holds process-wide static state for the SDK: screen and stage sizes, the work path, the project
 * folder name, shared view, client and activity references, and the native entry points.
 * setWorkPath chooses the storage root, which getAppWorkPath and the asset copier build on.
 * send2GLStage and send2GL queue work onto the GL view's thread, and are dropped while no view is
 * set. initGLJni calls initGLEnv before init. stepDraw counts frames to flip mIsStartedDraw.
 */
package com.DorvaZo.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.util.Log;

import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.io.File;
import java.lang.reflect.Method;

@SuppressLint("SdCardPath")
public class DorvaZoGlobal
{
	public static int ms_i32_Dpi;
	public static int ms_i32_StageWidth = 0;
	public static int ms_i32_StageHeight = 0;
	public static int ms_i32_MinStageWidth = 0;
	public static int ms_i32_MinStageHeight = 0;
	public static int ms_i32_ScreenWidth;
	public static int ms_i32_ScreenHeight;
	public static int ms_i32_ScreenOrientation;
	
	/**
	 * Starts as the external storage root with a trailing separator; setWorkPath replaces it when
	 * that storage is unusable.
	 */
	public static String WORKPATH = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
	public static String ms_str_MainFileName;
	/**
	 * Used both as the asset folder name and as the subfolder of WORKPATH.
	 */
	public static String ms_str_ProjectPath;
	
	private static final DorvaZoLog.Tag tag = DorvaZoLog.Tag.THIRDSDK;
	
	public static final boolean ms_b_MustPause = true;
	
	public static DorvaZoGLView ms_c_GLView;
	public static DorvaZoHttpClient ms_c_HttpClient;
	public static DorvaZoSocketClient ms_c_SocketClient;

	public static DorvaZoBaseGameActivity mGameActivity;
	public static DorvaZoAnimated ms_c_Animated;
	public static Handler mHandler;
	
	public static String preferencesName  = "";
	public static boolean mIsStartedDraw  = false;
	/**
	 * Frame counter for stepDraw; it stops growing at 3.
	 */
	public static int stepNum = 0;
	
	
	public static final int TYPE_WXSHARE              = 0;
	public static final int WXSHARE_ERR_OK            = 0;
	public static final int WXSHARE_ERR_USER_CANCEL   = 1;
	public static final int WXSHARE_ERR_AUTH_DENIED   = 2;
	public static final int WXSHARE_ERR_UNSUPPORT     = 3;
	public static final int WXSHARE_ERR_SENT_FAILED   = 4;
	public static final int WXSHARE_ERR_COMM          = 5;
	
	/**
	 * When external storage is in any listed unusable state, this falls back to the app's private
	 * files folder, then probes each storage volume for a writable one. Usable states leave the
	 * default root untouched.
	 */
	public static void setWorkPath(Context context) {
		if((Environment.getExternalStorageState().equals(Environment.MEDIA_BAD_REMOVAL)) 
				|| (Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED))
				|| (Environment.getExternalStorageState().equals(Environment.MEDIA_UNKNOWN))
				|| (Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED))
				|| (Environment.getExternalStorageState().equals(Environment.MEDIA_NOFS))
				|| (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY))
				|| (Environment.getExternalStorageState().equals(Environment.MEDIA_BAD_REMOVAL))){ 
			WORKPATH = context.getFilesDir().getAbsolutePath()+File.separator;
			DorvaZoLog.init(DorvaZoGlobal.ms_str_ProjectPath);
			DorvaZoLog.d(tag," MEDIA_BAD_REMOVAL : "+Environment.getExternalStorageState().equals(Environment.MEDIA_BAD_REMOVAL) +
						"\n MEDIA_UNMOUNTED : "+Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED) +
						"\n MEDIA_UNKNOWN : "+Environment.getExternalStorageState().equals(Environment.MEDIA_UNKNOWN) +
						"\n MEDIA_REMOVED : "+Environment.getExternalStorageState().equals(Environment.MEDIA_REMOVED) +
						"\n MEDIA_NOFS : "+Environment.getExternalStorageState().equals(Environment.MEDIA_NOFS) +
						"\n MEDIA_MOUNTED_READ_ONLY : "+Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY) +
						"\n MEDIA_BAD_REMOVAL : "+Environment.getExternalStorageState().equals(Environment.MEDIA_BAD_REMOVAL));
			
			Log.e("mobi2sns", "WORKPATH:" + WORKPATH);
			StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
			try {
				// Looked up by reflection. Any exception, including a missing method, leaves
				// WORKPATH at the private files folder.
				Method getVolumePaths = StorageManager.class.getMethod("getVolumePaths");
				getVolumePaths.setAccessible(true);
				String[] volumePaths = (String[])getVolumePaths.invoke(sm);
				if(volumePaths != null) {
					//在每个存储卷上创建测试文件,能创建则该卷可写,作为工作路径
					for(int i=0; i<volumePaths.length; i++){
						Log.e("mobi2sns", volumePaths[i]);
						File androidDir = new File(volumePaths[i]+File.separator+"Android");
						if(androidDir.exists()) {
							File logfile = new File(volumePaths[i]+File.separator+"Android"+File.separator+"log.txt");
							if(logfile.exists()) {
								// Removed first because createNewFile returns false for an
								// existing file, which would make a writable volume look
								// unwritable.
								logfile.delete();
							}
							if(logfile.createNewFile()) {
								WORKPATH = volumePaths[i]+File.separator;
								Log.e("mobi2sns", "WORKPATH:" + WORKPATH);
								logfile.delete();
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public static String getAppWorkPath(){	
		// With WORKPATH "/storage/x/" and project path "game", this gives "/storage/x/game/".
		return WORKPATH + ms_str_ProjectPath + File.separator;
	}
	
	//java层向Stage发送消息，android层向Java层发送消息
	public static native void nativeMessage(final int type, final int code, final String msg);
	//Java层向C层发送消息
	public static native void send2Stage(int type, int code, String msg);
	//在GL线程上向C层发送消息
	public static void send2GLStage(final int type, final int code, final String msg) {
		if (ms_c_GLView != null) {
			// Defers the native call to the GL thread; with no view set, the message is silently
			// dropped.
			ms_c_GLView.queueEvent(new Runnable() {
				public void run() {
					send2Stage(type, code, msg);
				}
			});
		}
	}
	public static void send2GL(Runnable runnable){
		if (ms_c_GLView != null) {
			ms_c_GLView.queueEvent(runnable);
		}
	}
	

	/**
	 * Calls step on every frame. Tracing from stepNum 0, the first three calls raise it to 1, 2,
	 * then 3, and the fourth call and every later one set mIsStartedDraw to true.
	 */
	public static void stepDraw(){
		step();
		if(stepNum>2){
			mIsStartedDraw =true;
		}else{
			stepNum ++;
		}
	}
	public static native void step();
	public static native void initGLEnv();
	public static void initGLJni(int wid, int hei){
		// Must come before init, which receives the surface width and height.
		initGLEnv();
		init(wid,hei);
	}
	public static native void init(int wid, int hei);
	public static native void resume();
	public static native void keyEvent(int keycode, int action);
	public static native void touchEvent(int action, int id, int x, int y);
	public static native void onPause();
	public static native void onResume();
}
