/*
 * Static helpers for the SDK: SharedPreferences storage, channel and game identifiers read from
 * packaged files, package and metadata queries, URL decoration and extraction of local web pages.
 * Channel resolution holds the most state. getCid caches results in static fields and takes one of
 * two paths, chosen by MM_channid from the cha.chg asset. One path reads SharedPreferences and may
 * start MmidUpdateThread; the other reads channelId from cha.chg. Several helpers read
 * Global.gameContext, so it must be set before formatUrl, getOpName or the one-argument channel
 * lookups run.
 */
package com.telrelix.gamecenter.sdk.offline.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.biz.WebPageBiz;
import com.telrelix.gamecenter.sdk.offline.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

public class Utils {

	private static final HashMap<String, String> channelCache = new HashMap<String, String>();
	static String xmlChannel = "";
	/**
	 * getCid starts MmidUpdateThread only while this flag is false.
	 */
	static boolean mmidRequested = false;
	/**
	 * Cached result of getCid. On the MM path it is reloaded from SharedPreferences on every call;
	 * on the asset path it is loaded only while empty.
	 */
	static String channelId = "";
	private static String mmChannel = "";
	private static String gameId = "";

	/**
	 * getInfo and saveInfo share the private preferences file "file_infos", so a value saved under
	 * a key is read back by the same key.
	 */
	public static final String getInfo(Context ctx, String key, String defaultV) {
		SharedPreferences sp = ctx.getSharedPreferences("file_infos", Context.MODE_PRIVATE);
		return sp.getString(key, defaultV);
	}

	public static final void saveInfo(Context ctx, String key, String value) {
		SharedPreferences sp = ctx.getSharedPreferences("file_infos", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, value);
		// commit writes to disk synchronously before returning.
		ed.commit();
	}

	/**
	 * Same joining rule as the UrlUtils version: a '&' is added only when the URL does not already
	 * end in '&' or '?'.
	 */
	private static String appendParam(String configUrl, String key, String value) {
		if (!configUrl.endsWith("&") && !configUrl.endsWith("?")) {
			configUrl += "&";
		}
		configUrl += key + "=" + value;
		return configUrl;
	}

	/**
	 * Reads the cha.chg asset through the AssetManager on every call and returns null on any
	 * failure. try-with-resources closes the stream.
	 */
	private static Properties loadAssetProperties(Context context) {
		Properties p = null;
		try (InputStream is = context.getAssets().open("cha.chg")) {
			p = new Properties();
			p.load(is);
		} catch (Exception e) {
			e.printStackTrace();
			p = null;
		}
		return p;
	}

	/**
	 * When MM_channid is "1", the channel id comes from the mmid_file preferences, defaulting to a
	 * fixed value, and loadXmlChannel fills xmlChannel. Otherwise the id comes from channelId in
	 * cha.chg.
	 */
	public static String getCid(final Context context) {

		// Loads mmChannel on first use; getMM_channid never leaves it empty, so this runs once.
		if (TextUtils.isEmpty(mmChannel)) {
			getMM_channid(context);
		}

		if (mmChannel != null && mmChannel.equals("1")) {
			if (TextUtils.isEmpty(xmlChannel)) {

				// loadXmlChannel catches only IOException. Parsing failures reach this catch, which
				// resets xmlChannel.
				try {
					loadXmlChannel();
				} catch (Exception e) {
					xmlChannel = "";
					e.printStackTrace();
				}

			}

			try {
				SharedPreferences spf = context.getSharedPreferences("mmid_file", Context.MODE_PRIVATE);
				channelId = spf.getString("mmid_key", "");

				// An empty stored value is replaced with the built-in default id.
				if ("".equals(channelId)) {
					channelId = "0001582";
				}

				// The update thread starts only with a network connection and while mmidRequested
				// is false.
				if (SysCaller.isNetWorking(context) && !mmidRequested) {
					new MmidUpdateThread(spf).start();

				}

			} catch (Exception e) {
				channelId = "0001582";
				e.printStackTrace();

			}

		} else {
			// If cha.chg lacks channelId, getProperty returns null. TextUtils.isEmpty treats null
			// as empty, so the lookup repeats on the next call.
			if (TextUtils.isEmpty(channelId)) {
				Properties p = loadAssetProperties(context);
				channelId = p == null ? "" : p.getProperty("channelId");
			}

		}

		return channelId;

	}

