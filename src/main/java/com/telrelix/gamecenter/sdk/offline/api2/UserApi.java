/*
 * Handles the account calls, namely device and password login, token submission and friend
 * operations, all built on the shared base parameters. Login replies go through requestAccount,
 * which wraps the status from parseResponse and, on success, the user that parseAccount builds
 * into an ApiResult. lastResult is shared across calls on one instance and is returned when a
 * request gives no reply. parseAccount also updates Global.regTime, which buildParams sends with
 * later requests.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;
import android.util.SparseArray;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.ApiStatus;
import com.telrelix.gamecenter.sdk.offline.account.Token;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.telrelix.gamecenter.sdk.offline.utils.Tools;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：用户相关调用 修改记录：
 */
public final class UserApi extends BaseNetApi {

	/**
	 * Set to an empty result when a request fails; it is returned when a post yields no reply, and
	 * is null until the first failure.
	 */
	private ApiResult<UserInfo> lastResult = null;

	public UserApi(Context context) {
		super(context);
	}

	/*
	 * 用户账号请求
	 */
	private ApiResult<UserInfo> requestAccount(String url, List<BasicNameValuePair> parmas) {
		ApiResult<UserInfo> apiResult = null;
		try {
			JSONObject json = HttpClientUtil.postJSON(url, parmas);
			Logger.log("debug", "login - result " + json);
			if (json != null) {
				// json转换后返回的结果
				apiResult = new ApiResult<UserInfo>();
				apiResult.result = parseResponse(json);
				// User data is parsed only when a status was read and its code is above zero;
				// otherwise data stays unset and only the status is returned.
				if (apiResult.result != null && apiResult.result.code > 0) {
					apiResult.data = parseAccount(json);
				}
				return apiResult;
			}
		} catch (Exception e) {
			Logger.logException(e);
			lastResult = new ApiResult<UserInfo>();
		}
		// Reached when the post returns null or throws; either way the caller gets whatever
		// lastResult holds.
		apiResult = lastResult;// 当前的访问返回结果
		return apiResult;
	}

