/*
 * Static entry point that a game calls into, with shared state kept in Global. Setter methods only
 * copy values into the shared Global.rankData and Global.activityData objects; later calls
 * serialize those objects for uploads or web pages. UI requests become Message codes posted to the
 * Handler from getMainHandler, with their arguments carried in msg.obj or in static fields set
 * just before the post. Most server calls come in pairs: a blocking method that gets a token from
 * getToken and delegates to a new GameApiClient, and a "T" method that starts a thread and returns
 * at once. Global.gameContext is read almost everywhere and is set by initAPI, initAPIT or
 * downLoadAndInstall(Activity); methods that cast or dereference it fail until one of those has
 * run.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.Res;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityDataManager;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityListHolder;
import com.telrelix.gamecenter.sdk.offline.biz.AdManager;
import com.telrelix.gamecenter.sdk.offline.biz.ErrorLogger;
import com.telrelix.gamecenter.sdk.offline.biz.ExchangeChecker;
import com.telrelix.gamecenter.sdk.offline.biz.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.biz.MailManager;
import com.telrelix.gamecenter.sdk.offline.biz.MoneyTreeManager;
import com.telrelix.gamecenter.sdk.offline.account.ActivityData;
import com.telrelix.gamecenter.sdk.offline.account.ActivityItem;
import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.RankData;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.account.UserMsg;
import com.telrelix.gamecenter.sdk.offline.listener.CdKeyCallback;
import com.telrelix.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.telrelix.gamecenter.sdk.offline.listener.MailCloseListener;
import com.telrelix.gamecenter.sdk.offline.listener.OnExitGameListener;
import com.telrelix.gamecenter.sdk.offline.listener.UserMsgListener;
import com.telrelix.gamecenter.sdk.offline.ui.brower.BrowserDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.MailDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.ShowInfoDialog;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.UserMsgDialog;
import com.telrelix.gamecenter.sdk.offline.utils.CacheManager;
import com.telrelix.gamecenter.sdk.offline.utils.DataEncoder;
import com.telrelix.gamecenter.sdk.offline.utils.InitTimeStore;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.SysCaller;
import com.telrelix.gamecenter.sdk.offline.utils.UrlUtils;
import com.telrelix.gamecenter.sdk.offline.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SdkAPI {
	/**
	 * Java callback of addRankDataJ; gets the server reply on a worker thread.
	 */
	public interface CallBack {
		void onResult(String result);
	}

	/**
	 * Weak keys let an entry be dropped once its Activity is no longer strongly reachable. Each
	 * Handler value is built from the looper alone, not from the activity.
	 */
	private static final WeakHashMap<Activity, Handler> handlers = new WeakHashMap<Activity, Handler>();
	/**
	 * Guards fastLogin so that only one quickLogin runs at a time. Callers that lose the
	 * compareAndSet get null instead of waiting.
	 */
	private static final AtomicBoolean fastLoginInProgress = new AtomicBoolean();
	/**
	 * In this class the newYear fields are only written by showNewYearPage, right before it posts
	 * code 25.
	 */
	static int newYearVersion;
	static boolean newYearShowGift;
	static String newYearDate;
	static int newYearSignInSwitch;
	static int newYearAmount;
	/**
	 * In this class the lottery counts are only written by showLotteryPage, right before it posts
	 * code 22.
	 */
	static int lotteryGoldNum;
	static int lotteryDiamondNum;
	/**
	 * Set by showMessage together with messageType before it posts code 17. A second call made
	 * before the first message is handled overwrites both values.
	 */
	static String messageText;
	static int messageType;
	/**
	 * Returned by GetUuid whenever building the real UUID throws. The field is public and
	 * non-final, so reassigning it changes that fallback.
	 */
	public static String DEFAULT_UUID;
	/**
	 * Set only by showExitGame(OnExitGameListener). The no-argument showExitGame neither sets nor
	 * clears it, so an earlier listener stays in place.
	 */
	static OnExitGameListener exitGameListener;
	/**
	 * Written by showCdKeyInputDialog, because CdKeyConfirmListener receives only the EditText.
	 * Opening a second dialog before the first is confirmed replaces the callback.
	 */
	static CdKeyCallback cdKeyCallback;

	static {
		messageText = "";
		messageType = 0;
		DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";
		exitGameListener = null;
		fastLoginInProgress.set(false);
		cdKeyCallback = null;
	}

	// Builds a device UUID from the device id, SIM serial and Android id.
	public static String GetUuid(Activity activity) {
		Logger.debug("SdkAPI", "GetUuid()");
		// Starts at the fallback, so the only other possible result is the UUID built inside the
		// try block.
		String uuid = DEFAULT_UUID;

		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			// Concatenating with "" turns a null id or serial into the text "null" instead of
			// failing, so a device without a SIM still yields a hash.
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			// The int hash is widened to long with sign extension. A negative hash therefore fills
			// the upper 32 bits with ones.
			long androidId = ("" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).hashCode();
			// Shifts the device-id hash into the upper 32 bits and ORs in the SIM serial hash. The
			// result becomes the least significant half of the UUID.
			long deviceId = (long) tmDevice.hashCode() << 32 | tmSerial.hashCode();
			UUID deviceUuid = new UUID(androidId, deviceId);
			uuid = deviceUuid.toString();
		} catch (Exception e) {
			uuid = DEFAULT_UUID;
		}

		return uuid;
	}

	static long getCurrentUserNo() {
		UserInfo user = AccountAPI.getCurrentAccount();
		// Returns 0 when no account is signed in, so callers cannot tell that case from a real id
		// of 0.
		return user != null ? user.id : 0L;
	}

	static void showCdKeyInputDialog(CdKeyCallback callback) {
		// Stored before the dialog is built, so the confirm listener can find it however the game
		// reaches this method.
		cdKeyCallback = callback;
		// All views and the dialog are built on Global.gameContext. It must be an Activity and
		// this must run on the UI thread for AlertDialog to show.
		EditText input = new EditText(Global.gameContext);
		input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout layout = new LinearLayout(Global.gameContext);
		layout.addView(input);
		AlertDialog dialog = new AlertDialog.Builder(Global.gameContext).setTitle("输入兑换码")
				.setPositiveButton(Res.getString(Global.gameContext, "lab_confirm"), new CdKeyConfirmListener(input))
				.setNegativeButton(Res.getString(Global.gameContext, "exit_game_cancel"), null).create();
		// Turning off both outside touches and the back key leaves the two buttons as the only
		// ways to close the dialog. The negative button has a null listener, so it only dismisses.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// The view is attached after create() but before show(), which AlertDialog accepts.
		dialog.setView(layout);
		dialog.show();
	}

	static void showToast(String text) {
		Toast.makeText(Global.gameContext, text, Toast.LENGTH_SHORT).show();
	}

	static void showCdKeyInputDialogT(String callback) {
		// Same dialog as showCdKeyInputDialog, except the callback string goes straight to
		// UnityCdKeyConfirmListener. No static field is touched, so concurrent dialogs keep their
		// own callbacks.
		EditText input = new EditText(Global.gameContext);
		input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout layout = new LinearLayout(Global.gameContext);
		layout.addView(input);
		AlertDialog dialog = new AlertDialog.Builder(Global.gameContext).setTitle("输入兑换码")
				.setPositiveButton(Res.getString(Global.gameContext, "lab_confirm"),
						new UnityCdKeyConfirmListener(input, callback))
				.setNegativeButton(Res.getString(Global.gameContext, "exit_game_cancel"), null).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setView(layout);
		dialog.show();
	}

	static String readConfig(String key) {
		// Reads the same private "config" preferences file that saveConfig writes. It returns null
		// for a key that was never saved.
		return Global.gameContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString(key, null);
	}

	public static void setGameData(String gameData) {
		// This setter and the others down to setGameTime only store into Global.rankData. Nothing
		// is sent until uploadRankData serializes it with RankData.toJson.
		Logger.debug("SdkAPI", "setGameData data =" + gameData);
		Global.rankData.setData(gameData);
	}

	public static void setGameBaseScore(int score) {
		Logger.debug("SdkAPI", "setGameBaseScore baseScore =" + score);
		Global.rankData.setBaseScore(score);
	}

	public static void setGameOtherScore(int score) {
		Logger.debug("SdkAPI", "setGameOtherScore otherScore =" + score);
		Global.rankData.setOtherScore(score);
	}

	public static void setGameDeadRoadName(int name) {
		Logger.debug("SdkAPI", "setGameDeadRoadName deadRoadName =" + name);
		Global.rankData.setDeadRoadName(name);
	}

	public static void setGameScore(int score) {
		Logger.debug("SdkAPI", "setGameScore score =" + score);
		Global.rankData.setScore(score);
	}

	public static void setGameDistance(int distance) {
		Logger.debug("SdkAPI", "setGameDistance distance =" + distance);
		Global.rankData.setDistance(distance);
	}

	public static void setGameTime(int time) {
		Logger.debug("SdkAPI", "setGameTime time =" + time);
		Global.rankData.setTime(time);
	}

	public static void refreshActivityData(String data) {
		Logger.debug("SdkAPI", "refreshActivityData value:" + data);
		// Delegates the raw string to the ActivityDataManager singleton bound to
		// Global.gameContext.
		ActivityDataManager.getInstance(Global.gameContext).refresh(data);
	}

	public static void isShowAd(String adId, boolean isShow) {
		Logger.debug("SdkAPI", "isShowAd adId:" + adId + "isShow:" + isShow);

		try {
			// Integer.valueOf throws NumberFormatException for a non-numeric or null adId. The
			// catch then only prints the trace, so the ad flag is left unchanged.
			AdManager.getInstance(Global.gameContext).setShowAd(Integer.valueOf(adId).intValue(), isShow);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void checkExchange(String json, boolean isCanExchange) {
		Logger.debug("SdkAPI", "checkExchange json=" + json + " isCanExchange=" + isCanExchange);
		// The returned instance is discarded, and check is then called statically on the class.
		ExchangeChecker.getInstance();
		ExchangeChecker.check(json, isCanExchange);
	}

	public static void setPlayerData(String data) {
		// This setter and the other setPlayer methods fill Global.activityData. getAdPage,
		// getMailPage, getActivityPage and showWebPage read it through ActivityData.toJson.
		Global.activityData.setData(data);
	}

	public static void setPlayerDropCount(String count) {
		Global.activityData.setDropCount(count);
	}

	public static void setPlayerScore(int score) {
		Global.activityData.setScore(score);
	}

	public static void setPlayerLevel(int level) {
		Global.activityData.setLevel(level);
	}

	public static void setPlayerTotalPrice(int price) {
		Global.activityData.setTotalPrice(price);
	}

	public static void setPlayerDayCharge(int day) {
		Global.activityData.setDayCharge(day);
	}

	public static void getAdPage() {
		Logger.debug("SdkAPI", "getAdPage()");
		// Serializes the current player data into Global.activityList, which is the shared slot
		// the posted message code works from.
		Global.activityList = ActivityData.toJson(Global.activityData);
		Logger.debug("SdkAPI", Global.activityList.toString());

		try {
			JSONObject object = new JSONObject(Global.activityList);
			// totalPrice is only overwritten when the key is present. A parse failure is printed
			// and leaves the previous value in place.
			if (object.has("totalPrice")) {
				Global.totalPrice = object.getInt("totalPrice");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Code 8, also used by showInitAdT, is posted only when a network is reported. Offline the
		// call only logs, and the caller gets no signal.
		if (SysCaller.isNetWorking(Global.gameContext)) {
			getMainHandler((Activity) Global.gameContext).sendEmptyMessage(8);
		} else {
			Logger.debug("SdkAPI", "GameAd no net");
		}

	}

	public static void downLoadAndInstall(Activity context) {
		// Fills Global.gameContext only when it is empty and never replaces an existing context.
		// CacheManager is likewise initialized only once.
		if (Global.gameContext == null) {
			Global.gameContext = context;
		}

		Logger.info("debug", "context at download : " + context.hashCode());
		if (CacheManager.context == null) {
			CacheManager.init(context);
		}

		// The runnable is queued on the UI thread of the activity passed in, not on
		// Global.gameContext, so this method can be called from any thread.
		context.runOnUiThread(new DownloadInstallRunnable(context));
	}

	public static void closeCurrentDialog() {
		// Only the dialog currently held in BrowserDialog.instance is dismissed. With none open
		// this does nothing.
		if (BrowserDialog.instance != null) {
			BrowserDialog.instance.dismiss();
		}

	}

	private static boolean hasGameContext() {
		return Global.gameContext != null;
	}

	public static int getAppId() {
		Logger.debug("SdkAPI", "getAppId()");
		return Global.appId;
	}

	public static int getNeverReadMailNum() {
		Logger.debug("SdkAPI", "getNeverReadMailNum");
		return MailManager.getInstance().getUnreadCount();
	}

	public static void getMailList() {
		Logger.debug("SdkAPI", "getMailList");
		// getToken may block inside fastLogin when no account is signed in. The token it passes on
		// is still empty for this call.
		MailManager.getInstance().loadMailList(getToken());
	}

	public static void checkIcon(CheckCodeListener listener) {
		Logger.debug("SdkAPI", "checkIcon");
		Message msg = new Message();
		// Code 21 carries the listener in msg.obj, so the handler reaches it without any static
		// field.
		msg.what = 21;
		msg.obj = listener;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static void showToastT(String text) {
		Logger.debug("SdkAPI", "showToastT " + text);
		// Posting rather than calling showToast directly lets this run on any thread, since a
		// Toast must be created on a looper thread.
		Message msg = new Message();
		msg.obj = text;
		msg.what = 9;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static void showMailDialog(String list, MailCloseListener listener) {
		Logger.debug("SdkAPI", "showMailDialog list=" + list);
		// The dialog is built directly on the caller's thread, so this must be called on the UI
		// thread. showMailDialogT posts code 12 instead.
		Global.activityList = list;
		(new MailDialog(Global.gameContext, listener)).show();
	}

	public static void showMailDialogT(String list) {
		Logger.debug("SdkAPI", "showMailDialogT list=" + list);
		Global.activityList = list;
		Message msg = new Message();
		// Code 12 is also used by getMailPage. The two differ only in where Global.activityList
		// comes from: the caller's list here, the serialized player data there.
		msg.what = 12;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static void getMailPage() {
		Logger.debug("SdkAPI", "getMailPage");
		Global.activityList = ActivityData.toJson(Global.activityData);
		Message msg = new Message();
		msg.what = 12;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static boolean getActivityPage() {
		Logger.debug("SdkAPI", "getActivityPage");
		ArrayList<ActivityItem> activityList = ActivityListHolder.getInstance(Global.gameContext).activities;
		// With a null or empty activity list, this returns false without posting code 20 and
		// leaves Global.activityList unchanged.
		if (activityList != null && activityList.size() > 0) {
			Global.activityList = ActivityData.toJson(Global.activityData);
			getMainHandler((Activity) Global.gameContext).sendEmptyMessage(20);
			return true;
		} else {
			return false;
		}
	}

	public static boolean showActivityPageT(String list) {
		Logger.debug("SdkAPI", "showActivityPageT list=" + list);
		ArrayList<ActivityItem> activityList = ActivityListHolder.getInstance(Global.gameContext).activities;
		// Same gate as getActivityPage, but the caller's list replaces Global.activityList only
		// when the check passes.
		if (activityList != null && activityList.size() > 0) {
			Global.activityList = list;
			getMainHandler((Activity) Global.gameContext).sendEmptyMessage(20);
			return true;
		} else {
			return false;
		}
	}

	public static void showWebPage(String id) {
		Logger.debug("SdkAPI", "id = " + id);
		// The base URL passes through UrlUtils.getUrlConfig, which may substitute a configured
		// address.
		String activityUrl = UrlUtils.getInstance(Global.gameContext)
				.getUrlConfig(ApiUrls.BASE_URL + "activity/");
		Global.activityList = ActivityData.toJson(Global.activityData);
		HashMap params = new HashMap();
		// String.valueOf turns a null list into the text "null" before encoding, so the page
		// always receives a data value.
		params.put("data", DataEncoder.encode(String.valueOf(Global.activityList)));
		params.put("id", id);
		SingleAPI.showWebViewByDialog(activityUrl, params);
	}

	public static void activityPage(String list, String id) {
		Logger.debug("SdkAPI", "activityPage list=" + list + " id=" + id);
		String activityUrl = UrlUtils.getInstance(Global.gameContext)
				.getUrlConfig(ApiUrls.BASE_URL + "activity/");
		// Unlike showWebPage, this takes the list from the caller and leaves Global.activityList
		// untouched.
		HashMap params = new HashMap();
		params.put("data", DataEncoder.encode(String.valueOf(list)));
		params.put("id", id);
		SingleAPI.showWebViewByDialog(activityUrl, params);
	}

	public static void showWifiSettingPage() {
		// On API levels above 10 the general settings screen opens; on older releases the wireless
		// settings screen opens. With no game context neither opens.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			if (Global.gameContext != null) {
				Global.gameContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
			}
		} else if (Global.gameContext != null) {
			Global.gameContext.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}

	}

	public static Context getContext() {
		Logger.debug("SdkAPI", "getContext()");
		return Global.gameContext;
	}

	public static boolean isInstall(Activity context) {
		return SysCaller.isInstall(context, Global.VIVO_PKG_NAME);
	}

	public static boolean isInstallXiu() {
		Logger.debug("SdkAPI", "isInstallXiu");
		// A new GameApiClient is made on every call. The same check gates rank uploads in
		// uploadRankData, uploadRankDataT, addRankDataT and addRankDataNewT.
		return (new GameApiClient(Global.gameContext)).isInstallXiu();
	}

	public static void showStore() {
		showStoreT();
	}

	public static void showStoreT() {
		Logger.debug("SdkAPI", "showStore");
		// showStore and showStoreT both end in posting code 10 to the main handler.
		getMainHandler((Activity) Global.gameContext).sendEmptyMessage(10);
	}

	public static void openWebPage(String url, boolean isFullScreen) {
		// Opens the url with an empty parameter map and an empty Bundle array for the varargs
		// overload.
		SingleAPI.showWebViewByDialog(url, new HashMap(), isFullScreen, new Bundle[0]);
	}

	public static void showUserMsg(UserMsgListener listener) {
		Logger.debug("SdkAPI", "showUserMsg");
		// The one-argument form passes 6 as iconNum.
		showUserMsg(6, listener);
	}

	public static void showUserMsgT() {
		Logger.debug("SdkAPI", "showUserMsgT");
		// Code 7 is posted with no listener attached, unlike showUserMsg, which builds the dialog
		// itself with the caller's listener.
		getMainHandler((Activity) Global.gameContext).sendEmptyMessage(7);
	}

	public static void showUserMsg(int iconNum, UserMsgListener listener) {
		Logger.debug("SdkAPI", "showUserMsg  iconNum = " + iconNum);
		// The dialog is constructed on the caller's thread, so this overload needs the UI thread.
		UserMsgDialog dialog = new UserMsgDialog(Global.gameContext, iconNum, listener);
		dialog.show();
	}

	public static void showDialog(String text) {
		(new ShowInfoDialog(Global.gameContext, text)).show();
	}

	public static void showExitGame() {
		Logger.debug("SdkAPI", "showExitGame");
		Message msg = new Message();
		// The message carries nothing. The handler can only reach a listener through
		// exitGameListener, whatever an earlier call left there.
		msg.what = 11;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static void showExitGame(OnExitGameListener listener) {
		Logger.debug("SdkAPI", "showExitGame");
		exitGameListener = listener;
		showExitGame();
	}

	public static void showInitAd(String list) {
		Logger.debug("SdkAPI", "showInitAd " + list);
		showInitAdT(list);
	}

	public static void showInitAdT(String list) {
		Logger.debug("SdkAPI", "showInitAdT " + list);

		try {
			// Same totalPrice parse as getAdPage, but on the caller's list. Global.activityList is
			// assigned below even when the parse fails.
			JSONObject object = new JSONObject(list);
			if (object.has("totalPrice")) {
				Global.totalPrice = object.getInt("totalPrice");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Global.activityList = list;
		if (SysCaller.isNetWorking(Global.gameContext)) {
			getMainHandler((Activity) Global.gameContext).sendEmptyMessage(8);
		} else {
			Logger.debug("SdkAPI", "GameAd no net");
		}

	}

	public static void showInitAdByPositionT(int position) {
		Logger.debug("SdkAPI", "showInitAdByPositionT " + position);
		if (SysCaller.isNetWorking(Global.gameContext)) {
			// curPosition is written only when the network check passes. An offline call leaves
			// the previous position in place.
			Constants.curPosition = position;
			getMainHandler((Activity) Global.gameContext).sendEmptyMessage(15);
		} else {
			Logger.debug("SdkAPI", "GameAd no net");
		}

	}

	public static void showCDKey(CdKeyCallback callback) {
		Logger.debug("SdkAPI", "showCDKey");
		Message msg = new Message();
		// Code 26 carries the callback object, while showCDKeyT sends the callback string under
		// code 14.
		msg.what = 26;
		msg.obj = callback;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static void showCDKeyT(String callback) {
		Logger.debug("SdkAPI", "showCDKeyT callback =" + callback);
		Message msg = new Message();
		msg.what = 14;
		msg.obj = callback;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static String getNickNameT() {
		Logger.debug("SdkAPI", "getNickNameT()");
		UserInfo user = Global.curAccount;
		if (user == null) {
			// Falls back to the last account stored locally. If that account's nickname is null,
			// String.valueOf returns the text "null" rather than "".
			user = (new AccountBiz(Global.gameContext)).getLocalLastAccount();
		}

		return user != null ? String.valueOf(user.nickname) : "";
	}

	public static void showKefu() {
		Logger.debug("SdkAPI", "showKefu");
		SingleAPI.showWebViewByDialog(ApiUrls.kefuUrl, new HashMap());
	}

	public static String getUid() {
		Logger.debug("SdkAPI", "getUid()");
		String uid = "";

		try {
			// Same current-then-local lookup as getNickNameT. Any exception, for example from
			// AccountBiz, leaves the result as "".
			UserInfo user = Global.curAccount;
			if (user == null) {
				user = (new AccountBiz(Global.gameContext)).getLocalLastAccount();
			}

			if (user != null) {
				Logger.debug("SdkAPI", "uid = " + user.id);
				uid = String.valueOf(user.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uid;
	}

	public static String getToken() {
		Logger.debug("SdkAPI", "getToken");
		String token = "";
		UserInfo user = AccountAPI.getCurrentAccount();
		if (user != null) {
			// Only the current account supplies the token. When there is none, fastLogin runs but
			// its result is ignored, so this call still returns "". Example: a first call with no
			// account logs in and returns ""; a later call returns that account's token if
			// AccountAPI.getCurrentAccount then has it.
			token = user.token.value;
		} else {
			fastLogin();
		}

		// The log shows only whether a token exists, masked as "***", never the value itself.
		Logger.debug("SdkAPI", "getToken  " + (token != null && token.length() > 0 ? "***" : ""));
		return token;
	}

	public static String getCacheFilePath() {
		return CacheManager.cacheFilePath;
	}

	public static ApiResult<UserInfo> fastLogin() {
		ApiResult result = null;
		// Returns null without trying when no game context is set. The blocking quickLogin runs on
		// the caller's thread.
		if (hasGameContext() && fastLoginInProgress.compareAndSet(false, true)) {
			// The flag is set in one step before the blocking call and cleared after it, so a call
			// made on any thread while quickLogin runs sees true and returns null.
			result = (new AccountBiz(Global.gameContext)).quickLogin();
			fastLoginInProgress.set(false);
		}

		return result;
	}

	public static String getImei() {
		Logger.debug("SdkAPI", "getImei");

		try {
			if (Global.gameContext != null) {
				TelephonyManager tm = (TelephonyManager) Global.gameContext.getSystemService(Context.TELEPHONY_SERVICE);
				// This returns whatever getDeviceId gives, which can be null. "" comes back only
				// without a context or when an exception is thrown.
				return tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public static String getChannelId() {
		Logger.debug("SdkAPI", "getChannelId()");
		return Utils.getChannelId(Global.gameContext);
	}

	public static void updateUserT(String nickName, String phoneNumber, String callback) {
		Logger.debug("SdkAPI", "updateUserT (nickName=" + nickName + ") (phoneNumber=" + phoneNumber + ")(callback=" + callback + ")");
		(new UpdateUserThread(nickName, phoneNumber, callback)).start();
	}

	public static void activityConfig(String data, String payLimit, String callback) {
		Logger.debug("SdkAPI", "activityConfig (data=" + data + ") (payLimit=" + payLimit + ")(callback=" + callback + ")");
		(new ActivityConfigThread(data, payLimit, callback)).start();
	}

	public static void luckyWheelResult(String data, String payLimit, String callback) {
		Logger.debug("SdkAPI", "luckyWheelResult (data=" + data + ") (payLimit=" + payLimit + ")(callback=" + callback + ")");
		(new LuckyWheelResultThread(data, payLimit, callback)).start();
	}

	public static void addJingJiScoreT(String score, String callback) {
		Logger.debug("SdkAPI", "addJingJiScoreT (data= " + score + ") (callback=" + callback + ")");
		(new AddJingJiScoreThread(score, callback)).start();
	}

	public static void getJingJiRankT(String limit, String callback) {
		Logger.debug("SdkAPI", "getJingJiRankT (limit= " + limit + ") (callback=" + callback + ")");
		(new GetJingJiRankThread(limit, callback)).start();
	}

	public static void getJingJiConfigT(String callback) {
		Logger.debug("SdkAPI", "getJingJiConfigT (callback=" + callback + ")");
		(new GetJingJiConfigThread(callback)).start();
	}

	public static void getJingJiRewardT(String callback) {
		Logger.debug("SdkAPI", "getJingJiRewardT (callback=" + callback + ")");
		(new GetJingJiRewardThread(callback)).start();
	}

	public static String commonMethod(String methodKey, String methodValue) {
		Logger.debug("SdkAPI", "commonMethod (methodKey=" + methodKey + ", methodValue=" + methodValue + ")");
		// Runs on the caller's thread, and getToken may first block in fastLogin.
		return (new GameApiClient(Global.gameContext)).commonMethod(methodKey, methodValue, getToken());
	}

	public static void commonMethodT(String methodKey, String methodValue, String callback) {
		Logger.debug("SdkAPI", "commonMethodT (methodKey=" + methodKey + ", methodValue=" + methodValue + ", callback=" + callback + ")");
		(new CommonMethodThread(methodKey, methodValue, callback)).start();
	}

	public static void addChenJiu(int score) {
		Logger.debug("SdkAPI", "addChenJiu score" + score);
		(new AddChenJiuThread(score)).start();
	}

	public static void getChenJiu() {
		Logger.debug("SdkAPI", "getChenJiu");
		(new GetChenJiuThread()).start();
	}

	public static void addRankScore(int score) {
		Logger.debug("SdkAPI", "addRankScore score" + score);
		// Only forwards to addChenJiu, so it starts an AddChenJiuThread.
		addChenJiu(score);
	}

	public static void checkcharge(CheckCodeListener listener) {
		Message msg = new Message();
		// Code 23 carries the listener, like checkIcon's code 21 and checkCode's code 16.
		msg.what = 23;
		msg.obj = listener;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static String rechargeGoods(String goodsId, String data) {
		// This and the other non-T methods that take a token follow one pattern: getToken, then a
		// new GameApiClient call on the current thread.
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).rechargeGoods(token, goodsId, data);
	}

	public static void rechargeGoodsT(String goodsId, String data, String callback) {
		(new RechargeGoodsThread(goodsId, data, callback)).start();
	}

	public static void getPuzzlePiecesT(String callback) {
		(new GetPuzzlePiecesThread(callback)).start();
	}

	public static String getPuzzlePieces() {
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).getPuzzlePieces(token);
	}

	public static String getRate(String data) {
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).getRate(token, data);
	}

	public static void getRateT(String data, String callback) {
		(new GetRateThread(data, callback)).start();
	}

	public static String putMyReward(String data) {
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).putMyReward(token, data);
	}

	public static void putMyRewardT(String data, String callback) {
		(new PutMyRewardThread(data, callback)).start();
	}

	public static void getPacksT(String data, String callback) {
		(new GetPacksThread(data, callback)).start();
	}

	public static void myGoodsT(String data, String callback) {
		(new MyGoodsThread(data, callback)).start();
	}

	public static int getUserMsgList() {
		Logger.debug("SdkAPI", "getUserMsgList");
		String token = getToken();
		// The result is an int rather than the raw reply text the other getters return.
		int data = (new GameApiClient(Global.gameContext)).getUserMsgList(token);
		Logger.debug("SdkAPI", "getUserMsgList==" + data);
		return data;
	}

	public static void getUserMsgListT(String callback) {
		Logger.debug("SdkAPI", "getUserMsgListT callback=" + callback);
		(new GetUserMsgListThread(callback)).start();
	}

	public static void saveUserMsg(int msgId) {
		Logger.debug("SdkAPI", "saveUserMsg msgId=" + msgId);
		// The new instance is discarded, since save is static. saveUserMsgT does the same thing on
		// the caller's thread and starts no thread.
		new UserMsg();
		UserMsg.save(msgId);
	}

	public static void saveUserMsgT(int msgId) {
		Logger.debug("SdkAPI", "saveUserMsgT msgId=" + msgId);
		new UserMsg();
		UserMsg.save(msgId);
	}

	public static String getModelConfig(String key) {
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).getModelConfig(token, key);
	}

	public static void getModelConfigT(String key, String callback) {
		(new GetModelConfigThread(key, callback)).start();
	}

	public static void getZhengBaiSaiT(String data, String callback) {
		Logger.debug("SdkAPI", "getZhengBaiSaiT type=" + data + " callback=" + callback);
		(new GetZhengBaiSaiThread(data, callback)).start();
	}

	public static void getLogInitT(String callback) {
		(new GetLogInitThread(callback)).start();
	}

	public static String getLogInit() {
		// No token is fetched here, so this call never triggers fastLogin. getRankList is the
		// same.
		return (new GameApiClient(Global.gameContext)).getLogInit();
	}

	public static void getPkUserCountT(String callback) {
		(new GetPkUserCountThread(callback)).start();
	}

	public static String getPkUserCount() {
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).getPkUserCount(token);
	}

	public static void pkBaominT(String data, String callback) {
		(new PkBaominThread(data, callback)).start();
	}

	public static String pkBaomin(String data) {
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).pkBaomin(token, data);
	}

	public static String getRankList() {
		Logger.debug("SdkAPI", "getRankList");
		return (new GameApiClient(Global.gameContext)).getRankList();
	}

	public static void getAddRankT(String data, String callback) {
		Logger.debug("SdkAPI", "getAddRankT type:" + data);
		(new GetAddRankThread(data, callback)).start();
	}

	public static String getAddRank(String rankId) {
		Logger.debug("SdkAPI", "getAddRank type:" + rankId);
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).getAddRank(token, rankId);
	}

	public static String getScoreList(String data) {
		return (new GameApiClient(Global.gameContext)).getScoreList(getToken(), data);
	}

	public static void getScoreListT(String data, String callback) {
		(new GetScoreListThread(data, callback)).start();
	}

	public static void uploadRankDataT(String callback) {
		Logger.debug("SdkAPI", "uploadRankDataT callBack =" + callback);
		// When isInstallXiu is true no thread starts, so any callback the thread would have
		// delivered never comes.
		if (!isInstallXiu()) {
			(new UploadRankDataThread(callback)).start();
		}

	}

	public static String uploadRankData() {
		Logger.debug("SdkAPI", "uploadRankData");
		String result = "";
		// Returns "" without contacting GameApiClient when isInstallXiu is true.
		if (!isInstallXiu()) {
			String token = getToken();
			// Sends everything stored by the setGame setters as one JSON string through the same
			// addRankDataNew client call that addRankDataNew uses.
			result = (new GameApiClient(Global.gameContext)).addRankDataNew(token, RankData.toJson(Global.rankData));
		}

		return result;
	}

	public static void updateNickNameT(String data, String callback) {
		Logger.debug("SdkAPI", "updateNickNameT nickname=" + data + " callback=" + callback);
		(new UpdateNickNameThread(data, callback)).start();
	}

	public static String updateNickName(String nickName) {
		Logger.debug("SdkAPI", "updateNickName nickname=" + nickName);
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).updateNickName(token, nickName);
	}

	public static JSONObject updateLevel(int level) {
		Logger.debug("SdkAPI", "updateLevel level=" + level);
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).updateLevel(token, level);
	}

	public static JSONObject updateVip(int level) {
		Logger.debug("SdkAPI", "updateVip");
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).updateVip(token, level);
	}

	public static JSONObject getGameInfo() {
		Logger.debug("SdkAPI", "getGameInfo");
		String token = getToken();
		// An empty uid string asks about the signed-in user; the int overload sends the given uid
		// as text.
		return (new GameApiClient(Global.gameContext)).getGameInfo(token, "");
	}

	public static JSONObject getGameInfo(int uid) {
		Logger.debug("SdkAPI", "getGameInfo uid=" + uid);
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).getGameInfo(token, String.valueOf(uid));
	}

	public static String addRankData(String maxScore) {
		Logger.debug("SdkAPI", "addRankData score =" + maxScore);
		String token = getToken();
		// Unlike addRankDataT and addRankDataNewT, this method has no isInstallXiu check.
		// addRankDataJ and addRankDataNew have none either.
		return (new GameApiClient(Global.gameContext)).addRankData(token, maxScore);
	}

	public static void addRankDataJ(String maxScore, CallBack callBack) {
		// Takes a Java CallBack object instead of a callback name string; see the CallBack
		// interface.
		Logger.debug("SdkAPI", "addRankDataJ score=" + maxScore + " callback=" + callBack);
		(new AddRankDataJThread(maxScore, callBack)).start();
	}

	public static String addRankDataNew(String maxScore) {
		Logger.debug("SdkAPI", "addRankDataNew score =" + maxScore);
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).addRankDataNew(token, maxScore);
	}

	public static void initAPI(Activity activity, int appId) {
		// Sets up the shared state for games using the Java callbacks, in this order: logging,
		// context, handler, ids, login type, cache, then background work. AfterInitThread starts
		// without waiting for InitDataThread, so the two run concurrently.
		String state;
		StringBuilder sb = new StringBuilder();
		// state only feeds the log line; a null activity is not rejected here.
		if (activity == null) {
			state = "null";
		} else {
			state = "not null";
		}

		// Logger is set up first so that the log lines that follow go through it.
		Logger.init(activity);
		Global.gameContext = activity;
		Logger.info("debug", sb.append(state).append(" init start + appId = ").append(appId).toString());
		// Code 13 is queued first. If initAPI runs on the main thread, the handler only processes
		// it after this method returns.
		getMainHandler(activity).sendEmptyMessage(13);
		Logger.info("Unity", "init start");

		try {
			// The id read by Utils.getAppId wins over the argument. Example: if it yields "1234",
			// appId and gameId both become 1234 and the argument is ignored; if it yields null or
			// "abc", parseInt throws and the argument is used for both.
			int id = Integer.parseInt(Utils.getAppId(activity));
			Global.appId = id;
			Global.gameId = id;
		} catch (Exception e) {
			Global.gameId = appId;
			Global.appId = appId;
		}

		Global.type = 1;
		Global.loginType = (new GameApiClient(activity)).getLoginType();
		// initAPI sets 0 here and initAPIT sets 1, which records which entry point started the
		// SDK.
		Constants.curDeveloperType = 0;
		CacheManager.init(activity);
		// Started only now: its login reads appId, gameId and loginType set just above.
		(new InitDataThread()).start();
		// The check only warns, by posting code 6 with the text in msg.obj; initialization still
		// continues.
		if (isInstallXiu()) {
			Logger.error("debug", "您手机上检测出作弊软件，分数将无法上传！");
			Message msg = new Message();
			msg.what = 6;
			msg.obj = "您手机上检测出作弊软件，分数将无法上传！";
			getMainHandler((Activity) Global.gameContext).sendMessage(msg);
		}

		// The time is saved before ErrorLogger is set up and before the last thread starts.
		InitTimeStore.saveInitTime(activity, System.currentTimeMillis());
		ErrorLogger.getInstance().init(Global.gameContext);
		(new AfterInitThread()).start();
	}

	public static void initAPIT(Activity activity, int appId, String callback) {
		// Same setup as initAPI, except that it logs the callback, uses SetDataThread instead of
		// InitDataThread, and ends with InitCallbackThread(callback) instead of AfterInitThread.
		String state;
		StringBuilder sb = new StringBuilder();
		if (activity == null) {
			state = "null";
		} else {
			state = "not null";
		}

		Logger.init(activity);
		Logger.info("debug", sb.append(state).append(" init start + appId = ").append(appId).append(" callback =").append(callback).toString());
		// Here the context is set after the first log line, while initAPI sets it before.
		Global.gameContext = activity;
		getMainHandler(activity).sendEmptyMessage(13);
		Global.type = 1;

		try {
			int id = Integer.parseInt(Utils.getAppId(activity));
			Global.appId = id;
			Global.gameId = id;
		} catch (Exception e) {
			Global.gameId = appId;
			Global.appId = appId;
		}

		Global.loginType = (new GameApiClient(activity)).getLoginType();
		// Marks the string-callback entry point, where initAPI sets 0.
		Constants.curDeveloperType = 1;
		CacheManager.init(activity);
		// Started only now: its login reads appId, gameId and loginType set just above.
		SetDataThread setDataTask = new SetDataThread();
		setDataTask.start();
		if (isInstallXiu()) {
			Logger.error("debug", "您手机上检测出作弊软件，分数将无法上传！");
			Message msg = new Message();
			msg.what = 6;
			msg.obj = "您手机上检测出作弊软件，分数将无法上传！";
			getMainHandler((Activity) Global.gameContext).sendMessage(msg);
		}

		InitTimeStore.saveInitTime(activity, System.currentTimeMillis());
		ErrorLogger.getInstance().init(Global.gameContext);
		(new InitCallbackThread(callback)).start();
		// Logs initState right after the threads start, so it shows the state at that moment and
		// not after they finish.
		Logger.info("Unity", "init finish -- " + CacheManager.initState);
		Logger.info("debug", "context at init : " + activity.hashCode());
	}

	public static String birdAd() {
		return (new GameApiClient(Global.gameContext)).birdAd();
	}

	public static void birdAdT(String callback) {
		(new BirdAdThread(callback)).start();
	}

	public static String birdBigAd() {
		return (new GameApiClient(Global.gameContext)).birdBigAd();
	}

	public static void birdBigAdT(String callback) {
		(new BirdBigAdThread(callback)).start();
	}

	public static String getActionData() {
		Logger.debug("SdkAPI", "getActionData()");
		return new GameApiClient(Global.gameContext).getActionData();
	}

	public static void getActionDataT(String callback) {
		Logger.debug("SdkAPI", "getActionDataT callback=" + callback);
		(new GetActionDataThread(callback)).start();
	}

	public static String shareApp(String data) {
		return (new GameApiClient(Global.gameContext)).shareApp(data);
	}

	public static void shareAppT(String data, String callback) {
		(new ShareAppThread(data, callback)).start();
	}

	public static void getRechargeT(String callback) {
		(new GetRechargeThread(callback)).start();
	}

	public static String getRecharge() {
		return (new GameApiClient(Global.gameContext)).getRecharge();
	}

	public static void getPacksListT(String callback) {
		Logger.debug("SdkAPI", "getPacksListT callback=" + callback);
		(new GetPacksListThread(callback)).start();
	}

	public static String getPacksList() {
		Logger.debug("SdkAPI", "getPacksList");
		return (new GameApiClient(Global.gameContext)).getPacksList();
	}

	public static void openDialogUrl(String url) {
		Logger.debug("SdkAPI", "openDialogUrl url=" + url);
		// Opens the url as given with an empty parameter map and no other changes.
		SingleAPI.showWebViewByDialog(url, new HashMap());
	}

	public static void openCenter(String key, String data) {
		HashMap params = new HashMap();
		// isScore, key and encoded data are sent as request parameters. openQQAction sends the
		// same set without the key.
		params.put("isScore", "2");
		params.put("key", String.valueOf(key));
		params.put("data", DataEncoder.encode(String.valueOf(data)));
		SingleAPI.showWebViewByDialog(ApiUrls.Center_Url, params);
	}

	public static void openQQAction(String data) {
		HashMap params = new HashMap();
		params.put("isScore", "2");
		params.put("data", DataEncoder.encode(String.valueOf(data)));
		SingleAPI.showWebViewByDialog(ApiUrls.QQ_Action_Url, params);
	}

	public static void getCommonDataT(String data, String callback) {
		(new GetCommonDataThread(data, callback)).start();
	}

	public static void getCollectionDataT(String callback) {
		(new GetCollectionDataThread(callback)).start();
	}

	public static String addRechargeLog(String data) {
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).addRechargeLog(token, data);
	}

	public static void addRechargeLogT(String data, String callback) {
		(new AddRechargeLogThread(data, callback)).start();
	}

	public static void addRewardsT(String data, String callback) {
		(new AddRewardsThread(data, callback)).start();
	}

	public static void addOnlineLog() {
		Logger.debug("SdkAPI", "addOnlineLog");
		(new AddOnlineLogThread()).start();
	}

	public static void downLoadAndInstall(String title, String path, String url) {
		((Activity) Global.gameContext).runOnUiThread(new DownloadUrlRunnable(url, path, title));
	}

	public static void showNewYearPage(int amount, int signinSwitch, int version, String date, boolean isShowGift) {
		String tag = "SdkAPI";
		StringBuilder sb = (new StringBuilder()).append("showNewYearPage amount=").append(amount).append(" signInSwitch=").append(signinSwitch).append(" version=").append(version).append(" date=").append(date).append(" isShowGift=");
		String result = isShowGift + "";
		Logger.debug(tag, sb.append(result).toString());
		// The static fields are assigned before sendMessage, so the handler sees them once code 25
		// arrives. If two calls come before it runs, the later values apply to both messages.
		Message msg = new Message();
		msg.what = 25;
		newYearAmount = amount;
		newYearDate = date;
		newYearSignInSwitch = signinSwitch;
		newYearVersion = version;
		newYearShowGift = isShowGift;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static void showLotteryPage(int goldNum, int diamondNum) {
		Logger.debug("SdkAPI", "showLotteryPage goldNum=" + goldNum + " diamondNum=" + diamondNum);
		// Same static-field handoff as showNewYearPage, with code 22.
		lotteryGoldNum = goldNum;
		lotteryDiamondNum = diamondNum;
		getMainHandler((Activity) Global.gameContext).sendEmptyMessage(22);
	}

	public static void checkCode(CheckCodeListener listener) {
		Logger.debug("SdkAPI", "checkCode");
		Message msg = new Message();
		msg.what = 16;
		msg.obj = listener;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static void showMessage(int type, String text, CheckCodeListener listener) {
		Logger.debug("SdkAPI", "showMessage");
		// The text and type travel in static fields and the listener in msg.obj. A second call
		// made before handling overwrites the text and type.
		messageText = text;
		messageType = type;
		Message msg = new Message();
		msg.what = 17;
		msg.obj = listener;
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static void showBearActivityPage() {
		// The cast picks the HashMap overload for a null parameter map. With no context nothing
		// opens.
		if (hasGameContext()) {
			SingleAPI.showWebViewByDialog(ApiUrls.Bear_Activity_url, (HashMap) null);
		}

	}

	public static void showMoneyTreePage(boolean isShowCharge) {
		String tag = "SdkAPI";
		StringBuilder sb = (new StringBuilder()).append("showMoneyTreePage isShowCharge=");
		String result = isShowCharge + "";
		Logger.debug(tag, sb.append(result).toString());
		Message msg = new Message();
		msg.what = 24;
		// Unlike the newYear and lottery pages, this flag travels in msg.obj as a Boolean, so
		// calls made close together do not overwrite each other.
		msg.obj = Boolean.valueOf(isShowCharge);
		getMainHandler((Activity) Global.gameContext).sendMessage(msg);
	}

	public static void setMoneyTreeChargePoint(String amount) {
		Logger.debug("SdkAPI", "setMoneyTreeChargePoint chargePoint=" + amount);
		MoneyTreeManager.getInstance(Global.gameContext).setChargePoint(amount);
	}

	public static void showBearRecharge(String id) {
		String url = ApiUrls.Bear_to_Recharge;
		HashMap params = new HashMap();
		// The id is passed unencoded under "list", whereas showBearAction encodes its list.
		params.put("list", String.valueOf(id));
		SingleAPI.showWebViewByDialog(url, params);
	}

	public static void showMyDaiJinJuan(String id) {
		String url = ApiUrls.Bear_My_Gift;
		HashMap params = new HashMap();
		params.put("list", String.valueOf(id));
		params.put("isScore", "2");
		SingleAPI.showWebViewByDialog(url, params);
	}

	public static void oldRank(String list, String score) {
		Logger.debug("oldRank", score);
		String url = UrlUtils.getInstance(Global.gameContext).getUrlConfig(ApiUrls.Horizontal_Phone_Url);
		HashMap params = new HashMap();
		params.put("isScore", "2");
		// Both values pass through String.valueOf and then DataEncoder.encode, so a null becomes
		// the encoded text "null".
		params.put("list", DataEncoder.encode(String.valueOf(list)));
		String data = DataEncoder.encode(String.valueOf(score));
		Logger.debug("oldRank", data);
		params.put("Scroe", data);
		SingleAPI.showWebViewByDialog(url, params);
	}

	public static void showBearAction(String type, String list) {
		String url = ApiUrls.Bear_to_type;
		HashMap params = new HashMap();
		params.put("list", DataEncoder.encode(String.valueOf(list)));
		params.put("isScore", "2");
		params.put("typeId", String.valueOf(type));
		SingleAPI.showWebViewByDialog(url, params);
	}

	public static String setKeyValue(String key, String value) {
		Logger.debug("SdkAPI", "setKeyValue key=" + key + " value=" + value);
		// Goes through GameApiClient, unlike saveConfig, which only writes local
		// SharedPreferences.
		return (new GameApiClient(Global.gameContext)).setKeyValue(key, value);
	}

	public static void recordErrorLog(String log) {
		Logger.debug("SdkAPI", "recordErrorLog");
		ErrorLogger.getInstance().record(Global.gameContext, log);
	}

	public static final void saveConfig(String key, String value) {
		// Writes to the same "config" file that readConfig reads.
		SharedPreferences.Editor editor = Global.gameContext.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit() writes synchronously on the caller's thread, and its boolean success result is
		// not checked.
		editor.commit();
	}

	public static String updateKeyValue(String key, String value) {
		Logger.debug("SdkAPI", "updateKeyValue key=" + key + " value=" + value);
		return (new GameApiClient(Global.gameContext)).updateKeyValue(key, value);
	}

	public static void addRankDataT(String str, String callback) {
		Logger.debug("SdkAPI", "addRankDataT score =" + str + " callback=" + callback);
		// Gated like uploadRankDataT: when isInstallXiu is true no thread starts.
		if (!isInstallXiu()) {
			(new AddRankDataThread(str, callback)).start();
		}

	}

	public static void getCDKeyT(String cdkey, String callback) {
		Logger.debug("SdkAPI", "getCDKeyT cdkey=" + cdkey + " callback=" + callback);
		(new GetCdKeyThread(cdkey, callback)).start();
	}

	public static String getCDKey(String cdkey) {
		Logger.debug("SdkAPI", "getCDKey cdkey=" + cdkey);
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).getCDKey(token, cdkey);
	}

	public static void addScoreByMcT(String str, String callback) {
		(new AddScoreByMcThread(str, callback)).start();
	}

	public static void addScoreT(String data, String cBanji, String callback) {
		Logger.debug("SdkAPI", "addScoreT data=" + data + " type=" + cBanji + " callback=" + callback);
		(new AddScoreThread(data, cBanji, callback)).start();
	}

	public static void addRankDataNewT(String str, String callback) {
		Logger.debug("SdkAPI", "addRankDataNewT score =" + str + " callback=" + callback);
		// Same isInstallXiu gate as addRankDataT. addPkScoreT and addScoreT have no gate.
		if (!isInstallXiu()) {
			(new AddRankDataNewThread(str, callback)).start();
		}

	}

	public static void addPkScoreT(String str, String callback) {
		(new AddPkScoreThread(str, callback)).start();
	}

	public static String addPkScore(String score) {
		String token = getToken();
		return (new GameApiClient(Global.gameContext)).addPkScore(token, score);
	}

	public static void isSendShiWuT(String gid, String data, String payLimit, int ismSend, String callback) {
		Logger.debug("SdkAPI",
				"isSendShiWuT (gid=" + gid + ") (data=" + data + ") (payLimit=" + payLimit + ") (type=" + ismSend + ")(callback=" + callback + ")");
		(new IsSendShiWuThread(gid, data, payLimit, ismSend, callback)).start();
	}

	public static boolean isPackageInstalled(String pkg) {
		return (new GameApiClient(Global.gameContext)).isPackageInstalled(pkg);
	}

	// One UI-thread handler per activity, created on first use.
	static synchronized Handler getMainHandler(Activity activity) {
		// The method is synchronized because WeakHashMap is not thread-safe and the T methods call
		// this from worker threads. The check-then-put must not interleave, or two handlers could
		// be created for one activity.
		Handler handler = handlers.get(activity);
		if (handler == null) {
			// getMainLooper returns the application's single main looper, so handlers for
			// different activities all post to the same UI thread.
			handler = new MainMessageHandler(activity.getMainLooper());
			handlers.put(activity, handler);
		}

		return handler;
	}
}
