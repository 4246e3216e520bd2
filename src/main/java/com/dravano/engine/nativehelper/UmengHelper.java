/*
 * Bridges named calls from the SDK center to the Umeng analytics wrapper. Each UM* method reads
 * the center's current method key, fetches that key's list of string parameters, converts the
 * entries to the types the wrapper needs and forwards them, then removes the key's entry from the
 * map. init must run first, since the methods read the static center, activity and handler it
 * stores. When the analytics class is not found, mUmeng stays null and most calls only discard
 * their parameter entry. Most calls are posted to mHandler and return "" at once;
 * UMstartWithAppkey waits for its UI-thread run, and UMgetConfigParams and UMcheckUpdate work on
 * the calling thread.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;
import android.os.SystemClock;

import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.umeng.DorvaZoUmeng;
import com.DorvaZo.sdk.umeng.DorvaZoUmengImpl;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.ArrayList;

public class UmengHelper {
	/**
	 * Stays null unless init found the analytics class and built the wrapper; each forwarding
	 * method checks it before touching parameters.
	 */
	private static DorvaZoUmeng mUmeng = null;
	private static DorvaZoSDKCenter mSdkCenter = null;
	private static DorvaZoBaseGameActivity mActivity = null;
	/**
	 * Queue for the posted calls; they run in posting order on the thread that owns this handler,
	 * after the calling method has returned.
	 */
	private static Handler mHandler = null;
	/**
	 * Completion flag for UMstartWithAppkey: the caller clears it, the UI-thread runnable sets it,
	 * and the caller polls it. volatile makes the UI thread's write visible to the polling thread.
	 */
	private static volatile boolean initUmengEnd = false;

	/**
	 * Stores the collaborators that later calls use and looks up the analytics class by name. If
	 * the lookup or the wrapper constructor throws an Exception, the error is logged and mUmeng
	 * remains null, which sends the later calls down their discard branch.
	 */
	public static void init( DorvaZoSDKCenter sdkCenter, 
			DorvaZoBaseGameActivity activity, Handler handler) {
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;
		try {
			Class.forName("com.umeng.analytics.MobclickAgent");
			DorvaZoLog.d(Tag.THIRDSDK, "find umeng");
			mUmeng = new DorvaZoUmengImpl(activity);
		} catch (Exception e) {
			DorvaZoLog.e(Tag.THIRDSDK, "not find umeng");
		}
	}

	/**
	 * 用 appkey、policy、channel 三个参数启动友盟，在 UI 线程上执行，
	 * 调用线程会等待到执行结束。
	 */
	public static String UMstartWithAppkey() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMstartWithAppkey");
		String mKey;
		// mUmeng is null , not find different thridsdk.
		if ( mUmeng != null ) {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			// The key and the parameter list are read on the calling thread before posting. The
			// runnable therefore works on this call's entry even if the SDK center's current key
			// changes before it runs. The flag is cleared so that each call waits for its own run.
			initUmengEnd = false;
			// Activity.runOnUiThread runs the runnable at once when it is already on the UI
			// thread, so in that case the flag is set before the loop below, and the loop exits
			// without sleeping; from any other thread the runnable is queued.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					String appkey;
					int policy;
					String channel;
					try {
						// Expects three entries: for example ["k", "1", "c"] gives appkey "k",
						// policy 1 and channel "c". A null list, fewer than three entries or a
						// non-numeric second entry throws and takes the mismatch path below.
						appkey = params.get(0);
						policy = Integer.parseInt(params.get(1));
						channel = params.get(2);
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMstartWithAppkey params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						// The flag must also be set on this failure path; otherwise the caller's
						// polling loop would never end.
						initUmengEnd = true;
						return;
					}
					mUmeng.UMstartWithAppkey(appkey, policy, channel);
					initUmengEnd = true;
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}
			});
			
			// Polls every 10 ms until the runnable reports completion, with no timeout, so the
			// caller blocks for as long as the wrapper's start call takes.
			while(!initUmengEnd) {
				SystemClock.sleep(10);
			}
		}
		else {
			// Without the wrapper the entry is still dropped, and a toast is shown on the
			// activity.
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
			DorvaZoLog.showToast(mActivity, "未加入友盟");
		}

		// The result is always an empty string; success or failure shows only in logs and toasts.
		return "";

	}

	/**
	 * 设置友盟日志发送间隔，第一个参数为间隔数值。
	 */
	public static String UMsetLogSendInterval() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMsetLogSendInterval");
		String mKey;
		// mUmeng is null , not find different thridsdk.
		if ( mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			// The key and the list are captured here, before posting, so the runnable handles this
			// call's entry even if the current key changes before it runs.
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap()
					.get(mKey);
			// Posted rather than run here, so this method returns before the interval is applied,
			// and a parse failure never reaches the caller.
			mHandler.post(new Runnable() {
				public void run() {
					int time;
					try {
						// For example ["30"] gives 30, while "30s", a null list or an empty list
						// throws and is reported as a mismatch.
						time = Integer.parseInt(params.get(0));
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMsetLogSendInterval params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMsetLogSendInterval(time);
					// The entry is removed only after the wrapper call returns; if that call
					// throws, the entry stays in the map.
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}

			});
		}

		return "";
	}

	/**
	 * 只记录调用，页面统计由 UMbeginLogPageView / UMendLogPageView 完成。
	 */
	public static String UMlogPageView() {

		// Unlike the other UM* methods, this one neither reads nor removes the parameter entry for
		// the current key.
		DorvaZoLog.d(Tag.THIRDSDK, "UMlogPageView");
		return "";
	}

	/**
	 * 标记页面（场景）显示的起始位置，第一个参数为页面名称，
	 * 需配合 UMendLogPageView 使用。
	 */
	public static String UMbeginLogPageView() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMbeginLogPageView");
		String mKey;
		// Follows the same pattern of discarding or posting as UMsetLogSendInterval. Only the
		// first entry is read, as a string, so only a null or empty list can fail.
		if ( mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}	
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap()
					.get(mKey);
	
			mHandler.post(new Runnable() {
				public void run() {
					String name;	
					try {
						name = params.get(0);
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMbeginLogPageView params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMbeginLogPageView(name);
					mSdkCenter.getMethodParamsMap().remove(mKey);
	
				}

			});
			
		}
		return "";
	}

	/**
	 * 标记页面（场景）显示的结束位置，第一个参数为页面名称，
	 * 需配合 UMbeginLogPageView 使用。
	 */
	public static String UMendLogPageView() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMendLogPageView");
		String mKey;
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap()
					.get(mKey);
	
			// Posted to the same handler as UMbeginLogPageView, so a begin and an end issued in
			// that order from one thread also run in that order.
			mHandler.post(new Runnable() {
				public void run() {
					String name;	
					try {
						name = params.get(0);
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMendLogPageView params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					mUmeng.UMendLogPageView(name);
					mSdkCenter.getMethodParamsMap().remove(mKey);
	
				}
	
			});
			
		}
		return "";
	}

	/**
	 * 统计事件，第一个参数为事件 id。
	 * 以下 UMevent* 方法依次从参数表中读取 id、label 和数值参数。
	 */
	public static String UMevent() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMevent");
		String mKey;
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
	
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
	
					try {
						id = params.get(0);
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMevent params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
	
					mUmeng.UMevent(id);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}
			});
		}

		return "";
	}

	/**
	 * Reads two string entries, id then label. A list with only one entry throws
	 * IndexOutOfBoundsException and is reported as a mismatch.
	 */
	public static String UMeventlabel() {	
		DorvaZoLog.d(Tag.THIRDSDK, "UMeventlabel");
		String mKey;
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
					String label;
	
					try {
						id = params.get(0);
						label = params.get(1);
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMeventlabel params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
	
					mUmeng.UMeventlabel(id, label);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}
			});
		}
		return "";
	}

	public static String UMeventacc() {	
		DorvaZoLog.d(Tag.THIRDSDK, "Umeventacc");
		String mKey;
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
					int value;
					try {
						id = params.get(0);
						// The second entry must parse as an int: for example ["coins", "5"]
						// forwards id "coins" and value 5, while "5.0" fails the parse.
						value = Integer.parseInt(params.get(1));
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "Umeventacc params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
	
					mUmeng.UMeventacc(id, value);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}
			});
		}
		return "";
	}

	public static String UMeventlabelacc() {	
		DorvaZoLog.d(Tag.THIRDSDK, "Umeventlabelacc");
		String mKey;
		if (mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
					String label;
					int value;
					try {
						id = params.get(0);
						label = params.get(1);
						// Takes three entries, id, label and an int value. Entries after the third
						// are ignored.
						value = Integer.parseInt(params.get(2));
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "Umeventlabelacc params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					
					mUmeng.UMeventlabelacc(id, label, value);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}
			});
			
		}
		return "";
	}

	public static String UMbeginEvent() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMbeginEvent");
		String mKey;
		if ( mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
		
					try {
						id = params.get(0);
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMbeginEvent params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					
					// Only the id is forwarded; matching this with a later UMendEvent for the same
					// id is left to the caller.
					mUmeng.UMbeginEvent(id);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}
			});
			
		}
		return "";
	}

	public static String UMendEvent() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMendEvent");
		String mKey;
		if ( mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			// Both event calls go through mHandler, so an UMendEvent posted after an UMbeginEvent
			// from the same thread runs after it.
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
		
					try {
						id = params.get(0);
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMendEvent params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					
					mUmeng.UMendEvent(id);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}
			});
		}
		return "";
	}
	
	public static String UMbeginEventlabel() {	
		DorvaZoLog.d(Tag.THIRDSDK, "UMbeginEventlabel");
		String mKey;
		if ( mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
					String label;
					try {
						id = params.get(0);
						// The label is forwarded as given; an empty string passes through
						// unchanged, because only a missing entry throws.
						label = params.get(1);
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMbeginEventlabel params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
					
					mUmeng.UMbeginEventlabel(id, label);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}
			});
		}
		return "";

	}

	public static String UMendEventlabel() {	
		DorvaZoLog.d(Tag.THIRDSDK, "UMendEventlabel");
		String mKey;
		if ( mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
					String label;
					try {
						id = params.get(0);
						label = params.get(1);
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMendEventlabel params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
	
					mUmeng.UMendEventlabel(id, label);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}	
			});
			
		}
		return "";	
	}

	// 直接上报事件时长（第二个参数），不需要成对调用 UMbeginEvent / UMendEvent。
	
	public static String UMeventdurations() {	
		DorvaZoLog.d(Tag.THIRDSDK, "UMeventdurations");
		String mKey;
		if ( mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
					int time;
					try {
						id = params.get(0);
						// The duration is parsed as an int, so a value beyond Integer.MAX_VALUE,
						// such as "3000000000", throws NumberFormatException rather than wrapping.
						time = Integer.parseInt(params.get(1));
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "UMeventdurations params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
	
					mUmeng.UMeventdurations(id, time);
					mSdkCenter.getMethodParamsMap().remove(mKey);
				}
			});
			
		}
		return "";
	}

	public static String UMeventlabeldurations() { 
		DorvaZoLog.d(Tag.THIRDSDK, "Umeventlabeldurations");
		String mKey;
		if ( mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
					mKey);
			mHandler.post(new Runnable() {
				public void run() {	
					String id;
					String label;
					int time;
					try {
						id = params.get(0);
						label = params.get(1);
						// The order is id, label, then the int duration; for example ["lvl",
						// "boss", "120"] forwards 120 as the time.
						time = Integer.parseInt(params.get(2));
					} catch (Exception e) {
						makeToast("params not matched:"+params);
						DorvaZoLog.e(Tag.THIRDSDK, "e:"+e.toString());
						DorvaZoLog.e(Tag.THIRDSDK, "Umeventlabeldurations params not matched");
						mSdkCenter.getMethodParamsMap().remove(mKey);
						return;
					}
	
					mUmeng.UMeventlabeldurations(id, label, time);
					mSdkCenter.getMethodParamsMap().remove(mKey);
					}
			});
		}
		return "";
	}

	/**
	 * 按第一个参数（key）读取友盟在线参数，结果同时交给 SDK center；
	 * 取不到时返回空字符串。
	 */
	public static String UMgetConfigParams() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMgetConfigParams");
		String mKey;
		String result;
		if (mUmeng == null) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
			return "";
		}
		
		// Unlike the posted methods, this one parses and calls the wrapper on the calling thread,
		// because the value must be returned directly.
		mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(
				mKey);
		String flag;
		try {
			// A null list or an empty list lands in the catch below, which drops the entry and
			// returns "" without consulting the wrapper.
			flag = params.get(0);
		} catch (Exception e) {
			makeToast("params not matched:" + params);
			DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
			DorvaZoLog.e(Tag.THIRDSDK, "UMgetConfigParams params not matched");
			mSdkCenter.getMethodParamsMap().remove(mKey);
			return "";
		}
	
		result = mUmeng.UMgetConfigParams(flag);
		mSdkCenter.getMethodParamsMap().remove(mKey);
		// The center receives the raw result, which may be null; only the value returned from here
		// is mapped to "".
		mSdkCenter.setStringResult(result);
		if(result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * 让友盟检查新版本。
	 */
	public static String UMcheckUpdate() {
		DorvaZoLog.d(Tag.THIRDSDK, "UMcheckUpdate");
		String mKey;
		if ( mUmeng == null ) {
			mSdkCenter.getMethodParamsMap().remove(mSdkCenter.getMethodMapKey());
		}
		else {
			mKey = mSdkCenter.getMethodMapKey();
			// Takes no parameters and runs on the calling thread, but the entry under the current
			// key is still removed, as in the other forwarding methods.
			mUmeng.UMcheckUpdate();
			mSdkCenter.getMethodParamsMap().remove(mKey);
		}
		return "";
	}
	

	/**
	 * Shows the message on the activity stored by init. Most of its callers are the mismatch
	 * paths, which for posted calls run on mHandler's thread.
	 */
	public static void makeToast(String msg) {
		DorvaZoLog.showToast(mActivity, msg);
	}
}
