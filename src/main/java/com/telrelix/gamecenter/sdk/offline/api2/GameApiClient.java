/*
 * Wraps game-center server endpoints in methods that each build a list of form parameters, post it
 * to an address from ApiUrls through HttpClientUtil, and return the reply. All methods but
 * fetchStartupConfig start from the inherited getBaseParams() and append their own name/value
 * pairs, so the base fields come before the call-specific ones in every request. Methods that use
 * postJSON return either the JSONObject or its JSON text, while methods that use postString pass
 * the reply text through as received. Exceptions raised inside each try block are swallowed:
 * String methods then return an empty string, JSONObject methods return null, and void methods
 * give the caller no sign of failure.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.DataEncoder;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields, so a request carries only its arguments plus what the inherited
 * getBaseParams() or buildParams() supplies.
 */
public final class GameApiClient extends BaseNetApi {

	/**
	 * The Context goes straight to BaseNetApi; this class keeps no reference of its own.
	 */
	public GameApiClient(Context ctx) {
		super(ctx);
	}

	/**
	 * 获取设备唯一码
	 */
	public String getDeviceUuid() {
		// Built outside the try, so an exception while collecting the base parameters reaches the
		// caller rather than turning into the empty-string result.
		ArrayList<BasicNameValuePair> params = getBaseParams();
		// Stays empty when the post throws. A null reply would make toString throw, and that
		// exception lands in the same catch.
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.DEVICE_UUID, params);
			// The parsed reply is turned back into JSON text, so callers get a string they must
			// parse again.
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 根据类型获取
	 */
	public String fetchByType(String type) {
		List<BasicNameValuePair> params = getBaseParams();
		// The type argument is put into the pair unchanged, with no check for null or empty.
		params.add(new BasicNameValuePair("type", type));
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_BY_TYPE, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 根据id获取，token为空时不提交token
	 */
	public String fetchItemById(String token, int id) {
		String result = "";

		try {
			List<BasicNameValuePair> params = getBaseParams();
			// Only a null token is skipped; an empty string is still sent as token with an empty
			// value. Example: fetchItemById(null, 7) posts the base fields plus id=7 and nothing
			// else.
			if (token != null) {
				params.add(new BasicNameValuePair("token", token));
			}
			// The int is sent as its decimal text, so -3 goes out as "-3".
			params.add(new BasicNameValuePair("id", String.valueOf(id)));
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_ITEM_BY_ID, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 兑换CDKey
	 */
	public String redeemCdKey(String token, String cdkey) {
		// Parameters are assembled before the try, so a failure in getBaseParams() propagates to
		// the caller instead of yielding "".
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("cdkey", cdkey));
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.REDEEM_CDKEY, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 提交手机绑定
	 */
	public String submitPhoneBinding(String token, String phoneNum,
			String redeemCode) {
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("phone", phoneNum));
		// The redeemCode argument travels under the key data, not under a name of its own.
		params.add(new BasicNameValuePair("data", redeemCode));
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.SUBMIT_PHONE_BINDING, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 提交订单
	 * 
	 * @param gid
	 *            作为gid提交
	 * @param payChannel
	 *            作为data提交
	 * @param payType
	 *            作为payLimit提交
	 * @param fee
	 *            作为type提交
	 * @param token
	 *            作为token提交
	 */
	public String submitPayOrder(String gid, String payChannel, String payType,
			int fee, String token) {
		String result = "";
		try {
			// The argument names differ from the keys they are sent under. Example:
			// submitPayOrder("g1", "c", "p", 600, "t") sends gid=g1, data=c, payLimit=p, type=600
			// and token=t after the base fields.
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("gid", gid));
			params.add(new BasicNameValuePair("data", payChannel));
			params.add(new BasicNameValuePair("payLimit", payType));
			params.add(new BasicNameValuePair("type", String.valueOf(fee)));
			params.add(new BasicNameValuePair("token", token));
			// Uses postString, so the body comes back unparsed. On any exception the stack trace
			// is only printed and the empty string is returned.
			result = HttpClientUtil.postString(ApiUrls.SUBMIT_PAY_ORDER,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The reply is discarded and failures only print a stack trace, so a caller cannot tell
	 * whether the event was recorded.
	 */
	public void reportEvent(String token, int id, int type) {
		// The debug line is tagged "HttpClientUtil", so it shows up under that tag rather than
		// under this class.
		Logger.logDebug("HttpClientUtil", "(id = " + id + ") (type = " + type
				+ ")");
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("id", String.valueOf(id)));
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("type", String.valueOf(type)));
			HttpClientUtil.postJSON(ApiUrls.REPORT_EVENT, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to the same REPORT_EVENT address as reportEvent, adding a fourth field named param.
	 * The debug output labels that value "times".
	 */
	public void reportEventWithParam(String token, int id, int type, int param) {
		try {
			Logger.logDebug("HttpClientUtil", "(id = " + id + ") (type = "
					+ type + ") (times= " + param + ")");
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("id", String.valueOf(id)));
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("type", String.valueOf(type)));
			params.add(new BasicNameValuePair("param", String.valueOf(param)));
			HttpClientUtil.postJSON(ApiUrls.REPORT_EVENT, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上报游戏在线时长
	 */
	public void reportPlayTime(String token, long time) {
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// The long is sent as plain decimal text; this method does no unit conversion.
			params.add(new BasicNameValuePair("time", String.valueOf(time)));
			HttpClientUtil.postJSON(ApiUrls.REPORT_PLAY_TIME, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户账户信息
	 */
	public String queryAccount(String token) {
		// token is the only field added to the base parameters. A failure building them happens
		// before the try and reaches the caller.
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.QUERY_ACCOUNT, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 兑换码兑换
	 */
	public String exchangeCdKey(String token, String redeemCode) {
		// Sends the same token and cdkey fields as redeemCdKey and differs only in posting to
		// EXCHANGE_CDKEY.
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("cdkey", redeemCode));
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.EXCHANGE_CDKEY, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 存数据
	 */
	public String saveKeyValue(String key, String value, String token) {
		String result = "";
		try {
			// saveKeyValue and updateKeyValue send identical key, value and token fields and
			// differ only in the target address.
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("key", key));
			params.add(new BasicNameValuePair("value", value));
			params.add(new BasicNameValuePair("token", token));
			// The raw reply text is returned as received; a failed post leaves "" after the stack
			// trace is printed.
			result = HttpClientUtil.postString(ApiUrls.SAVE_KEY_VALUE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取等级奖励
	 */
	public JSONObject fetchLevelReward(String token, int level) {
		// Stays null when the post fails, so callers must check for null before reading the
		// reward.
		JSONObject result = null;

		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("level", String.valueOf(level)));
			// The parsed object is handed back directly instead of being converted to text.
			result = HttpClientUtil.postJSON(ApiUrls.FETCH_LEVEL_REWARD, params);
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 取广播公告
	 */
	public String fetchNotice() {
		// Sends only the base parameters, with no token or other field added.
		ArrayList<BasicNameValuePair> params = getBaseParams();
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_NOTICE, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 取邮件列表，token为空时不提交token
	 */
	public String fetchMessages(String token) {
		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			// Same rule as fetchItemById: only null omits the token, while an empty string is
			// still sent.
			if (token != null) {
				params.add(new BasicNameValuePair("token", token));
			}

			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_MESSAGES, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 提交某个成绩到排行榜
	 */
	public String submitScore(String token, String score) {
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("score", score));
		String result = "";

		try {
			// Unlike its neighbours, this method posts with postString, so the result is the reply
			// text as received; errors go through Logger.logError.
			result = HttpClientUtil.postString(ApiUrls.SUBMIT_SCORE, params);
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 更新数据
	 */
	public String updateKeyValue(String key, String value, String token) {
		String result = "";

		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("key", key));
			params.add(new BasicNameValuePair("value", value));
			params.add(new BasicNameValuePair("token", token));
			result = HttpClientUtil.postString(ApiUrls.UPDATE_KEY_VALUE,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取VIP信息
	 */
	public JSONObject fetchVipInfo(String token, int fee) {
		JSONObject result = null;

		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// The fee argument is sent under the key vip, as its decimal text.
			params.add(new BasicNameValuePair("vip", String.valueOf(fee)));
			result = HttpClientUtil.postJSON(ApiUrls.FETCH_VIP_INFO, params);
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 获取好友列表
	 */
	public String fetchFriends() {
		ArrayList<BasicNameValuePair> params = getBaseParams();
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_FRIENDS, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 提交编码后的积分到积分排行
	 */
	public String submitRankScore(String token, String Score_top) {
		// The list and the encoding below are both built outside the try, so exceptions from
		// either reach the caller.
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));

		// Logs the score before encoding, and the encoded value on the following line, at debug
		// level.
		Logger.logDebug("addRankscore", Score_top);
		// String.valueOf on a String returns the same text, or "null" when the argument is null.
		// That text is then passed through DataEncoder.encode before it is sent as score.
		String res = DataEncoder.encode(String.valueOf(Score_top));
		Logger.logDebug("addRankscore2", res);

		params.add(new BasicNameValuePair("score", res));
		// isScore is fixed at "2" here and in submitEncodedData, which encodes its data the same
		// way.
		params.add(new BasicNameValuePair("isScore", "2"));
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.SUBMIT_RANK_SCORE, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 提交数据
	 */
	public String submitData(String dataStr, String dataType, String token) {
		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("data", dataStr));
			params.add(new BasicNameValuePair("type", dataType));
			params.add(new BasicNameValuePair("token", token));
			result = HttpClientUtil.postString(ApiUrls.SUBMIT_DATA, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 上报分数
	 */
	public void reportScore(String token, int score) {
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("score", String.valueOf(score)));
			HttpClientUtil.postJSON(ApiUrls.REPORT_SCORE, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取排行榜
	 */
	public String fetchRanking() {
		// Sends only the base parameters; failures are logged and give "".
		ArrayList<BasicNameValuePair> params = getBaseParams();
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_RANKING, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 取任务列表，token为空时不提交token
	 */
	public String fetchTaskList(String token) {
		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			if (token != null) {
				params.add(new BasicNameValuePair("token", token));
			}

			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_TASK_LIST, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 提交积分
	 * 
	 * @param score
	 *            作为score提交
	 */
	public String submitPoints(String token, String score) {
		// Sends the same token and score fields as submitScore, but to SUBMIT_POINTS. It parses
		// the reply as JSON and returns it as re-serialized text.
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("score", score));
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.SUBMIT_POINTS, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 提交支付限制数据
	 * 
	 * @param data
	 *            作为data提交
	 * @param payLimit
	 *            作为payLimit提交
	 * @param token
	 *            作为token提交
	 */
	public String storePayLimitData(String data, String payLimit, String token) {
		String result = "";
		try {
			// storePayLimitData and requestPayLimitData send the same data, payLimit and token
			// fields. This method returns the raw reply text, while the other returns a parsed
			// object or null.
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("data", data));
			params.add(new BasicNameValuePair("payLimit", payLimit));
			params.add(new BasicNameValuePair("token", token));
			result = HttpClientUtil.postString(ApiUrls.STORE_PAY_LIMIT_DATA,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取用户余额
	 */
	public String fetchBalance() {
		// Sends only the base parameters; no token is added, although other account calls add one.
		ArrayList<BasicNameValuePair> params = getBaseParams();
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_BALANCE, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 按类型获取记录
	 */
	public String fetchTypedRecords(String token, String type) {
		// fetchTypedRecords, fetchTypeStatus, fetchRecordsByType and fetchTypeDetail all send
		// token and type and differ only in the address. Here the list is built before the try.
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("type", type));
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_TYPED_RECORDS, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 取用户详情
	 */
	public JSONObject fetchUserDetail(String token) {
		// Null on failure; the error goes to Logger.logError, not to a printed stack trace.
		JSONObject result = null;
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			result = HttpClientUtil.postJSON(ApiUrls.FETCH_USER_DETAIL, params);
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 获取支付限制数据
	 * 
	 * @param data
	 *            作为data提交
	 * @param payLimit
	 *            作为payLimit提交
	 * @param token
	 *            作为token提交
	 */
	public JSONObject requestPayLimitData(String data, String payLimit,
			String token) {
		// Stays null when the post throws; the exception is only printed.
		JSONObject result = null;
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("data", data));
			params.add(new BasicNameValuePair("payLimit", payLimit));
			params.add(new BasicNameValuePair("token", token));
			result = HttpClientUtil.postJSON(
					ApiUrls.REQUEST_PAY_LIMIT_DATA, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 取启动页配置
	 */
	public String fetchStartupConfig() {
		// Alone in this class, this method builds its parameters with buildParams, passing the
		// target address, instead of using getBaseParams(). It does so outside the try, so that
		// call's exceptions reach the caller.
		ArrayList<BasicNameValuePair> params = buildParams(ApiUrls.FETCH_STARTUP_CONFIG);
		String result = "";

		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_STARTUP_CONFIG, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}

		return result;
	}

	/**
	 * 钱包面板
	 */
	public String fetchWallet(String token) {
		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			// token is added inside the try here, so a failure while building parameters is logged
			// and yields "".
			params.add(new BasicNameValuePair("token", token));
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_WALLET, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 设置昵称
	 */
	public String updateNickname(String token, String nickname) {
		// The nickname is sent unchanged; length and content are not checked here.
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("nickname", nickname));
		String result = "";
		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.UPDATE_NICKNAME, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 统一上报，params_s为JSON对象字符串，其中每个键值都作为参数提交
	 */
	public String postWithParams(String url, final String params_s, String token) {
		String result = "";
		try {
			// token is added before the extra pairs. If params_s also has a token key, the request
			// carries two token pairs.
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));

			// An empty string skips parsing, sending only the base fields and token. A null
			// params_s is not equal to "" and goes to the JSONObject constructor; any exception
			// there is caught and the method returns "".
			if (!"".equals(params_s)) {
				final JSONObject json_pars = new JSONObject(params_s);
				final JSONArray arry = json_pars.names();
				// names() can give null for an object with no keys, and the guard maps that to a
				// length of 0 so nothing extra is added.
				final int len = arry == null ? 0 : arry.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						String key = arry.getString(i);
						// Example: params_s {"lv":"3","mode":"x"} appends lv=3 and mode=x after
						// token, in the order names() lists them. Only top-level keys are read.
						String value = json_pars.getString(key);
						params.add(new BasicNameValuePair(key, value));
					}
				}
			}

			// The url argument is joined to BASE_URL by plain concatenation with no separator
			// added, so any leading or missing slash in url carries straight into the address.
			result = HttpClientUtil.postString(ApiUrls.BASE_URL
					+ url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 绑定手机
	 */
	public String bindPhone(String token, String phone) {
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		// The phone argument is sent unchanged under the key phone, alongside token.
		params.add(new BasicNameValuePair("phone", phone));
		String result = "";
		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(ApiUrls.BIND_PHONE,
					params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 获取设置页SDK面板设置
	 */
	public JSONObject fetchSettings() {
		// Null on failure; callers must check before reading any setting.
		JSONObject jsonObject = null;
		try {
			ArrayList<BasicNameValuePair> params = getBaseParams();
			jsonObject = HttpClientUtil.postJSON(ApiUrls.FETCH_SETTINGS,
					params);
		} catch (Exception e) {
			Logger.logError(e);
		}
		return jsonObject;
	}

	/**
	 * 检测新手礼包状态
	 */
	public JSONObject fetchGiftInfo(String token) {
		// Stays null when the post fails; unlike fetchSettings, the exception is printed rather
		// than logged.
		JSONObject jsonObject = null;
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			jsonObject = HttpClientUtil.postJSON(ApiUrls.FETCH_GIFT_INFO,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * 获取充值列表
	 */
	public String fetchRecentRecords(String token) {
		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// The page size is fixed at "50" here, unlike fetchLimitedList, where the caller
			// passes it.
			params.add(new BasicNameValuePair("limit", "50"));
			result = HttpClientUtil.postString(ApiUrls.FETCH_RECENT_RECORDS,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交成绩到离线排行榜
	 */
	public String submitOfflineScore(String token, String score) {
		// Sends the same token and score fields as submitScore but posts to SUBMIT_OFFLINE_SCORE
		// and parses the reply.
		List<BasicNameValuePair> params = getBaseParams();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("score", score));
		String result = "";
		try {
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.SUBMIT_OFFLINE_SCORE, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 获取离线服务信息
	 */
	public JSONObject fetchOfflineInfo() {
		JSONObject jsonObject = null;
		try {
			ArrayList<BasicNameValuePair> params = getBaseParams();
			// Sends only the base parameters; the result is null when the post throws.
			jsonObject = HttpClientUtil.postJSON(ApiUrls.FETCH_OFFLINE_INFO,
					params);
		} catch (Exception e) {
			Logger.logError(e);
		}
		return jsonObject;
	}

	/**
	 * 获取Gcenter状态
	 */
	public String fetchUserStatus(String token) {
		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// Returns the reply text as received, or "" after a printed stack trace.
			result = HttpClientUtil.postString(ApiUrls.FETCH_USER_STATUS,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提交编码后的数据
	 */
	public String submitEncodedData(String token, String data) {
		String res;
		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// Encoded the same way as the score in submitRankScore, but inside the try, so an
			// encoding failure is logged and yields "". The encoded value goes out under data
			// rather than score.
			res = DataEncoder.encode(String.valueOf(data));
			params.add(new BasicNameValuePair("data", res));
			params.add(new BasicNameValuePair("isScore", "2"));
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.SUBMIT_ENCODED_DATA, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 获取分享图片和内容
	 */
	public JSONObject fetchShareInfo() {

		JSONObject result = null;

		try {
			ArrayList<BasicNameValuePair> params = getBaseParams();
			// Base parameters only; the parsed object is returned as is, or null after a printed
			// stack trace.
			result = HttpClientUtil
					.postJSON(ApiUrls.FETCH_SHARE_INFO, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取游戏互通公告
	 */
	public String fetchAnnouncements() {

		String result = "";

		try {
			ArrayList<BasicNameValuePair> params = getBaseParams();
			// Base parameters only, posted with postString, so the announcement body comes back as
			// raw text.
			result = HttpClientUtil.postString(ApiUrls.FETCH_ANNOUNCEMENTS,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取列表，条数由调用方指定
	 */
	public String fetchLimitedList(String limit) {

		String result = "";

		try {
			List<BasicNameValuePair> params = getBaseParams();
			// The caller's text is sent as the limit without any check that it is numeric.
			params.add(new BasicNameValuePair("limit", limit));
			result = HttpClientUtil.postString(ApiUrls.FETCH_LIMITED_LIST, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 意见反馈
	 */
	public String submitFeedback(String token, String data) {

		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// The feedback text is sent unchanged under the key data. The reply is parsed and
			// returned as JSON text.
			params.add(new BasicNameValuePair("data", data));
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.SUBMIT_FEEDBACK, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 获取计数类型数据
	 */
	public String fetchCounters(String token) {

		String result = "";

		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// Returns the raw reply rather than parsed JSON; failures print a stack trace and give
			// "".
			result = HttpClientUtil.postString(ApiUrls.FETCH_COUNTERS, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 检测各类数字状态
	 */
	public String fetchTypeStatus(String token, String type) {
		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// Sends the same token and type pair as fetchTypedRecords, but to FETCH_TYPE_STATUS.
			params.add(new BasicNameValuePair("type", type));
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_TYPE_STATUS, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 获取行为记录
	 */
	public String fetchRecordsByType(String token, String type) {
		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// The same token and type fields again, posted to FETCH_RECORDS_BY_TYPE.
			params.add(new BasicNameValuePair("type", type));
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_RECORDS_BY_TYPE, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 获取用户资料
	 */
	public JSONObject fetchUserProfile(String uid) {

		JSONObject result = null;

		try {
			List<BasicNameValuePair> params = getBaseParams();
			// Sends uid rather than token, so the request carries no token field at all.
			params.add(new BasicNameValuePair("uid", uid));
			result = HttpClientUtil.postJSON(ApiUrls.FETCH_USER_PROFILE,
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 向基础地址加路径的接口提交基础参数
	 */
	public String postPath(final String url_path) {
		String result = "";
		try {
			ArrayList<BasicNameValuePair> params = getBaseParams();
			// Uses the same BASE_URL concatenation as postWithParams but sends only the base
			// parameters, with no token.
			result = HttpClientUtil.postString(ApiUrls.BASE_URL
					+ url_path, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 上传数据
	 */
	public String submitDataBlob(String token, String data) {

		String result = "";
		try {
			List<BasicNameValuePair> params = getBaseParams();
			// submitDataBlob, submitFeedback and uploadData all send token and data. This one
			// posts to SUBMIT_DATA_BLOB and returns re-serialized JSON.
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("data", data));
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.SUBMIT_DATA_BLOB, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 获取类型数据详情
	 */
	public String fetchTypeDetail(String token, String type) {

		String result = "";

		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// The same token and type fields once more, posted to FETCH_TYPE_DETAIL.
			params.add(new BasicNameValuePair("type", type));
			JSONObject jsonObject = HttpClientUtil.postJSON(
					ApiUrls.FETCH_TYPE_DETAIL, params);
			result = jsonObject.toString();
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 获取好友资料，friendId为空串时不提交uid
	 */
	public JSONObject fetchFriendProfile(String token, String friendId) {
		JSONObject result = null;
		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// Only the empty string omits uid. A null friendId is not equal to "" and is added as
			// a uid pair with a null value.
			if (!"".equals(friendId)) {
				params.add(new BasicNameValuePair("uid", friendId));
			}
			result = HttpClientUtil.postJSON(ApiUrls.FETCH_FRIEND_PROFILE,
					params);
		} catch (Exception e) {
			Logger.logError(e);
		}
		return result;
	}

	/**
	 * 获取游戏列表
	 * 
	 * @param type
	 *            作为type提交
	 * @param token
	 *            作为token提交
	 */
	public String fetchGameList(String type, String token) {

		String result = "";

		try {
			List<BasicNameValuePair> params = getBaseParams();
			// type is added before token here, the reverse of most methods in this class; the
			// reply comes back as raw text.
			params.add(new BasicNameValuePair("type", type));
			params.add(new BasicNameValuePair("token", token));
			result = HttpClientUtil.postString(ApiUrls.FETCH_GAME_LIST, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 上报数据
	 */
	public String uploadData(String token, String data) {

		String result = "";

		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("data", data));
			// Same token and data fields as submitDataBlob, but posted with postString to
			// UPLOAD_DATA, so the reply is returned unparsed.
			result = HttpClientUtil.postString(ApiUrls.UPLOAD_DATA, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts token and type to FETCH_TYPE_INFO and returns the raw reply text, or "" after a
	 * printed stack trace when the post throws.
	 */
	public String fetchTypeInfo(String token, String type) {

		String result = "";

		try {
			List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("type", type));
			result = HttpClientUtil.postString(ApiUrls.FETCH_TYPE_INFO, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
