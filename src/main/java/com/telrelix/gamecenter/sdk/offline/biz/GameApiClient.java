/*
 * Business-layer wrapper that maps each SDK call onto one request of the api2 GameApiClient, and
 * often turns JSON replies into strings. Three checks run locally: installed packages, including a
 * fixed list of cheat tools, and the login type read from an assets properties file. Some methods
 * take the token from their caller, while others read SdkAPI.getToken at call time.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.account.UserMsg;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.SysCaller;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 功能描述：游戏服务调用（业务层），每个方法对应 api2.GameApiClient 的一个请求，
 * isInstallXiu、isPackageInstalled、getLoginType 为本地判断，不访问网络。
 */
public final class GameApiClient {

	// 常见的作弊/修改器应用包名
	private static final String[] CHEAT_PACKAGES = { "com.huluxia.gametools", "org.sbtools.gamehack",
			"com.cih.game_cih", "cn.maocai.gamekiller", "com.xxAssistant", "cc.madkite.freedom",
			"com.chelpus.lackypatch" };

	private Context context;
	/**
	 * This is the network client behind every request method here, built with the same context.
	 */
	private com.telrelix.gamecenter.sdk.offline.api2.GameApiClient client;

	public GameApiClient(Context context) {
		this.context = context;
		this.client = new com.telrelix.gamecenter.sdk.offline.api2.GameApiClient(context);
	}

	private static String text(JSONObject json) {
		// Maps a null reply to an empty string, so callers of shareApp and getPacksList never
		// receive null.
		return json == null ? "" : json.toString();
	}

	/**
	 * 是否安装了作弊软件
	 */
	public boolean isInstallXiu() {
		// The check stops at the first installed package from the list, logs it and returns true,
		// and returns false only if none is found.
		for (String pkg : CHEAT_PACKAGES) {
			if (SysCaller.isInstall(context, pkg)) {
				Logger.debug("GameApiClient", "cheat app installed: " + pkg);
				return true;
			}
		}
		return false;
	}

	public boolean isPackageInstalled(String pkg) {
		return SysCaller.isInstall(context, pkg);
	}

	/**
	 * 登录类型：cha.chg 中的 loginType，没有时为0
	 */
	public int getLoginType() {
		InputStream is = null;
		try {
			is = context.getAssets().open("cha.chg");
			Properties p = new Properties();
			p.load(is);
			// A missing key defaults to "0" and is trimmed, while a missing file or a non-numeric
			// value falls into the catch and also gives 0.
			return Integer.parseInt(p.getProperty("loginType", "0").trim());
		} catch (Exception e) {
			Logger.logException(e);
			return 0;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String commonMethod(String key, String value, String token) {
		return client.postWithParams(key, value, token);
	}

	public String setKeyValue(String key, String value) {
		// setKeyValue and updateKeyValue use the token current when they are called, not one the
		// caller passes.
		return client.saveKeyValue(key, value, SdkAPI.getToken());
	}

	public String updateKeyValue(String key, String value) {
		return client.updateKeyValue(key, value, SdkAPI.getToken());
	}

	public String getCDKey(String token, String cdkey) {
		return client.redeemCdKey(token, cdkey);
	}

	public String updateNickName(String token, String nick) {
		return client.updateNickname(token, nick);
	}

	public JSONObject updateLevel(String token, int level) {
		return client.fetchLevelReward(token, level);
	}

	public JSONObject updateVip(String token, int level) {
		return client.fetchVipInfo(token, level);
	}

	public JSONObject getGameInfo(String token, String uid) {
		return client.fetchFriendProfile(token, uid);
	}

	public String addRankData(String token, String maxScore) {
		return client.submitScore(token, maxScore);
	}

	public String addRankDataNew(String token, String json) {
		return client.submitRankScore(token, json);
	}

	public String getRankList() {
		return client.fetchRanking();
	}

	public String getUserInfo(String token) {
		return client.queryAccount(token);
	}

	/**
	 * 未处理（state为0）的邮件（用户消息）条数，saveUserMsg 记过的不算
	 */
	public int getUserMsgList(String token) {
		int count = 0;
		// For example, messages with states 0, 1 and 0 give a count of 2, and any state other than
		// 0 is skipped.
		for (UserMsg msg : UserMsg.parse(client.fetchMessages(token))) {
			if (msg.state == 0) {
				count++;
			}
		}
		return count;
	}

	public String getRecharge() {
		return client.fetchRecentRecords(SdkAPI.getToken());
	}

	public String getLogInit() {
		// The log init is built locally by LogBiz and makes no client request.
		return new LogBiz(context).getInitLog();
	}

	public String getPlanData(String token) {
		return client.fetchTaskList(token);
	}

	public String sendLog(String token, int type) {
		// The int type is sent as its decimal string, so type 5 goes as "5".
		return client.fetchTypeInfo(token, String.valueOf(type));
	}

	public String getModelConfig(String token, String key) {
		return client.fetchTypeDetail(token, key);
	}

	public String getPuzzlePieces(String token) {
		return client.fetchCounters(token);
	}

	public String getRate(String token, String data) {
		return client.fetchTypeStatus(token, data);
	}

	public String putMyReward(String token, String data) {
		return client.submitDataBlob(token, data);
	}

	public String rechargeGoods(String token, String goodsId, String data) {
		// The client takes these arguments in a different order, data first, then goodsId, then
		// token.
		return client.submitData(data, goodsId, token);
	}

	public String addRechargeLog(String token, String data) {
		return client.uploadData(token, data);
	}

	public String getPkUserCount(String token) {
		return client.fetchUserStatus(token);
	}

	public String pkBaomin(String token, String data) {
		return client.submitPoints(token, data);
	}

	public String getAddRank(String token, String rankId) {
		return client.fetchTypedRecords(token, rankId);
	}

	public String getScoreList(String token, String data) {
		return client.fetchRecordsByType(token, data);
	}

	public String addPkScore(String token, String data) {
		return client.submitOfflineScore(token, data);
	}

	public String birdAd() {
		// birdAd asks for type "1" and birdBigAd for type "2", and nothing else tells the two
		// apart.
		return client.fetchByType("1");
	}

	public String birdBigAd() {
		return client.fetchByType("2");
	}

	public String getActionData() {
		return client.fetchNotice();
	}

	public String shareApp(String data) {
		// The reply is converted through text, so a failed request returns an empty string.
		return text(client.fetchShareInfo());
	}

	public String getPacksList() {
		// The gift info is fetched with the current SdkAPI token, and a null reply becomes an
		// empty string.
		return text(client.fetchGiftInfo(SdkAPI.getToken()));
	}
}
