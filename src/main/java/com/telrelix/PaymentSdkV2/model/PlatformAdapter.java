/*
 * Base class for payment channel adapters. build() loads a subclass by appending a code to the
 * Platform class-name prefix and binds it to the payment_res/joy_payment_<code>.txt config. Static
 * helpers read shared default properties and per-model charge points, caching each after the first
 * successful load. The host calls the final onCreate(Activity, map, callback) first, which stores
 * the Activity in a static field shared by every adapter and then hands off to the overridable
 * onCreate(callback). doCharge later merges order data into the instance's payment map and runs
 * the subclass's pay() on the UI thread, while lifecycle, ad and exit hooks default to no-ops or
 * fixed callback codes that subclasses override.
 */
package com.telrelix.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fxlib.util.android.FAJson;
import com.fxlib.util.android.FALog;
import com.fxlib.util.android.FAProperty;
import com.telrelix.PaymentSdkV2.Logic.PaymentCallback;
import com.telrelix.PaymentSdkV2.Logo.LogoConfig;
import com.telrelix.PaymentSdkV2.Logo.LogoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 支付渠道适配器
 */
public abstract class PlatformAdapter {

	// 默认的payment配置文件
	private static final String PAYMENT_CONFIG = "payment_res/config.txt";

	// 默认的初始化文件
	private static final String PAYMENT_CONFIG_INIT = "payment_res/init.txt";

	// 当前配置文件
	private FAJson mPaymentConfig;

	// 默认的初始化配置
	private static Properties mDefaultConfigInit;

	// 当前配置文件名称
	private String mPaymentTxt;

	// 默认的配置文件
	private static Properties mDefaultConfig;

	// 默认的充值信息
	private static JSONObject mChargePrice;

	// 上下文对象
	private static Activity mActivity;

	// 支付Map信息
	private HashMap<String, String> mPaymentMap = new HashMap<String, String>();

	// 全支持的平台
	private static final String[] mSupportAllPlatform = new String[] { "CM", "CU", "CT", "CMMM", "MM", "360", "MI", "MIPUSH", "BAIDU", "MDO", "WDJ", "UUC", "SK", "WX",
			"CTDM", "UC", "KUGOU", "EXCT", "EXCU", "CM130", "AIBEI", "HUAWEIPUSH", "3609028", "ANZHI", "LENOVO", "CM150", "JINLI", "JINLIAD", "CU30", "EXCU30", "UUCAD",
			"OPPO", "YOUKU", "HUAWEI", "VIVO" };

	// 运营商支持的平台
	private static final String[] mSupportOperatorPlatform = new String[] { "CM", "CU", "CT", "CMMM", "MM", "CTDM", "CM130", "CM150", "CU30", "UUC" };

	// 渠道支持平台
	private static final String[] mSupportchannPlatform = new String[] { "360", "MI", "BAIDU", "WDJ", "UC", "3609028", "ANZHI", "LENOVO", "JINLI", "OPPO", "YOUKU", "HUAWEI", "VIVO" };

	// 平台配置文件
	private static HashMap<String, FAJson> mPaymentConfigMap = new HashMap<String, FAJson>();

	// 支持运营商的平台
	private static volatile ArrayList<String> mOperatorPlatform;

	// 渠道平台
	private static volatile ArrayList<String> mChannPlatform;

	// 当前支持的平台
	private static volatile ArrayList<String> mSupportPlatform;

	public PlatformAdapter() {

	}