	/*
	 * json转换成用户信息对象并返回
	 */
	private static UserInfo parseAccount(JSONObject json) {
		UserInfo userInfo = null;
		try {
			userInfo = new UserInfo();
			// The id is taken from "id" when present, and from "uid" only as a fallback.
			if (json.has("id")) {
				userInfo.id = json.getInt("id");
			} else if (json.has("uid")) {
				userInfo.id = json.getInt("uid");
			}
			if (json.has("username")) {
				userInfo.username = json.getString("username");
			}
			if (json.has("nickname")) {
				userInfo.nickname = json.getString("nickname");
			}
			if (json.has("user_type")) {
				userInfo.userType = json.getInt("user_type");
			}
			if (json.has("avatar")) {
				userInfo.avatar = json.getString("avatar");
			}
			if (json.has("coin")) {
				userInfo.coin = json.getLong("coin");
			}
			if (json.has("system_avatar")) {
				userInfo.systemAvatar = json.getInt("system_avatar");
			}
			if (json.has("gender")) {
				userInfo.gender = json.getInt("gender");
			}
			if (json.has("type")) {
				userInfo.type = json.getInt("type");
			}
			if (json.has("password")) {
				userInfo.password = json.getString("password");
			}
			if (json.has("email")) {
				userInfo.email = json.getString("email");
			}
			if (json.has("ziliao")) {
				userInfo.profileFields = new ArrayList<String>();
				try {
					JSONArray array = json.getJSONArray("ziliao");
					// Each profile field name is kept in order. A "username" entry also sets
					// hasUsername. A failure part way through keeps the entries read so far.
					if (array != null && array.length() > 0) {
						String field;
						for (int i = 0, n = array.length(); i < n; i++) {
							field = array.getString(i);
							if (field.equals("username")) {
								userInfo.hasUsername = true;
							}
							userInfo.profileFields.add(field);
						}
					}
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
			if (json.has("token")) {
				// A token object exists only when the reply has a token; its expiry is optional.
				userInfo.token = new Token();
				userInfo.token.value = json.getString("token");
				if (json.has("expired_time")) {
					userInfo.token.expiredTime = json.getLong("expired_time");
				}
			}
			if (json.has("online")) {
				// Any nonzero value counts as true.
				userInfo.online = json.getInt("online") == 0 ? false : true;
			}
			if (json.has("gamebox")) {
				userInfo.gamebox = json.getInt("gamebox") == 0 ? false : true;
			}
			if (json.has("appname")) {
				userInfo.appName = json.getString("appname");
			}
			if (json.has("appList")) {
				userInfo.appList = new SparseArray<String>();
				try {
					JSONObject appJson = json.getJSONObject("appList");
					Iterator<String> appIterator = appJson.keys();
					while (appIterator.hasNext()) {

						String appId = appIterator.next();
						Object appName = appJson.get(appId);
						// App ids arrive as JSON object keys, which are strings, so each one is
						// parsed to an int. A non-numeric key stops the loop, keeping the apps
						// added so far.
						userInfo.appList.put(Integer.parseInt(appId), appName.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (json.has("score")) {
				userInfo.score = json.getInt("score");
			}
			if (json.has("autograph")) {
				userInfo.autograph = json.getString("autograph");
			}
			if (json.has("city")) {
				userInfo.city = json.getInt("city");
			}
			if (json.has("regTime")) {
				userInfo.regTime = json.getLong("regTime");
				// Also stored globally so that later requests send this registration time as
				// regTime.
				Global.regTime = json.getLong("regTime");
			}
			if (json.has("time")) {
				userInfo.updateTime = json.getLong("time");
			}
		} catch (Exception e) {
			Logger.logException(e);
			// Any failure outside the guarded sub-blocks discards the whole user and returns null.
			userInfo = null;
		}
		return userInfo;
	}

	// 通过设备的uuid来获取用户信息
	public final ApiResult<UserInfo> loginByDevice() {
		ApiResult<UserInfo> apiResult = null;
		try {
			List<BasicNameValuePair> parmas = buildParams(ApiUrls.loginUrl);
			// Type "2" marks this login as device based; the device identifiers come from the base
			// params.
			parmas.add(new BasicNameValuePair("type", "2"));
			apiResult = requestAccount(ApiUrls.loginUrl, parmas);
		} catch (Exception e) {
			Logger.logException(e);
			lastResult = new ApiResult<UserInfo>();
			apiResult = lastResult;// 当前的访问返回结果
		}
		return apiResult;
	}

	// 获取用户名和密码来直接获取用户信息
	public final ApiResult<UserInfo> loginByPassword(String username, String password) {
		ApiResult<UserInfo> apiResult = null;
		try {
			List<BasicNameValuePair> parmas = buildParams(ApiUrls.passwordLoginUrl);
			parmas.add(new BasicNameValuePair("username", username));
			// The password is sent as its MD5 hash, never in the form given.
			parmas.add(new BasicNameValuePair("password", Tools.MD5(password)));
			apiResult = requestAccount(ApiUrls.passwordLoginUrl, parmas);
		} catch (Exception e) {
			// Unlike loginByDevice, a failure here returns null and leaves lastResult unchanged.
			Logger.logException(e);
		}
		return apiResult;
	}

	// 添加好友接口
	public final JSONObject addFriend(String app_id, String uid, String friend_uid) {
		JSONObject result = null;
		try {
			ArrayList<BasicNameValuePair> parmas = getBaseParams();
			// The base params already hold the global app_id, so the request carries app_id twice:
			// first the global value, then this argument.
			parmas.add(new BasicNameValuePair("app_id", app_id));
			parmas.add(new BasicNameValuePair("uid", uid));
			parmas.add(new BasicNameValuePair("friend_uid", friend_uid));
			result = HttpClientUtil.postJSON(ApiUrls.addFriendUrl, parmas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 登录
	public final ApiStatus loginSimple(String username, String password) {
		try {
			List<BasicNameValuePair> parmas = getBaseParams();
			parmas.add(new BasicNameValuePair("username", username));
			// This login sends the password as given, with no hashing and no type key, and returns
			// only the status part of the result.
			parmas.add(new BasicNameValuePair("password", password));
			ApiResult<UserInfo> userObj = requestAccount(ApiUrls.loginUrl, parmas);

			if (userObj != null) {
				return userObj.result;
			} else {
				return null;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		return null;
	}

	// 删除好友
	public final JSONObject removeFriend(String app_id, String uid, String friend_uid) {
		JSONObject result = null;
		try {
			ArrayList<BasicNameValuePair> parmas = getBaseParams();
			parmas.add(new BasicNameValuePair("app_id", app_id));
			parmas.add(new BasicNameValuePair("uid", uid));
			parmas.add(new BasicNameValuePair("friend_uid", friend_uid));
			result = HttpClientUtil.postJSON(ApiUrls.removeFriendUrl, parmas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 提交token, data为空时不提交
	public final JSONObject submitToken(String token, String data) {
		JSONObject result = null;
		try {
			List<BasicNameValuePair> parmas = getBaseParams();
			parmas.add(new BasicNameValuePair("token", token));
			// Only an exactly empty string omits data; a null value still adds the key.
			if (!"".equals(data)) {
				parmas.add(new BasicNameValuePair("data", data));
			}
			result = HttpClientUtil.postJSON(ApiUrls.submitTokenUrl, parmas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 阻止好友
	public final JSONObject blockFriend(String app_id, String uid, String friend_uid) {
		JSONObject result = null;
		try {
			ArrayList<BasicNameValuePair> parmas = getBaseParams();
			parmas.add(new BasicNameValuePair("app_id", app_id));
			parmas.add(new BasicNameValuePair("uid", uid));
			parmas.add(new BasicNameValuePair("friend_uid", friend_uid));
			result = HttpClientUtil.postJSON(ApiUrls.blockFriendUrl, parmas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取好友的游戏记录
	public final JSONObject getFriendGameInfo(String app_id, String uid) {
		JSONObject result = null;
		try {
			ArrayList<BasicNameValuePair> parmas = getBaseParams();
			// Same key layout as the friend calls, but without friend_uid; app_id again appears
			// twice.
			parmas.add(new BasicNameValuePair("app_id", app_id));
			parmas.add(new BasicNameValuePair("uid", uid));
			result = HttpClientUtil.postJSON(ApiUrls.friendGameInfoUrl, parmas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
