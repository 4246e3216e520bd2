/*
 * Routes analytics calls from the game engine to a DataEye implementation. That implementation is
 * created at init only when the agent class can be loaded. Most entry points read the current
 * method key from the shared SDK center and fetch the string argument list stored under that key.
 * They then post a Runnable to the handler that parses the arguments by position, forwards them
 * when the implementation exists, and removes the key's entry. A parse failure shows a toast,
 * logs, and removes the entry. init must run first, because every other method dereferences the
 * static fields it sets.
 */
package com.dravano.engine.nativehelper;

import android.os.Handler;

import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeImpl;
import com.DorvaZo.sdk.dataeye.DorvaZoDataEyeInterface;
import com.DorvaZo.sdk.platform.DorvaZoSDKCenter;
import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;
import com.DorvaZo.sdk.utils.DorvaZoLog.Tag;
import com.MobiMirages.sdk.baseactivity.DorvaZoBaseGameActivity;

import java.util.ArrayList;

public class DataEyeHelper {
	/**
	 * Stays null when the agent class or the implementation's constructor fails during init. Every
	 * forwarding call checks it, so without the SDK the handlers still parse and clear parameters
	 * but report nothing.
	 */
	private static DorvaZoDataEyeInterface mDataEye = null;
	/**
	 * Supplies the current method key and the shared key-to-argument-list map that the entry
	 * points read and clean up.
	 */
	private static DorvaZoSDKCenter mSdkCenter = null;
	/**
	 * Used to build the implementation, as the context for the MAC address lookup, and for toasts.
	 */
	private static DorvaZoBaseGameActivity mActivity = null;
	/**
	 * Event Runnables are posted here, so each entry point returns to its caller before the real
	 * work runs.
	 */
	private static Handler mHandler = null;

	/**
	 * Assigns all three shared fields before probing for the SDK. The helper therefore stays
	 * usable for parameter bookkeeping even when DataEye is absent.
	 */
	public static void init(DorvaZoSDKCenter sdkCenter, DorvaZoBaseGameActivity activity, Handler handler) {
		mSdkCenter = sdkCenter;
		mActivity = activity;
		mHandler = handler;

		// 仅当DataEye SDK存在时才创建实现
		try {
			// Class.forName throws when the class is not on the classpath. The broad catch also
			// covers failures in the implementation's constructor, and either way mDataEye remains
			// null.
			Class.forName("com.dataeye.DCAgent");
			DorvaZoLog.d(Tag.THIRDSDK, "find com.dataeye.DCAgent");
			mDataEye = new DorvaZoDataEyeImpl(activity);
		} catch (Exception e) {
			DorvaZoLog.e(Tag.THIRDSDK, "not find dataeye");
			return;
		}
	}