	/**
	 * Builds an adapter by reflection: className "UC" instantiates
	 * com.telrelix.PaymentSdkV2.model.PlatformUC and points it at payment_res/joy_payment_uc.txt.
	 * The class needs a public no-argument constructor, and any failure along the way is printed
	 * and returns null, so callers must check the result.
	 */
	public static PlatformAdapter build(String className) {
		PlatformAdapter platform = null;
		try {
			String name = "com.telrelix.PaymentSdkV2.model.Platform" + className;
			Class<?> cls = Class.forName(name);
			Object o = cls.newInstance();
			if (o instanceof PlatformAdapter) {
				platform = (PlatformAdapter) o;
			}

			// 获取配置文件名称
			platform.mPaymentTxt = "payment_res/joy_payment_" + className.toLowerCase(Locale.getDefault()) + ".txt";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return platform;
	}

	/**
	 * 获取当前支持的平台
	 * 
	 * @return
	 */
	public static ArrayList<String> getSupportPlatform() {
		// Double-checked lazy init: the volatile field lets later callers skip the lock, and the
		// second check inside the lock stops two threads from both building the list. A code is
		// kept only if its Platform<code> class loads, so with PlatformUC as the sole such class
		// present the list is ["UC"]. The same list instance is returned on every later call, so a
		// caller that modifies it changes it for everyone.
		if (mSupportPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mSupportPlatform == null) {
					ArrayList<String> list = new ArrayList<String>();
					// Codes are tested in source-array order, so the result keeps that order.
					for (String item : mSupportAllPlatform) {
						try {
							Class.forName("com.telrelix.PaymentSdkV2.model.Platform" + item);
							list.add(item);
						} catch (ClassNotFoundException e) {
						}
					}
					mSupportPlatform = list;
				}
			}
		}
		return mSupportPlatform;
	}

	/**
	 * 获取支持运营商的平台
	 * 
	 * @return
	 */
	public static ArrayList<String> getOperatorPlatform() {
		// Same lazy, class-presence filtering as getSupportPlatform, applied to the operator code
		// list.
		if (mOperatorPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mOperatorPlatform == null) {
					ArrayList<String> list = new ArrayList<String>();
					for (String item : mSupportOperatorPlatform) {
						try {
							Class.forName("com.telrelix.PaymentSdkV2.model.Platform" + item);
							list.add(item);
						} catch (ClassNotFoundException e) {
						}
					}
					mOperatorPlatform = list;
				}
			}
		}
		return mOperatorPlatform;
	}

	/**
	 * 获取支持渠道的平台
	 * 
	 * @return
	 */
	public static ArrayList<String> getChannelPlatform() {
		// Same lazy, class-presence filtering as getSupportPlatform, applied to the channel code
		// list.
		if (mChannPlatform == null) {
			synchronized (PlatformAdapter.class) {
				if (mChannPlatform == null) {
					ArrayList<String> list = new ArrayList<String>();
					for (String item : mSupportchannPlatform) {
						try {
							Class.forName("com.telrelix.PaymentSdkV2.model.Platform" + item);
							list.add(item);
						} catch (ClassNotFoundException e) {
						}
					}
					mChannPlatform = list;
				}
			}
		}
		return mChannPlatform;
	}

	/**
	 * 获取初始化配置
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getDefaultConfigInit(Context context, String key) {
		// Init properties are loaded on first use and kept; if loading yields null the load is
		// retried on the next call, and a missing key or file gives an empty string.
		if (mDefaultConfigInit == null) {
			mDefaultConfigInit = FAProperty.getProperty(context, PAYMENT_CONFIG_INIT);
		}
		return mDefaultConfigInit != null ? mDefaultConfigInit.getProperty(key, "") : "";
	}

	public static String getDefaultConfig(Context context, String key) {
		return getDefaultConfig(context, key, "");
	}

	/**
	 * 获取默认配置
	 * 
	 * @param context
	 * @param key
	 * @param defval
	 * @return
	 */
	public static String getDefaultConfig(Context context, String key, String defval) {
		// Loaded once from payment_res/config.txt and shared by all adapters; a null load is
		// retried on later calls and falls back to defval meanwhile.
		if (mDefaultConfig == null) {
			mDefaultConfig = FAProperty.getProperty(context, PAYMENT_CONFIG);
		}
		return mDefaultConfig != null ? mDefaultConfig.getProperty(key, defval) : defval;
	}

	/**
	 * 获取当前充值点的费用
	 * 
	 * @param context
	 * @param chargeIndex
	 * @return
	 */
	public static String getChargePrice(Context context, String chargeIndex) {
		// Parses the charge_price property as a JSON object on first use. If the file cannot be
		// read or the value is not valid JSON, the exception is printed, the cache stays null, and
		// parsing is retried next time.
		if (mChargePrice == null) {
			try {
				Properties p = FAProperty.getProperty(context, PAYMENT_CONFIG);
				String chargePrice = p.getProperty("charge_price", "");
				mChargePrice = new JSONObject(chargePrice);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// optString yields an empty string for an unknown index, so getChargePrice(ctx, "9") with
		// no "9" key returns "".
		return mChargePrice != null ? mChargePrice.optString(chargeIndex) : "";
	}

	/**
	 * 获取计费点的信息
	 * 
	 * @param context
	 * @param model
	 * @param chargeIndex
	 * @return
	 */
	public static JSONObject getPaymentChargeInfo(Context context, String model, String chargeIndex) {
		// Per-model cache: the first call for model "UC" reads payment_res/joy_payment_uc.txt, and
		// later calls reuse that object.
		FAJson config = mPaymentConfigMap.get(model);
		if (config == null) {
			config = new FAJson(context, "payment_res/joy_payment_" + model.toLowerCase(Locale.getDefault()) + ".txt");
			mPaymentConfigMap.put(model, config);
		}
		JSONObject obj = null;
		if (config != null) {
			// Charge points live under charges.chargePoint_<index>; null means the model does not
			// define that point.
			obj = config.optJSONObject("charges.chargePoint_" + chargeIndex);
		}
		return obj;
	}

	/**
	 * 程序启动
	 * 
	 * @param act
	 * @param map
	 * @param callback
	 */
	public final void onCreate(Activity act, HashMap<String, String> map, PaymentCallback callback) {
		// The Activity goes into a static field, so the most recent onCreate or setappContext call
		// decides which Activity every adapter uses.
		mActivity = act;
		if (map != null) {
			// Entries are merged, not replaced; keys from an earlier map persist unless
			// overwritten.
			mPaymentMap.putAll(map);
		}
		// Delegates to the overridable hook, whose default reports code 100 at once.
		onCreate(callback);
	}

	/**
	 * 支付操作
	 * 
	 * @param map
	 * @param callback
	 */
	public final void doCharge(HashMap<String, String> map, final PaymentCallback callback) {
		// Order fields such as CHARGE_POINT merge into the same map onCreate filled, so new values
		// overwrite old ones and other keys carry over to the next charge.
		if (map != null) {
			mPaymentMap.putAll(map);
		}
		FALog.i("doCharge:" + mPaymentMap.toString());
		// Requires an earlier onCreate or setappContext so the static Activity is set; pay() then
		// runs on the UI thread.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				pay(callback);
			}
		});

	}

	/**
	 * 显示退出游戏
	 * 
	 * @param callback
	 */
	public void exitGame(PaymentCallback callback) {
		// The default reports code 103 with a custom-exit message and does nothing else;
		// subclasses override it with their own exit flow.
		callback.onCallback(103, "自定义退出", null);
	}

	/**
	 * 显示插屏广告
	 */
	public void interstitialAd() {

	}

	/**
	 * 显示BANNER广告
	 */
	public void bannerAd() {

	}

	/**
	 * 显示弹窗广告
	 */
	public void popAd() {

	}

	/**
	 * 显示更多游戏
	 */
	public void moreGame(PaymentCallback callback) {
		// Like exitGame, the default answers at once with code 103.
		callback.onCallback(103, "自定义更多游戏", null);
	}

	/**
	 * 初始化LOGO展示界面
	 * 
	 * @param mainActivity
	 */
	public static void initLogo(Activity mainActivity) {
		// 初始化LOGO
		LogoConfig.getIntance().loadConfigFile("joy_logo.chg", mainActivity);
		// The logo config is loaded before logos are initialised; only a begin_logo entry is
		// shown, and a failure while showing it is printed without stopping startup.
		LogoManager.initLogos();

		if (LogoManager.getInstance().getLogoMap().containsKey("begin_logo")) {
			try {
				LogoManager.getInstance().getLogoMap().get("begin_logo").showLoge(mainActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 当前是否开启音乐
	 * 
	 * @return
	 */
	public boolean isMusicOn() {
		return true;
	}

	/**
	 * 开始启动程序
	 */
	public void onCreate(PaymentCallback callback) {
		// Default initialisation succeeds immediately with code 100; adapters that wait on an SDK
		// override this and call back later.
		callback.onCallback(100, "初始化成功", null);
	}

	public void onRestart() {

	}

	public void onResume() {

	}

	public void onNewIntent(Intent intent) {

	}

	public void onPause() {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onStart() {

	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/**
	 * Implemented by each channel; doCharge calls it on the UI thread with the merged order data
	 * reachable through getPaymentMap().
	 */
	protected abstract void pay(PaymentCallback calback);

	protected final Activity getActivity() {
		return mActivity;
	}

	/**
	 * 设置上下文
	 * 
	 * @param act
	 */
	public static void setappContext(Activity act) {
		// Replaces the static Activity returned by every adapter's getActivity().
		mActivity = act;
	}

	protected final HashMap<String, String> getPaymentMap() {
		// Returns the live map itself, so changes made by a subclass persist across charges.
		return mPaymentMap;
	}

	public boolean isSupportCharge(Context context, int chargeIndex) {
		JSONObject obj = null;
		// Checks this adapter's own lazily loaded config; an adapter with no config file name,
		// such as one not made by build(), reports false for every index.
		FAJson config = getPaymentConfig();
		if (config != null) {
			obj = config.optJSONObject("charges.chargePoint_" + chargeIndex);
		}
		return obj != null;
	}

	protected final FAJson getPaymentConfig() {
		// Loaded once per instance and only when build() set the file name; it reads through the
		// static Activity, so onCreate or setappContext must come first.
		if (mPaymentConfig == null && mPaymentTxt != null) {
			FALog.I("PAYMENT_TXT:" + mPaymentTxt);
			mPaymentConfig = new FAJson(getActivity(), mPaymentTxt);
		}
		return mPaymentConfig;
	}

	/**
	 * 计费点是否存在
	 * 
	 * @param con
	 * @param model
	 * @param chargeIndex
	 * @return
	 */
	public static boolean isSupportPaymentCharge(Context con, String model, int chargeIndex) {
		// Uses the static per-model cache, so no adapter instance is needed; index 3 becomes the
		// key charges.chargePoint_3.
		JSONObject obj = getPaymentChargeInfo(con, model, String.valueOf(chargeIndex));
		return obj != null;
	}

	/**
	 * 返回游戏的版本号
	 * 
	 * @return
	 */
	protected final String getVersion() {
		// Falls back to "1000" if the package lookup fails, including a null versionName.
		// Otherwise dots are stripped from versionName and versionCode is appended: versionName
		// "1.2.3" with versionCode 5 gives "1235".
		String version = "1000";
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			int versionCode = info.versionCode;
			String versionName = info.versionName.replace(".", "");
			version = versionName + versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

}