	/**
	 * Returns the MM_channid value from cha.chg, cached in mmChannel. A missing asset, missing key
	 * or empty value becomes "0", which selects the non-MM path in getCid.
	 */
	public static String getMM_channid(Context context) {

		if (TextUtils.isEmpty(mmChannel)) {
			Properties p = loadAssetProperties(context);
			mmChannel = p == null ? null : p.getProperty("MM_channid");
		}

		if (mmChannel == null || "".equals(mmChannel)) {
			mmChannel = "0";
		}

		return mmChannel;

	}

	/**
	 * Reads mmiap.xml from the classpath and keeps the text between the first <channel> and
	 * </channel> tags.
	 */
	public static void loadXmlChannel() {
		try (InputStream sf = Utils.class.getClassLoader().getResourceAsStream("mmiap.xml")) {

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte b[] = new byte[1024];
			for (int n; (n = sf.read(b)) != -1;) {
				bytes.write(b, 0, n);
			}
			String stc = bytes.toString();
			int begin = stc.indexOf("<channel>");
			int end = stc.indexOf("</channel>");
			// 9 is the length of "<channel>". Example: "<channel>abc</channel>" gives begin 0 and
			// end 12, so substring(9, 12) is "abc". If either tag is missing, indexOf returns -1
			// and substring throws; getCid catches that and resets xmlChannel.
			xmlChannel = stc.substring(begin + 9, end);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns gameId from cha.chg, cached after the first non-empty read. The result is null when
	 * the asset or key is missing, and the read then repeats on later calls.
	 */
	public static String getGameId(Context context) {

		if (TextUtils.isEmpty(gameId)) {
			Properties p = loadAssetProperties(context);
			gameId = p == null ? null : p.getProperty("gameId");
		}

		return gameId;

	}

	/**
	 * Wraps getGameId with logging; returns null if the lookup throws.
	 */
	public static String getAppId(Context context) {
		String appId = null;
		try {
			Logger.debug("debug", "start get app id ");
			appId = getGameId(context);
			Logger.debug("debug", "appId is :" + appId + " -- ");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("debug", "getAppId"+e.toString());
		}
		return appId;
	}

	public static String getChannelId(Context context) {
		return getChannelId(context, "unknown");
	}

	/**
	 * The url argument appears only in log messages; the id itself comes from getCid.
	 */
	public static String getChannelId(Context context, String url) {
		String id = "";
		try {
			Logger.debug("debug", "start get channel id "+url);
			id = getCid(context);
			Logger.debug("debug", "channelId is :" + id + " -- "+url);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("debug", "getchannelId url:"+url+e.toString());
		}
		return id;
	}

	/**
	 * Returns only the requested keys that the package's application metadata contains. An unknown
	 * package or absent metadata gives an empty map. Bundle.getString yields null for a non-string
	 * value, so integer metadata maps to null.
	 */
	public static HashMap<String, String> getMetaData(Context ctx, String pkgName, ArrayList<String> inputList) {
		HashMap<String, String> values = new HashMap<String, String>();

		PackageManager pm = ctx.getPackageManager();

		try {
			PackageInfo info_game = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);

			ApplicationInfo app_game = info_game.applicationInfo;

			Bundle dataApp = app_game.metaData;

			if (dataApp != null) {
				int keyCount = inputList.size();
				String tag = "";
				for (int i = 0; i < keyCount; i++) {
					tag = inputList.get(i);
					if (dataApp.containsKey(tag)) {
						values.put(tag, dataApp.getString(tag));
					}
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return values;
	}

	/**
	 * Any failure, including an Error thrown by the package manager, is reported as not installed.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

			if (info != null) {
				return true;
			} else
				return false;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			return false;
		} catch (Error e) {
			return false;
		}
	}

	/**
	 * Returns true for any non-null, non-empty string; the content of the URL is not checked.
	 */
	public static boolean checkisGooglePlayUrl(String httUrl) {
		if (httUrl != null && !"".equals(httUrl)) {
			return true;
		} else {
			return false;
		}

	}

	public static void openGooglePlay(Context con, String url) {

		Intent intentUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Restricting the intent to the Google Play package makes only that app handle the URL.
		intentUrl.setPackage(Global.GOOGLE_PLAY_PKG_NAME);
		PendingIntent.getActivity(con, 0, intentUrl, 0);

		con.startActivity(intentUrl);

	}

	public static boolean isInstallGooglePlay(Context con) {

		return SysCaller.isInstall(con, Global.GOOGLE_PLAY_PKG_NAME);

	}

	/**
	 * Returns "" when the package info cannot be read.
	 */
	public static final String getVersion(Context ctx) {
		PackageManager pkManager = ctx.getPackageManager();
		try {

			PackageInfo pkInfo = pkManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			return pkInfo.versionName;
		} catch (Exception e) {

			Logger.logException(e);
			return "";
		}

	}

	/**
	 * Returns -1 when the package info cannot be read.
	 */
	public static final int getVersionCode(Context ctx) {
		PackageManager pkManager = ctx.getPackageManager();
		try {

			PackageInfo pkInfo = pkManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
			return pkInfo.versionCode;
		} catch (Exception e) {

			Logger.logException(e);
			return -1;
		}
	}

	/**
	 * Reads the SIM operator name from the telephony service of Global.gameContext.
	 */
	public static String getOpName() {

		TelephonyManager manager = (TelephonyManager) Global.gameContext.getSystemService(Context.TELEPHONY_SERVICE);
		String opName = manager.getSimOperatorName();

		String imsi = "";

		if ("".equals(imsi)) {
			return "CM";
		} else {

			if (imsi.startsWith("46000") || imsi.startsWith("46002") || opName.equals("\u4e2d\u56fd\u79fb\u52a8") || imsi.startsWith("46007")) {
				return "CM";
			} else if (imsi.startsWith("46001") || opName.equals("\u4e2d\u56fd\u8054\u901a")) {
				return "CU";
			} else {
				return "CT";

			}
		}

	}

	/**
	 * Unlike UrlUtils.formatUrl, this version sends the app id as appid, adds api, and omits uuid,
	 * uid and signing details. Parameters are appended in a fixed order, ending with token.
	 */
	public static String formatUrl(String urlStr) {
		String configUrl = urlStr;
		if (!configUrl.contains("?")) {
			configUrl += "?";
		}
		configUrl = appendParam(configUrl, "appid", String.valueOf(Global.appId));
		configUrl = appendParam(configUrl, "api", String.valueOf(Constants.api));
		configUrl = appendParam(configUrl, "language", Locale.getDefault().getLanguage());
		configUrl = appendParam(configUrl, "country", Locale.getDefault().getCountry());
		// The URL built so far is passed to the channel lookup only so it can appear in its log
		// lines.
		configUrl = appendParam(configUrl, "channel_id", getChannelId(Global.gameContext, configUrl));
		configUrl = appendParam(configUrl, "version", getVersion(Global.gameContext));
		configUrl = appendParam(configUrl, "versionCode", String.valueOf(getVersionCode(Global.gameContext)));

		UserInfo ui = AccountAPI.getCurrentAccount();
		String token;
		if (ui != null) {
			token = ui.token.value;
		} else {
			// Without a current account, the token falls back to the last login record's token, or
			// "" when there is none. UtilsAccountThread is also started.
			token = AccountAPI.getLastLoginRecord(Global.gameContext) == null ? "" : AccountAPI.getLastLoginRecord(Global.gameContext).token.value;
			new UtilsAccountThread().start();
		}
		configUrl = appendParam(configUrl, "token", token);
		return configUrl;
	}

	/**
	 * Extracts the zip into the web root when the target path is missing or forceUpdate is set,
	 * then loads the page into the WebView.
	 */
	public static void openWebPage(Context context, WebView web, String zipUrl, String unzipPath, boolean forceUpdate) {

		String path = WebPathUtil.getRootPath(context) + unzipPath;
		File file = new File(path);
		try {
			// A failure from prepare is only logged; the method continues and still tries to
			// extract and load.
			FileHelper.prepare(file);
		} catch (IOException e) {
			Logger.logException(e);
		}
		// Existing web pages are cleared before extraction, so a forced update replaces the old
		// files instead of merging with them.
		if (!file.exists() || forceUpdate) {
			WebPageBiz webpageBiz = new WebPageBiz();
			webpageBiz.clearWebPage(context);
			FileUtil.unZip(context, zipUrl, WebPathUtil.getRootPath(context));
			Logger.debug("debug","unpkg " + zipUrl);
		}
		String url = "";
		// The page is loaded whether or not extraction succeeded.
		url += "file:///";
		url += path;
		web.loadUrl(url);

	}
	
	public static String getLocalUrl(Context context,String zipUrl, String unzipPath, boolean forceUpdate){
		String path = WebPathUtil.getRootPath(context) + unzipPath;
		File file = new File(path);
		if (!file.exists() || forceUpdate) {
			WebPageBiz webpageBiz = new WebPageBiz();
			webpageBiz.clearWebPage(context);
			FileUtil.unZip(context, zipUrl, WebPathUtil.getRootPath(context));
		}
		return "file://"+path;
	}

}