	/**
	 * 启动DataEye统计
	 */
	public static String DataEyestartWithAppkey() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyestartWithAppkey");
		String mKey = mSdkCenter.getMethodMapKey();
		if (mDataEye != null)
			mDataEye.DataEyestartWithAppkey(mActivity, null, null);
		// Removal happens whether or not the implementation exists, so the map does not keep an
		// entry for this call.
		mSdkCenter.getMethodParamsMap().remove(mKey);
		return "";
	}

	/**
	 * 获取设备ID（MAC地址）
	 */
	public static String DataEyeGetDeviceId() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeGetDeviceId");
		return MirageUtils.getMacAddress(mActivity);
	}

	/**
	 * 账号登录
	 */
	public static String DataEyelogin() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyelogin");
		// The key and the list reference are captured now, on the caller's thread. A later change
		// to the center's current key cannot alter which entry the posted Runnable reads and
		// removes.
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		// Posts to one Handler run in the order they were posted, so events keep their calling
		// order relative to each other.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String id = null;
				try {
					// If no params were stored under the key, params is null and get throws, so
					// control goes to the catch, which shows "params not matched:null" and removes
					// the entry. The same holds in every handler below.
					id = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyelogin params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				// The entry is removed after forwarding whether or not the implementation exists.
				if (mDataEye != null)
					mDataEye.DataEyelogin(id);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 账号登出
	 */
	public static String DataEyelogout() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyelogout");
		final String mKey = mSdkCenter.getMethodMapKey();
		// No arguments are read, but removal still happens inside the Runnable, matching the
		// ordering of the other handlers.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mDataEye != null)
					mDataEye.DataEyelogout();
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 不做处理，仅移除参数
	 */
	public static String DataEyeTag() {
		// Only logs and drops the stored arguments. No event is posted or forwarded.
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeTag");
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);
		return "";
	}

	/**
	 * 不做处理，仅移除参数
	 */
	public static String DataEyeunTag() {
		// Same as DataEyeTag: log, then discard the entry for the current key.
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeunTag");
		String mKey = mSdkCenter.getMethodMapKey();
		mSdkCenter.getMethodParamsMap().remove(mKey);
		return "";
	}

	/**
	 * 设置账号类型
	 */
	public static String DataEyeSetAccountType() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeSetAccountType");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The -1 default is never forwarded, because any parse failure returns from the
				// catch first.
				int id = -1;
				try {
					// Integer.parseInt accepts only a plain integer string. For example, ["2"]
					// yields 2, while ["2.5"] or [" 2"] throws NumberFormatException and goes to
					// the catch.
					id = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeSetAccountType params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeSetAccountType(id);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 设置账号等级
	 */
	public static String DataEyeSetLevel() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeSetLevel");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int id = -1;
				try {
					// Any elements after index 0 are ignored; only the first is parsed.
					id = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeSetLevel params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeSetLevel(id);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 设置账号性别
	 */
	public static String DataEyeSetGender() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeSetGender");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int gender = -1;
				try {
					// The gender code is forwarded as the parsed integer with no range check here.
					// ["1"] passes 1 and ["-5"] passes -5.
					gender = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeSetGender params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeSetGender(gender);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 设置账号年龄
	 */
	public static String DataEyeSetAge() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeSetAge");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int age = -1;
				try {
					// A value beyond int range, such as "3000000000", makes parseInt throw, so the
					// age is rejected rather than wrapped.
					age = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeSetAge params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeSetAge(age);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 设置账号区
	 */
	public static String DataEyeGameServer() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeGameServer");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String serverId = null;
				try {
					// The server id is passed through as the raw string with no parsing. An empty
					// list still fails at get(0).
					serverId = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeGameServer params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeGameServer(serverId);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 充值开始
	 */
	public static String DataEyeonCharge() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonCharge");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String orderid = null;
				String giftid = null;
				float money = 0.0f;
				String currencyFlag = null;
				String payFlag = null;
				try {
					// The expected layout is order id, gift id, amount, currency flag, pay flag. A
					// list shorter than five throws IndexOutOfBoundsException into the catch, and
					// extra elements are ignored.
					orderid = params.get(0);
					giftid = params.get(1);
					// The amount is parsed as a double and then narrowed to float. "6.00" gives
					// 6.0f, "0.1" becomes the nearest float, and "1e39" overflows float to
					// Infinity instead of failing.
					money = (float) Double.parseDouble(params.get(2));
					currencyFlag = params.get(3);
					payFlag = params.get(4);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonCharge params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonCharge(orderid, giftid, money, currencyFlag, payFlag);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 充值成功
	 */
	public static String DataEyeonChargeSuccess() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonChargeSuccess");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String orderid = null;
				try {
					// Only the order id is needed here, so a single-element list is enough.
					orderid = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonChargeSuccess params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonChargeSuccess(orderid);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 充值直接成功
	 */
	public static String DataEyeonChargeOnlySuccess() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonChargeOnlySuccess");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				float money = 0.0f;
				String currencyFlag = null;
				String payFlag = null;
				try {
					// Here the amount is the first element, whereas in DataEyeonCharge it is the
					// third; callers must use this method's layout.
					money = (float) Double.parseDouble(params.get(0));
					currencyFlag = params.get(1);
					payFlag = params.get(2);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonChargeOnlySuccess params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonChargeOnlySuccess(money, currencyFlag, payFlag);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 事件计数统计
	 */
	public static String DataEyeonEventCount() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonEventCount");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String eventid = null;
				int count = -1;
				try {
					eventid = params.get(0);
					// Both elements must be present. ["open", "3"] forwards event "open" with
					// count 3, while ["open"] fails at index 1.
					count = Integer.parseInt(params.get(1));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonEventCount params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonEventCount(eventid, count);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 事件统计
	 */
	public static String DataEyeonEvent() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonEvent");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String eventid = null;
				try {
					// A null element is forwarded as a null event id, since only a missing element
					// throws.
					eventid = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonEvent params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonEvent(eventid);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 带标签的事件统计
	 */
	public static String DataEyeonEventlabel() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonEventlabel");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String eventid = null;
				String label = null;
				try {
					eventid = params.get(0);
					// The label is taken verbatim from index 1, and any further elements are
					// dropped.
					label = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonEventlabel params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonEventlabel(eventid, label);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/** 事件时长统计 */
	public static String DataEyeonEventDuratio() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonEventDuratio");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String eventid = null;
				int times = -1;
				try {
					eventid = params.get(0);
					// The duration must be an int string. ["load", "1500"] forwards 1500, while
					// "1.5" makes the whole call drop into the catch.
					times = Integer.parseInt(params.get(1));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonEventDuratio params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonEventDuratio(eventid, times);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 带标签的事件时长统计
	 */
	public static String DataEyeonEventlabelDuration() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonEventlabelDuration");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String eventid = null;
				String flag = null;
				int times = -1;
				try {
					eventid = params.get(0);
					flag = params.get(1);
					// The integer comes third in this layout, after the event id and the label
					// string.
					times = Integer.parseInt(params.get(2));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonEventlabelDuration params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonEventlabelDuration(eventid, flag, times);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 事件开始
	 */
	public static String DataEyeonEventBegin() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonEventBegin");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String eventid = null;
				try {
					// The Begin and End calls are posted separately, so a Begin called before its
					// End reaches the implementation first.
					eventid = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonEventBegin params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonEventBegin(eventid);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 事件结束
	 */
	public static String DataEyeonEventEnd() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonEventEnd");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String eventid = null;
				try {
					// Takes the same single-element layout as DataEyeonEventBegin, so the same id
					// can be passed to both.
					eventid = params.get(0);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonEventEnd params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonEventEnd(eventid);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 设置现在的金币，用于统计金币情况
	 */
	public static String DataEyesetCoinNum() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyesetCoinNum");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				int count = -1;
				try {
					// Sets an absolute amount rather than a delta. ["250"] forwards 250.
					count = Integer.parseInt(params.get(0));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyesetCoinNum params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyesetCoinNum(count);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 金币消耗情况
	 */
	public static String DataEyelostCoin() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyelostCoin");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String eventid = null;
				int count = -1;
				int remain = -1;
				try {
					// Three elements are expected: reason id, amount, remaining balance. ["shop",
					// "50", "120"] forwards "shop", 50, 120. If either number fails to parse,
					// nothing is forwarded.
					eventid = params.get(0);
					count = Integer.parseInt(params.get(1));
					remain = Integer.parseInt(params.get(2));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyelostCoin params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyelostCoin(eventid, count, remain);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 金币收入情况
	 */
	public static String DataEyegainCoin() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyegainCoin");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String eventid = null;
				int count = -1;
				int remain = -1;
				try {
					// Same layout as DataEyelostCoin, with the amount meaning coins gained.
					eventid = params.get(0);
					count = Integer.parseInt(params.get(1));
					remain = Integer.parseInt(params.get(2));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyegainCoin params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyegainCoin(eventid, count, remain);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 监控统计
	 */
	public static String DataEyeonMonitor() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeonMonitor");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String name = null;
				int flag = -1;
				int time = -1;
				try {
					name = params.get(0);
					// Both flag and time must parse as ints. ["boot", "1", "800"] forwards "boot",
					// 1, 800.
					flag = Integer.parseInt(params.get(1));
					time = Integer.parseInt(params.get(2));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeonMonitor params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeonMonitor(name, flag, time);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 配置参数
	 */
	public static String DataEyegetConfigParams() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyegetConfigParams");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String key = null;
				String value = null;
				try {
					// The key and value are only forwarded. The caller gets "" before this runs,
					// and no result comes back through this method.
					key = params.get(0);
					value = params.get(1);
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyegetConfigParams params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyegetConfigParams(key, value);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 牌局统计
	 */
	public static String DataEyeCardsplay() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeCardsplay");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String roomID = null;
				String value = null;
				int getCount = -1;
				int lostCount = -1;
				int remainCount = -1;
				try {
					// Five elements are expected: two strings followed by three ints. For example,
					// ["r1", "win", "10", "0", "310"] forwards counts 10, 0, 310.
					roomID = params.get(0);
					value = params.get(1);
					getCount = Integer.parseInt(params.get(2));
					lostCount = Integer.parseInt(params.get(3));
					remainCount = Integer.parseInt(params.get(4));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeCardsplay params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeCardsplay(roomID, value, getCount, lostCount, remainCount);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 牌局金币消耗情况
	 */
	public static String DataEyeCardslostCoin() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeCardslostCoin");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String roomID = null;
				String reason = null;
				int lost = -1;
				int remain = -1;
				try {
					// Four elements are expected: room id, reason, lost amount, remaining. Any
					// non-integer in index 2 or 3 sends the call to the catch.
					roomID = params.get(0);
					reason = params.get(1);
					lost = Integer.parseInt(params.get(2));
					remain = Integer.parseInt(params.get(3));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeCardslostCoin params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeCardslostCoin(roomID, reason, lost, remain);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * 牌局金币收入情况
	 */
	public static String DataEyeCardsgainCoin() {
		DorvaZoLog.d(Tag.THIRDSDK, "DataEyeCardsgainCoin");
		final String mKey = mSdkCenter.getMethodMapKey();
		final ArrayList<String> params = mSdkCenter.getMethodParamsMap().get(mKey);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String roomID = null;
				String reason = null;
				int get = -1;
				int remain = -1;
				try {
					// Same four-element layout as DataEyeCardslostCoin, with index 2 holding the
					// amount gained.
					roomID = params.get(0);
					reason = params.get(1);
					get = Integer.parseInt(params.get(2));
					remain = Integer.parseInt(params.get(3));
				} catch (Exception e) {
					makeToast("params not matched:" + params);
					DorvaZoLog.e(Tag.THIRDSDK, "e:" + e.toString());
					DorvaZoLog.e(Tag.THIRDSDK, "DataEyeCardsgainCoin params not matched");
					mSdkCenter.getMethodParamsMap().remove(mKey);
					return;
				}
				if (mDataEye != null)
					mDataEye.DataEyeCardsgainCoin(roomID, reason, get, remain);
				mSdkCenter.getMethodParamsMap().remove(mKey);
			}
		});
		return "";
	}

	/**
	 * Called from each parsing Runnable's catch with the list's text. A list holding "abc" shows
	 * "params not matched:[abc]", and a missing entry shows "params not matched:null".
	 */
	public static void makeToast(String msg) {
		DorvaZoLog.showToast(mActivity, msg);
	}
}
