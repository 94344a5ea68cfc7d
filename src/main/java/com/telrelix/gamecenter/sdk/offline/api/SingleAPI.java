/*
 * A static facade that a game calls after initAPI has stored the game Activity, app id and type in
 * Global. Most entry points first check that context through isReady and silently do nothing when
 * it is missing. Account-dependent calls read the current account from AccountAPI and either call
 * the biz and client classes with its token, or start a background thread when there is no
 * account. Results return to the game as strings, or as Unity messages whose payload getJsonString
 * wraps as a status/data JSON object. Web pages open BrowserActivity through openBrowserPage, and
 * dialog pages go through openDialogPage on the UI thread.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.Res;
import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.ApiStatus;
import com.telrelix.gamecenter.sdk.offline.account.AppInfo;
import com.telrelix.gamecenter.sdk.offline.account.Token;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.biz.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.biz.LogBiz;
import com.telrelix.gamecenter.sdk.offline.biz.ScoreBiz;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.listener.SDKCallback;
import com.telrelix.gamecenter.sdk.offline.ui.brower.BrowserActivity;
import com.telrelix.gamecenter.sdk.offline.utils.InitTimeStore;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.SysCaller;
import com.telrelix.gamecenter.sdk.offline.utils.Tools;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleAPI {
    /**
     * getJsonString writes the literal keys "status" and "data" rather than reading these
     * constants, so editing these values does not change the JSON it produces.
     */
    public static final String PARAM_STATUS = "status";
    public static final String PARAM_DATA = "data";
    /**
     * Values for the "status" field. Positive means success, and the negative values separate a
     * network failure, a missing login and any other failure, as chosen in getPlanData,
     * getUserInfo and getRankData.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_NET_ERROR = -1;
    public static final int STATUS_NOT_LOGIN = -2;
    public static final int STATUS_OTHER = -3;

    /**
     * Method names on the Unity side, passed as the callback name to sendMessageToUnity;
     * sendCommitResult uses CALL_BACK_COMMIT_SCORE_NAME.
     */
    public static final String CALL_BACK_QUICK_GET_AWARD = "AddItem";
    public static final String CALL_BACK_ON_CLICK_AD = "StartPromotActivity";
    public static final String CALL_BACK_COMMIT_SCORE_NAME = "commitScoreCallback";

    /**
     * Only checks that initAPI has stored a context; appId and the loaded app list are not checked
     * here.
     */
    private static boolean isReady() {
        if (Global.gameContext == null) {
            return false;
        }
        return true;
    }

    @Deprecated
    public static void viewScoreDetail() {
        // Opens the rank page in a non-full-screen browser whose title comes from the
        // "web_title_rank" string resource.
        if (isReady()) {
            String title = Res.getString(Global.gameContext, "web_title_rank");
            Bundle bundle = new Bundle();
            bundle.putString("home_page_title", title);
            SingleAPI.showWebViewNotFullScreen(ApiUrls.rankPageUrl, null, bundle);
        }
    }

    public static boolean sendLog(String log) {
        // Skips the isReady check and passes Global.gameContext as it stands, so it relies on
        // initAPI having run.
        return new LogBiz(Global.gameContext).sendLog(log);
    }

    public static void sendLog(int type) {
        UserInfo account = AccountAPI.getCurrentAccount();
        // With no current account an empty token is sent, so the log request still goes out
        // without a login.
        String token = account != null ? account.token.value : "";
        Logger.info("Unity", new GameApiClient(Global.gameContext).sendLog(token, type));
    }

    public static void registerCallback(SDKCallback sdkCallback) {
        // Once set, sendCommitResult sends results to this callback instead of Unity; storing null
        // routes them back to Unity.
        Global.sdkCallback = sdkCallback;
    }

    /**
     * The result goes to the callback given to registerCallback (Java games), otherwise to Unity.
     */
    public static void sendCommitResult(int status, String data) {
        if (Global.sdkCallback != null) {
            Global.sdkCallback.onResult(status, data);
        } else {
            // The data string is wrapped by getJsonString, so a JSON data string arrives nested as
            // an object and any other text arrives as a plain string.
            sendMessageToUnity(CALL_BACK_COMMIT_SCORE_NAME, getJsonString(status, data));
        }
    }

    public static void commitConsumeScore(String score) {
        if (isReady()) {
            UserInfo account = AccountAPI.getCurrentAccount();
            // Three outcomes: with an account and a token the score is committed; with an account
            // but a null token nothing happens; with no account a ConsumeScoreLoginThread is
            // started instead.
            if (account != null) {
                Token token = account.token;
                if (token != null) {
                    new ScoreBiz(Global.gameContext).commitConsumeScore(token, score);
                }
            } else {
                new ConsumeScoreLoginThread().start();
            }
        }
    }

    public static void downloadGamebox() {
        if (isReady()) {
            // Global.apps may not hold this app yet, in which case a GameboxDownloadThread is
            // started instead of opening a download.
            AppInfo app = Global.apps.get(Global.appId);
            if (app != null) {
                SingleAPI.openDownloadOrBrowser(Global.gameContext, app);
            } else {
                new GameboxDownloadThread().start();
            }
        }
    }

    public static void openGamebox() {
        if (isReady()) {
            Context context = Global.gameContext;
            String packageName = Global.GAMEBOX_PKG_NAME;
            // Does not check installation first; isInstallGamebox performs that check separately.
            SysCaller.openApp(packageName, context);
        }
    }

    public static boolean isInstallGamebox() {
        return SysCaller.isInstall(Global.gameContext, Global.GAMEBOX_PKG_NAME);
    }

    public static void initAPI(Activity gameContext, int appId, int type) {
        // The Global fields are assigned before the init thread starts, so that thread sees the
        // context and ids. appId and gameId both receive the same value.
        Global.gameContext = gameContext;
        Global.appId = appId;
        Global.gameId = appId;
        Global.type = type;
        long now = System.currentTimeMillis();
        InitTimeStore.saveInitTime(gameContext, now);
        new SingleInitThread().start();
    }

    public static ApiResult<UserInfo> fastLogin() {
        if (!isReady()) {
            // Returns null rather than an ApiResult when initAPI has not run, so callers must
            // check for null.
            return null;
        }
        return new AccountBiz(Global.gameContext).quickLogin();
    }

    public static String getCurrentAccountJson() {
        return AccountAPI.getCurrentAccountJson();
    }

    public static String getLogInit() {
        return new LogBiz(Global.gameContext).getInitLog();
    }

    public static void showPersonalPage() {
        // Delegates to the deprecated uploadAvatarFromWeb, which opens the avatar upload page.
        SingleAPI.uploadAvatarFromWeb();
    }

    public static void showSharePage(int score) {
        if (isReady()) {
            HashMap<String, String> params = new HashMap<>();
            // The score travels as a string query parameter named "score", packed by
            // openBrowserPage.
            params.put("score", String.valueOf(score));
            SingleAPI.showWebView(ApiUrls.sharePageUrl, params);
        }
    }

    public static void showPlaneActivityPage() {
        if (isReady()) {
            SingleAPI.showWebView(ApiUrls.planeActivityUrl, null);
        }
    }

    public static void showPlaneActivityDetailPage(int type) {
        if (isReady()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(type));
            SingleAPI.showWebView(ApiUrls.planeActivityDetailUrl, params);
        }
    }

    public static void showWarRankPage(int type, String extra) {
        // Unlike the neighbouring page methods, this one has no isReady check, and the page opens
        // full screen with no extra bundle.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        Bundle bundle = null;
        SingleAPI.showWebView(ApiUrls.warRankUrl, params, bundle);
    }

    public static void showItemDetailPage(String data, String extra) {
        HashMap<String, String> params = new HashMap<>();
        params.put("data", data);
        Bundle bundle = new Bundle();
        // These two extras are added to the intent next to the "data" parameter; a null data value
        // is dropped by openBrowserPage.
        bundle.putBoolean("is_show_default", true);
        bundle.putString("default_page_url", "award/shiwu.html");
        SingleAPI.showWebView(ApiUrls.itemDetailUrl, params, bundle);
    }

    // Intentionally does nothing.
    public static void enterCommunity() {
    }

    public static String getPlanData(String callbackName) {
        UserInfo account = AccountAPI.getCurrentAccount();
        String result;
        // Outcomes: a non-empty server result is sent to Unity raw, not wrapped; a null or empty
        // result sends {"status":-3,"data":""}; with no account, status -1 "net error" when
        // offline, otherwise -3 "". The return value is the raw result, which may be null, or ""
        // with no account.
        if (account != null) {
            String token = account.token.value;
            result = new GameApiClient(Global.gameContext).getPlanData(token);
            if (result != null && !"".equals(result)) {
                if (callbackName != null) {
                    SingleAPI.sendMessageToUnity(callbackName, result);
                }
            } else if (callbackName != null) {
                SingleAPI.sendMessageToUnity(callbackName, getJsonString(STATUS_OTHER, ""));
            }
        } else {
            int status;
            String message;
            if (!SysCaller.isNetWorking(Global.gameContext)) {
                status = STATUS_NET_ERROR;
                message = "net error";
            } else {
                message = "";
                status = STATUS_OTHER;
            }
            if (callbackName != null) {
                SingleAPI.sendMessageToUnity(callbackName, getJsonString(status, message));
            }
            result = "";
        }
        return result;
    }

    public static String getUserInfo(String callbackName) {
        // Follows the same flow and status choices as getPlanData, but calls the user-info request
        // instead.
        UserInfo account = AccountAPI.getCurrentAccount();
        String result;
        if (account != null) {
            String token = account.token.value;
            result = new GameApiClient(Global.gameContext).getUserInfo(token);
            if (result != null && !"".equals(result)) {
                if (callbackName != null) {
                    SingleAPI.sendMessageToUnity(callbackName, result);
                }
            } else if (callbackName != null) {
                SingleAPI.sendMessageToUnity(callbackName, getJsonString(STATUS_OTHER, ""));
            }
        } else {
            int status;
            String message;
            if (!SysCaller.isNetWorking(Global.gameContext)) {
                status = STATUS_NET_ERROR;
                message = "net error";
            } else {
                message = "";
                status = STATUS_OTHER;
            }
            if (callbackName != null) {
                SingleAPI.sendMessageToUnity(callbackName, getJsonString(status, message));
            }
            result = "";
        }
        return result;
    }

    /**
     * Example: (-1, "net error") fails to parse as an object and yields {"status":-1,"data":"net
     * error"}; (1, "{\"rank\":[]}") yields {"status":1,"data":{"rank":[]}}. An empty data string
     * also fails parsing and is sent as "". Every failed parse is logged as an error.
     */
    public static String getJsonString(int status, String data) {
        JSONObject result = new JSONObject();
        JSONObject dataObject = null;

        try {
            dataObject = new JSONObject(data);
        } catch (Exception e) {
            Logger.error(e);
        }
        try {
            result.put("status", status);
            if (dataObject == null) {
                // data is not JSON, send it as plain text
                result.put("data", data);
            } else {
                result.put("data", dataObject);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return result.toString();
    }

    public static void showFriendsDialog() {
        SingleAPI.showWebView(ApiUrls.friendsUrl, null);
    }

    public static String getRankData(int rankType, int from, int count, String callbackName) {
        // When not ready, returns "" without sending any Unity message, even if a callback name is
        // given.
        if (!SingleAPI.isReady()) {
            return "";
        }
        ScoreBiz scoreBiz = new ScoreBiz(Global.gameContext);
        UserInfo account = AccountAPI.getCurrentAccount();
        if (account == null) {
            // With no account a RankDataLoginThread is started, and the caller immediately gets
            // "not login" (-2) when online or "net error" (-1) when offline.
            new RankDataLoginThread().start();
            int status;
            String message;
            if (SysCaller.isNetWorking(Global.gameContext)) {
                status = STATUS_NOT_LOGIN;
                message = "not login";
            } else {
                status = STATUS_NET_ERROR;
                message = "net error";
            }
            if (callbackName != null) {
                SingleAPI.sendMessageToUnity(callbackName, getJsonString(status, message));
            }
            return "";
        } else {
            int status;
            String message;
            ApiStatus result = scoreBiz.getRankData(account.token, rankType, from, count);
            // Success requires a non-null result with a positive code; for example code 0 while
            // online is reported as -2 "not login", not as a server error.
            if (result != null && result.code > 0) {
                status = STATUS_SUCCESS;
                message = result.body;
            } else if (SysCaller.isNetWorking(Global.gameContext)) {
                status = STATUS_NOT_LOGIN;
                message = "not login";
            } else {
                status = STATUS_NET_ERROR;
                message = "net error";
            }
            if (result != null) {
                try {
                    // Debug-only count of the "rank" array; a body without that array only logs
                    // the JSONException.
                    Logger.debug("debug", "length " + new JSONObject(result.body).getJSONArray("rank").length());
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
            if (callbackName != null) {
                SingleAPI.sendMessageToUnity(callbackName, getJsonString(status, message));
            } else {
                // With no callback the wrapped JSON is built only to log the rank count; nothing
                // is sent.
                String json = getJsonString(status, message);
                try {
                    Logger.debug("debug", "length "
                            + new JSONObject(json).getJSONObject("data").getJSONArray("rank").length());
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
            // Returns result.body even when the status was not positive.
            return result != null ? result.body : "";
        }
    }

    public static String getRankData(int from, int count, String callbackName) {
        if (!SingleAPI.isReady()) {
            return "";
        }
        UserInfo account = AccountAPI.getCurrentAccount();
        // Uses the account's type as the rank type, or 0 with no account; in that case the
        // four-argument overload starts the login thread and reports a failure.
        int rankType = 0;
        if (account != null) {
            rankType = account.type;
        }
        return SingleAPI.getRankData(rankType, from, count, callbackName);
    }

    public static void showMoreGame(String... urls) {
        if (SingleAPI.isReady()) {
            Context context = Global.gameContext;
            // Only the first URL is used. With no URL: the installed game box opens only if it is
            // not already running; otherwise the download flow runs, as in downloadGamebox.
            if (urls != null && urls.length != 0) {
                Intent intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("home_page_url", urls[0]);
                intent.putExtra("home_page_title", Res.getString(context, "lab_more_game"));
                context.startActivity(intent);
            } else {
                String packageName = Global.GAMEBOX_PKG_NAME;
                if (SysCaller.isInstall(context, packageName)) {
                    if (!Tools.isAppRunning(context, packageName)) {
                        SysCaller.openApp(packageName, context);
                    }
                } else {
                    AppInfo app = Global.apps.get(Global.appId);
                    if (app != null) {
                        SingleAPI.openDownloadOrBrowser(context, app);
                    } else {
                        new MoreGameDownloadThread().start();
                    }
                }
            }
        }
    }

    public static void showTeamDetail(int warId) {
        // No isReady check; the war id is sent as the "war_id" page parameter.
        String url = ApiUrls.teamDetailUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("war_id", String.valueOf(warId));
        SingleAPI.showWebView(url, params);
    }

    public static void showAddFriendPage() {
        SingleAPI.showWebView(ApiUrls.addFriendPageUrl, null);
    }

    public static void showGetAwardPage() {
        SingleAPI.showWebView(ApiUrls.getAwardUrl, null);
    }

    public static void showAwardPage(int type) {
        // Shares awardPageUrl and the prize title with showActivityPage; it differs only in
        // sending the "type" parameter.
        if (isReady()) {
            String title = Res.getString(Global.gameContext, "web_title_prize");
            HashMap<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(type));
            Bundle bundle = new Bundle();
            bundle.putString("home_page_title", title);
            SingleAPI.showWebViewNotFullScreen(ApiUrls.awardPageUrl, params, bundle);
        }
    }

    public static void showActivityPage() {
        if (isReady()) {
            String title = Res.getString(Global.gameContext, "web_title_prize");
            Bundle bundle = new Bundle();
            bundle.putString("home_page_title", title);
            SingleAPI.showWebViewNotFullScreen(ApiUrls.awardPageUrl, null, bundle);
        }
    }

    public static void showAwardDetailPage(int type) {
        String url = ApiUrls.awardDetailUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        SingleAPI.showWebView(url, params, (Bundle) null);
    }

    // Opens Google Play when the app is distributed there and available, otherwise the download page.
    static void openDownloadOrBrowser(Context context, AppInfo app) {
        if (app != null) {
            // The store path needs all three: download type 2, Google Play on the device and a
            // package name. For example, type 2 with a null packageName falls back to opening
            // downloadUrl in a browser.
            if (app.downloadType != 2 || !SysCaller.hasGooglePlay(context) || app.packageName == null) {
                SysCaller.callWebBrowser(context, app.downloadUrl);
            } else {
                Tools.openGooglePlay(context, app.packageName);
            }
        }
    }

    /**
     * Always opens full screen, and only the first bundle is used. A null or empty varargs array
     * leaves the bundle null; both branches make the same call.
     */
    public static void showWebView(String url, HashMap<String, String> params, Bundle... bundles) {
        Bundle bundle = null;
        if (bundles != null) {
            if (bundles.length > 0) {
                bundle = bundles[0];
            }
            SingleAPI.openBrowserPage(url, params, bundle, true);

            return;

        }
        SingleAPI.openBrowserPage(url, params, bundle, true);
    }


    /**
     * Builds the BrowserActivity intent. Global.gameContext is the Activity given to initAPI,
     * which lets startActivity run without a new-task flag.
     */
    private static void openBrowserPage(String url, HashMap<String, String> params, Bundle bundle, boolean fullScreen) {
        Context context = Global.gameContext;
        Intent intent = new Intent(context, BrowserActivity.class);
        // Without full screen the "screen" extra is absent altogether rather than set to another
        // value.
        if (fullScreen) {
            intent.putExtra("screen", "full_screen");
        }
        if (params != null && !params.isEmpty()) {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            // Keys and values are appended in the same pass and skipped together when either is
            // null, so index i of "param_key" always pairs with index i of "param_values". HashMap
            // iteration order is unspecified, so the pairs have no fixed order.
            Iterator<String> iterator = params.keySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String value = params.get(key);
                        if (key != null && value != null) {
                            keys.add(key);
                            values.add(value);
                        }
                    } catch (Exception e) {
                        Logger.debug("debug", e.toString());
                    }
                }
            }
            // Both lists always have the same size, so this is true exactly when at least one pair
            // survived.
            if (keys.size() > 0 && values.size() > 0) {
                intent.putStringArrayListExtra("param_key", keys);
                intent.putStringArrayListExtra("param_values", values);
            }
        }
        intent.putExtra("home_page_url", url);
        if (bundle != null) {
            // The bundle is applied after "home_page_url", so a bundle carrying that key replaces
            // the URL.
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void showWebViewNotFullScreen(String url, HashMap<String, String> params, Bundle bundle) {
        // Omits the "screen" extra, so the page is not marked full screen.
        SingleAPI.openBrowserPage(url, params, bundle, false);
    }

    @Deprecated
    public static void uploadAvatarFromWeb() {
        if (isReady()) {
            HashMap<String, String> params = new HashMap<>();
            SingleAPI.showWebView(ApiUrls.uploadAvatarUrl, params);
        }
    }

    public static void showMyTeam() {
        SingleAPI.showWebView(ApiUrls.myTeamUrl, null);
    }

    public static void showWebViewByDialog(String url, HashMap<String, String> params, boolean fullScreen, Bundle... bundles) {
        Bundle bundle = null;
        // Only the first bundle is used; the fullScreen flag is handed to DialogStartRunnable
        // rather than stored in the intent.
        if (bundles != null && bundles.length > 0) {
            bundle = bundles[0];
        }
        SingleAPI.openDialogPage(url, params, bundle, fullScreen);
    }

    public static void showWebViewByDialog(String url, HashMap<String, String> params, Bundle... bundles) {
        Bundle bundle = null;
        if (bundles != null && bundles.length > 0) {
            bundle = bundles[0];
        }
        // The same as the overload above, with fullScreen fixed to false.
        SingleAPI.openDialogPage(url, params, bundle, false);
    }

    private static void openDialogPage(String url, HashMap<String, String> params, Bundle bundle, boolean fullScreen) {
        Context context = Global.gameContext;
        // The intent names no component class; it only carries the extras that DialogStartRunnable
        // receives together with the context.
        Intent intent = new Intent();
        if (params != null && !params.isEmpty()) {
            ArrayList<String> keys = new ArrayList<>();
            ArrayList<String> values = new ArrayList<>();
            Iterator<String> iterator = params.keySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        String value = params.get(key);
                        if (key != null && value != null) {
                            keys.add(key);
                            values.add(value);
                        }
                    } catch (Exception e) {
                        Logger.debug("debug", e.toString());
                    }
                }
            }
            if (keys.size() > 0 && values.size() > 0) {
                intent.putStringArrayListExtra("param_key", keys);
                intent.putStringArrayListExtra("param_values", values);
            }
        }
        intent.putExtra("home_page_url", url);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Posting to the UI thread lets background threads call this; if the context is not an
        // Activity, nothing is shown and nothing is logged.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new DialogStartRunnable(context, intent, fullScreen));
        }
    }

    public static void sendMessageToUnity(String callbackName, String message) {
        try {
            // Messages always go to the Unity object "SDKLinkUI". A null or empty callback name is
            // only logged, and exceptions thrown by the send are logged and swallowed so callers
            // keep running.
            if (callbackName != null && !"".equals(callbackName)) {
                Logger.info("Unity", "send msg to " + callbackName + " and message is " + message);
                UnityPlayer.UnitySendMessage("SDKLinkUI", callbackName, message);
                Logger.info("Unity", "send finish ");
            } else {
                Logger.info("Unity", "callbackName is null");
            }
        } catch (Exception e) {
            Logger.info("Unity", "send error " + e.toString());
            e.printStackTrace();
        }
    }

    public static void sendMessageToUnity(String objectName, String callbackName, String message) {
        try {
            // The same as the two-argument form, but the caller picks the Unity object name, which
            // is not checked for null or empty.
            if (callbackName != null && !"".equals(callbackName)) {
                Logger.info("Unity", "send msg to " + callbackName + " and message is " + message);
                UnityPlayer.UnitySendMessage(objectName, callbackName, message);
                Logger.info("Unity", "send finish ");
            } else {
                Logger.info("Unity", "callbackName is null");
            }
        } catch (Exception e) {
            Logger.info("Unity", "send error " + e.toString());
            e.printStackTrace();
        }
    }

}
