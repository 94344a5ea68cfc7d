/*
 * Base class for the API clients, building the shared request parameters that each subclass sends
 * before adding its own keys. buildParams gathers OS, screen, locale, telephony, app and signing
 * details into a fresh list, using getNetworkType, getDeviceUuid and getSignature along the way.
 * It caches the channel id per instance and the app id in Global, so later calls skip those
 * lookups. parseResponse turns a server JSON reply into an ApiStatus that subclasses check for
 * success.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.account.ApiStatus;
import com.telrelix.gamecenter.sdk.offline.utils.SysCaller;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能描述：基础网络调用 修改记录：
 */
public abstract class BaseNetApi {

	/**
	 * Returned by getDeviceUuid whenever building the identifier from telephony and settings
	 * values throws.
	 */
	public static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";

	public static String sCachedValue = null;

	/**
	 * Used by buildParams and the helpers to reach system services, the package manager and the
	 * content resolver.
	 */
	protected Context context;

	/**
	 * Filled lazily by buildParams from Utils.getChannelId and then reused by this instance; it
	 * stays null if that lookup returns null.
	 */
	public String channelId = null;

	/**
	 * 构造方法
	 */
	public BaseNetApi(Context context) {

		this.context = context;
	}

	/**
	 * 
	 * 描述：获取网络类型 <br>
	 * 1、-1：网络不可用； <br>
	 * 2、1：wifi；<br>
	 * 3、2：3g,2g
	 * 
	 * @return "-1","1","2"
	 */
	public static int getNetworkType(Context context) {
		// Starts at -1 so that having no active network, or one reported unavailable, returns -1.
		int netType = -1;
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isAvailable()) {
			return netType;
		}
		int nType = networkInfo.getType();
		// Only Wi-Fi gives 1; every other connection type, mobile or not, is reported as 2.
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		} else {
			netType = 2;
		}
		return netType;
	}

	/*
	 * 对http请求返回创建结果对象
	 * 
	 * @param json @return
	 */
	protected static ApiStatus parseResponse(JSONObject json) {
		// Returns null if anything below throws; callers treat a null result as a failed parse.
		ApiStatus response = null;
		try {
			response = new ApiStatus();
			if (json.has("status")) {
				response.code = json.getInt("status");
			}
			if (json.has("msg")) {
				response.message = json.getString("msg");
			}
			// The whole reply is kept as text so callers can read fields beyond status and msg.
			response.body = json.toString();
		} catch (Exception e) {
			Logger.logException(e);
			response = null;
		}
		return response;
	}

	// 获取imei pseudo-unique ID便于dimei设备唯一id
	private String getDeviceUuid() {
		String uuid = DEFAULT_UUID;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Concatenating with "" turns a null return into the text "null", so a missing IMEI,
			// SIM serial or Android ID still hashes to a fixed value.
			String imei = "" + tm.getDeviceId();
			String sn = "" + tm.getSimSerialNumber();
			String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// The high 64 bits come from the Android ID hash. The low 64 bits hold the IMEI hash
			// shifted into the upper half, OR'd with the SIM serial hash. A negative int hash is
			// sign-extended when widened, so a negative SIM serial hash sets every upper bit.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) imei.hashCode() << 32) | sn.hashCode());
			uuid = deviceUuid.toString();
		} catch (Exception e) {
			// ignore exceptions and go to default uuid
		}
		return uuid;
	}

	private static String getCertSerial(byte[] bByte) {
		String signNumber = "";
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(bByte));
			// The certificate serial number is sent as a decimal string; on a parse failure the
			// empty string is returned instead.
			signNumber = cert.getSerialNumber().toString();
			System.out.println("signNumber:" + signNumber);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return signNumber;
	}

	public static String getSignature(Context context) {
		String signature = "";
		Signature sigList[] = null;
		PackageManager pm = context.getPackageManager();
		try {
			sigList = (pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)).signatures;
			// Only the first signing certificate is read. Any failure, including a package with no
			// signatures, leaves the result as "".
			signature = getCertSerial(sigList[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signature;
	}

	protected final ArrayList<BasicNameValuePair> getBaseParams() {
		// Passing null only affects logging, where each line then begins with "null".
		return buildParams(null);
	}

	/*
	 * 构造请求的基本参数
	 * 
	 * @return
	 */
	protected final ArrayList<BasicNameValuePair> buildParams(String url) {

		/** 获取用户的系统信息 **/
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A new list is built on every call, so callers can append their own keys without
		// affecting other requests.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// 操作系统版本
		String android_version = Build.VERSION.RELEASE;
		params.add(new BasicNameValuePair("android_version", String.valueOf(android_version)));
		// 手机的屏幕数据
		try {
			// If reading the display fails, the screen keys are left out and building continues.
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			// 屏幕宽度
			params.add(new BasicNameValuePair("screen_width", String.valueOf(dm.widthPixels)));
			// 屏幕高度
			params.add(new BasicNameValuePair("screen_height", String.valueOf(dm.heightPixels)));
		} catch (Exception e) {
			Logger.logException(e);
		}
		// 是否安装了google market
		if (SysCaller.isInstall(context, Global.GOOGLE_PLAY_PKG_NAME)) {
			params.add(new BasicNameValuePair("has_google_market", String.valueOf(1)));
		} else {
			params.add(new BasicNameValuePair("has_google_market", String.valueOf(0)));
		}
		// /operator 网络运营商
		params.add(new BasicNameValuePair("operator", telephonyManager.getSimOperator()));
		// 语言版本
		params.add(new BasicNameValuePair("language", Locale.getDefault().getLanguage()));
		// 地区版本
		params.add(new BasicNameValuePair("country", Locale.getDefault().getCountry()));
		// imsi
		try {
			// A failure reading the subscriber id only drops this key. The IMEI read on the next
			// call has no guard, so an exception there propagates to the caller.
			params.add(new BasicNameValuePair("imsi", telephonyManager.getSubscriberId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// imei 手机唯一标推化的东西
		params.add(new BasicNameValuePair("imei", telephonyManager.getDeviceId()));
		params.add(new BasicNameValuePair("sdkVer", "1"));
		params.add(new BasicNameValuePair("regTime", Global.regTime + ""));
		params.add(new BasicNameValuePair("package_name", context.getPackageName()));
		params.add(new BasicNameValuePair("net_type", String.valueOf(getNetworkType(context))));
		// The app id is looked up once and cached in Global; any value of zero or above skips the
		// lookup.
		if (Global.appId < 0) {
			Global.appId = Integer.valueOf(Utils.getAppId(context));
		}
		params.add(new BasicNameValuePair("app_id", String.valueOf(Global.appId)));
		// 添加唯一id(ANDROID_ID,设备的串号,sim的serial)
		params.add(new BasicNameValuePair("uuid", getDeviceUuid()));
		// 版本号 如 1.0
		params.add(new BasicNameValuePair("version", Utils.getVersion(context)));
		// 机器型号
		params.add(new BasicNameValuePair("mobile", Build.MODEL));
		params.add(new BasicNameValuePair("versionCode", String.valueOf(Utils.getVersionCode(context))));
		params.add(new BasicNameValuePair("singing", getSignature(context)));
		params.add(new BasicNameValuePair("guid", SdkAPI.getUid()));

		// 渠道id
		if (channelId == null || "".equals(channelId)) {
			String tempId = Utils.getChannelId(context);
			if (tempId != null) {
				channelId = tempId;
			}
		}
		params.add(new BasicNameValuePair("gameid", String.valueOf(Global.gameId)));

		String providers;
		try {
			providers = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			// Android 10 起普通应用无权读取 IMSI
			providers = null;
		}
		// The subscriber id is reduced to a carrier label by prefix: for example, "46001..."
		// becomes "CU". A missing or empty id becomes "NOSIM", and any non-empty id matching none
		// of the prefixes also falls to "CM".
		if (providers == null || "".equals(providers)) {
			providers = "NOSIM";
		} else if (providers.startsWith("46000") || providers.startsWith("46002") || providers.startsWith("46007")) {
			providers = "CM";
		} else if (providers.startsWith("46001") || providers.startsWith("46006")) {
			providers = "CU";
		} else if (providers.startsWith("46003") || providers.startsWith("46005")) {
			providers = "CT";
		} else {
			providers = "CM";
		}
		params.add(new BasicNameValuePair("opName", providers));
		params.add(new BasicNameValuePair("channel_id", channelId));

		// Every parameter, device identifiers included, is written to the log under the "BaseNet"
		// tag.
		for (BasicNameValuePair tmp : params) {
			Logger.log("BaseNet", url + " ___ " + tmp.getName() + "_:_" + tmp.getValue());
		}
		return params;
	}
}
