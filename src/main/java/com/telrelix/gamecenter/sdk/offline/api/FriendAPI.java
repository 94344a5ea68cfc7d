/*
 * Forwards friend, login, registration and game-data calls to the FriendBiz singleton, always
 * passing the shared Global.gameContext. Because of that, init or initAPI must run before any
 * other method. initAPI also stores the app id and login type in globals, sets up caching and
 * error logging, and starts a background InitThread. After a successful login, quick registration
 * or registration, the current token and uid are pushed into the activity, mail and activity-list
 * managers. getToken and getUid read the current account and return an empty string when there is
 * none.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.biz.FriendBiz;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityDataManager;
import com.telrelix.gamecenter.sdk.offline.biz.ActivityListHolder;
import com.telrelix.gamecenter.sdk.offline.biz.ErrorLogger;
import com.telrelix.gamecenter.sdk.offline.biz.GameApiClient;
import com.telrelix.gamecenter.sdk.offline.biz.MailManager;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.utils.CacheManager;
import com.telrelix.gamecenter.sdk.offline.utils.InitTimeStore;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.WeakHashMap;

/**
 * 用于加好友、查找、删除
 */
public class FriendAPI {

    /**
     * Holds one Handler per Activity so that repeated initAPI calls reuse it. The weak keys let an
     * entry drop once its Activity is no longer strongly referenced.
     */
    private static final WeakHashMap<Activity, Handler> handlerMap = new WeakHashMap<Activity, Handler>();

    /**
     * 在游戏上下文中显示短提示
     */
    static void showToast(String msg) {
        // Uses Global.gameContext, so this needs init or initAPI to have set it first.
        Toast.makeText(Global.gameContext, msg, Toast.LENGTH_SHORT).show();
    }

    public String addFriend(String url, String params, String method) {
        return FriendBiz.getInstance(Global.gameContext).addFriend(url, params, method);
    }

    public String findFriend(String url, String params, String method) {
        return FriendBiz.getInstance(Global.gameContext).blockFriend(url, params, method);
    }

    public String dropFriend(String url, String params, String method) {
        return FriendBiz.getInstance(Global.gameContext).removeFriend(url, params, method);
    }

    /**
     * 游戏数据
     */
    public static String getGameData() {
        // Makes the same submitToken call as saveGameData, but with empty data, and returns the
        // result.
        return FriendBiz.getInstance(Global.gameContext).submitToken(getToken(), "");
    }

    public static String getFriendList(String url, String params) {
        return FriendBiz.getInstance(Global.gameContext).getFriendGameInfo(url, params);
    }

    public static String getUid() {
        UserInfo user = Global.curAccount;
        // Falls back to the last account stored locally when no account is current in memory.
        if (user == null)
            user = new AccountBiz(Global.gameContext).getLocalLastAccount();
        if (user != null) return String.valueOf(user.id);
        return "";
    }

    public static void init(Context context) {
        // Sets only the shared context, unlike initAPI, which also configures ids, caching,
        // logging and the InitThread.
        Global.gameContext = context;
    }

    /**
     * sdk初始化
     * 
     * @param context
     *            上下文
     * @param appId
     *            appId
     */
    public static void initAPI(Activity context, int appId) {
        // The context is set first because ErrorLogger.init below reads Global.gameContext rather
        // than the parameter.
        Global.gameContext = context;
        Logger.info("FriendAPI", (context == null ? "null" : "not null") + " init start + appId = " + appId);
        Handler handler = handlerMap.get(context);
        if (handler == null) {
            // The context must be non-null here: its main looper is read even though the log line
            // above allows for null.
            handler = new FriendMessageHandler(context.getMainLooper());
            handlerMap.put(context, handler);
        }
        handler.sendEmptyMessage(13);

        Logger.info("FriendAPI", "init start");
        // The same appId value is stored as both the app id and the game id.
        Global.appId = appId;
        Global.gameId = appId;
        Global.type = 1;
        Global.loginType = new GameApiClient(context).getLoginType();
        Constants.curDeveloperType = 0;
        CacheManager.init(context);
        InitTimeStore.saveInitTime(context, System.currentTimeMillis());
        ErrorLogger.getInstance().init(Global.gameContext);
        // Started after every global above is set, so the thread sees the finished configuration.
        new InitThread().start();
        Logger.info("FriendAPI", "init end");

    }

    /**
     * 登录
     * 
     * @param account
     * @param passwd
     */
    public static UserInfo login(String account, String passwd) {
        UserInfo user = FriendBiz.getInstance(Global.gameContext).login(account, passwd);
        // A null user means the login did not succeed, and none of the managers are touched.
        if (user != null) {
            // The token and uid are read after the login call, so they reflect the account state
            // it leaves behind.
            ActivityDataManager.getInstance(Global.gameContext).setToken(getToken());
            MailManager.getInstance().setToken(getToken());
            ActivityListHolder.getInstance(Global.gameContext).setUid(getUid());
        }
        return user;
    }

    /**
     * 快速注册
     */
    public static UserInfo quickReg() {
        UserInfo user = FriendBiz.getInstance(Global.gameContext).loginByDevice();
        if (user != null) {
            ActivityDataManager.getInstance(Global.gameContext).setToken(getToken());
            MailManager.getInstance().setToken(getToken());
            ActivityListHolder.getInstance(Global.gameContext).setUid(getUid());
        }
        return user;
    }

    /**
     * 账号注册
     * 
     * @param account
     * @param passwd
     */
    public static UserInfo reg(String account, String passwd) {
        UserInfo user = FriendBiz.getInstance(Global.gameContext).getAccount(account, passwd);
        if (user != null) {
            ActivityDataManager.getInstance(Global.gameContext).setToken(getToken());
            MailManager.getInstance().setToken(getToken());
            ActivityListHolder.getInstance(Global.gameContext).setUid(getUid());
        }
        return user;
    }

    /**
     * 保存游戏数据
     * 
     * @param data
     */
    public static void saveGameData(String data) {
        // The result is discarded, whereas getGameData returns it.
        FriendBiz.getInstance(Global.gameContext).submitToken(getToken(), data);
    }

    public static String getToken() {
        UserInfo user = AccountAPI.getCurrentAccount();
        // Uses AccountAPI's current account, whereas getUid reads Global.curAccount and falls back
        // to the local store.
        if (user != null) return user.token.value;
        return "";
    }
}
