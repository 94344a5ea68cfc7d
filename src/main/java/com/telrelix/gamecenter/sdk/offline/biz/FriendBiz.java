/*
 * Wraps a UserApi for friend actions and account login, and keeps login state in PrefsStore. The
 * friend methods return the server's JSON as a string, or "" when the reply is null or the call
 * throws. getAccount and loginByDevice both end in login, which loads stored data, calls
 * loginByPassword, writes the token and account JSON and the last-login username, and sets
 * Global.curAccount. Every store name ends with ApiUrls.getKeySuffix(), so records kept under
 * different suffixes stay apart. Each public method creates the UserApi again if dataSource is
 * null.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.ApiStatus;
import com.telrelix.gamecenter.sdk.offline.account.Token;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api2.UserApi;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class FriendBiz
{
	/**
	 * Shared singleton; the first context passed to getInstance is kept for the life of the
	 * process.
	 */
	private static FriendBiz instance = null;
	
	private FriendBiz(Context context)
	{
		this.context = context;
		this.dataSource = new UserApi(this.context);
	}
	
	public static FriendBiz getInstance(Context context)
	{
		// Later calls return the existing instance and ignore their context argument.
		if (instance == null)
			instance = new FriendBiz(context);
		return instance;
	}
	
	public final String addFriend(String appId, String uid, String friendUid)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new UserApi(this.context);
			JSONObject json = this.dataSource.addFriend(appId, uid, friendUid);
			if (json != null)
				return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Callers get an empty string, not null, for both a null reply and an exception.
		return "";
	}
	
	public final String removeFriend(String appId, String uid, String friendUid)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new UserApi(this.context);
			JSONObject json = this.dataSource.removeFriend(appId, uid, friendUid);
			if (json != null)
				return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	public final String getFriendGameInfo(String appId, String uid)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new UserApi(this.context);
			JSONObject json = this.dataSource.getFriendGameInfo(appId, uid);
			if (json != null)
				return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	public final String submitToken(String token, String data)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new UserApi(this.context);
			JSONObject json = this.dataSource.submitToken(token, data);
			if (json != null)
				return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	public final String blockFriend(String appId, String uid, String friendUid)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new UserApi(this.context);
			JSONObject json = this.dataSource.blockFriend(appId, uid, friendUid);
			if (json != null)
				return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
	public final UserInfo getAccount(String username, String password)
	{
		ApiStatus status;
		UserInfo account = null;
		try
		{
			if (this.dataSource == null)
				this.dataSource = new UserApi(this.context);
			status = this.dataSource.loginSimple(username, password);
			// Only a positive code goes on to the full login; zero, a negative code or a null
			// status leaves account null.
			if ((status != null) && (status.code > 0))
				account = login(username, password);
			else if ((status != null) && (status.code <= 0))
			{
			}
		}
		catch (Exception e)
		{
			Logger.logError(e);
		}
		return account;
	}
	
	public final UserInfo login(String username, String password)
	{
		ApiResult<UserInfo> apiResult;
		try
		{
			if (this.dataSource == null)
				this.dataSource = new UserApi(this.context);
			loadToken(username);
			apiResult = this.dataSource.loginByPassword(username, password);
			// A null reply becomes an empty ApiResult, so the data checks below see null and the
			// method returns null.
			if (apiResult == null)
			{
				Logger.log("debug", "login : " + username + " protocol null");
				apiResult = new ApiResult<UserInfo>();
			}
			else if ((apiResult.result != null) && (apiResult.result.code == -1))
			{
				// the account no longer exists: drop its stored record and, if needed, the last-login entry
				Logger.log("debug", "login : " + username + " not exist");
				PrefsStore.remove(this.context, "splr_" + ApiUrls.getKeySuffix(), username);
				// Only when the missing user is also the recorded last-login user is that entry
				// cleared and replaced.
				String lastUsername = PrefsStore.getString(this.context, "spv_" + ApiUrls.getKeySuffix(), "spllu");
				if ((lastUsername != null) && (lastUsername.equals(username)))
				{
					PrefsStore.remove(this.context, "spv_" + ApiUrls.getKeySuffix(), "spllu");
					// The stale record was removed above, so this list holds only the accounts
					// still stored; it is null when none are left, and then no new last-login user
					// is written.
					ArrayList<UserInfo> accounts = loadAccountList();
					if ((accounts != null) && (accounts.size() > 0))
					{
						// Takes the final element in UserInfo's natural order, e.g. with two
						// records left, index 1.
						UserInfo lastAccount = accounts.get(-1 + accounts.size());
						if (lastAccount != null)
							saveLastLoginUser(lastAccount.username);
					}
					Logger.log("FriendBiz", "deleteLastLoginUsername and replace lastLoginRecord");
				}
			}
			// The token is read before the fields below are overwritten and is then written back
			// unchanged.
			Token token = apiResult.data != null ? apiResult.data.token : null;
			if (apiResult.data != null)
			{
				apiResult.data.password = password;
				apiResult.data.allowBind = true;
				apiResult.data.allowEdit = true;
				apiResult.data.token = token;
				apiResult.data.regTime = Global.regTime;
				apiResult.data.username = username;
				// tokenToJson gives null for a null token, so a login without a token stores null
				// under that username.
				PrefsStore.putString(this.context, "sptr_" + ApiUrls.getKeySuffix(), apiResult.data.username, tokenToJson(token));
				saveLastLoginUser(apiResult.data.username);
				UserInfo account = apiResult.data;
				if (account != null)
				{
					// Because allowEdit was set true just above, accountToJson includes the
					// password in this record.
					PrefsStore.putString(this.context, "splr_" + ApiUrls.getKeySuffix(), account.username, accountToJson(account));
					saveLastLoginUser(account.username);
				}
				Global.curAccount = apiResult.data;
			}
		}
		catch (Exception e)
		{
			Logger.logError(e);
			apiResult = new ApiResult<UserInfo>();
		}
		// Null on any failure, since the catch branch also resets apiResult to an empty result.
		return apiResult.data;
	}
	
	public final UserInfo loginByDevice()
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new UserApi(this.context);
			// The device login only supplies credentials; the returned user then goes through the
			// full password login, so storage and Global.curAccount are updated there.
			ApiResult<UserInfo> apiResult = this.dataSource.loginByDevice();
			if (apiResult == null)
				apiResult = new ApiResult<UserInfo>();
			if (apiResult.data != null)
			{
				return login(apiResult.data.username, apiResult.data.password);
			}
		}
		catch (Exception e)
		{
			Logger.logError(e);
		}
		return null;
	}
	
	/**
	 * Field-to-key mapping must match jsonToAccount: allowEdit goes to "is_remember_pwd" and
	 * allowBind to "is_auto_login". Null or empty avatar, nickname and email are left out, and the
	 * password is written only when allowEdit is true. Returns null if building the JSON throws.
	 */
	private static String accountToJson(UserInfo account)
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put("uid", account.id);
			json.put("is_remember_pwd", account.allowEdit);
			json.put("is_auto_login", account.allowBind);
			json.put("joycoin", account.coin);
			if ((account.avatar != null) && (!"".equals(account.avatar)))
				json.put("avatar", account.avatar);
			json.put("system_avatar", account.systemAvatar);
			if ((account.nickname != null) && (!"".equals(account.nickname)))
				json.put("nickname", account.nickname);
			json.put("username", account.username);
			json.put("gender", account.gender);
			json.put("user_type", account.userType);
			if ((account.email != null) && (!"".equals(account.email)))
				json.put("email", account.email);
			if (account.allowEdit)
				json.put("password", account.password);
			json.put("regTime", account.regTime);
			return json.toString();
		}
		catch (Exception e)
		{
			Logger.log("FriendBiz", "将Account类转换为Json字符串异常");
			Logger.logError(e);
		}
		return null;
	}
	
	/**
	 * Keys that are absent leave the field at its UserInfo default, except avatar, which becomes
	 * "". Returns null if the text is not valid JSON or a value has the wrong type.
	 */
	private UserInfo jsonToAccount(String text)
	{
		try
		{
			JSONObject json = new JSONObject(text);
			UserInfo account = new UserInfo();
			if (json.has("uid"))
				account.id = json.getInt("uid");
			if (json.has("is_auto_login"))
				account.allowBind = json.getBoolean("is_auto_login");
			if (json.has("is_remember_pwd"))
				account.allowEdit = json.getBoolean("is_remember_pwd");
			if (json.has("joycoin"))
				account.coin = json.getLong("joycoin");
			if (json.has("avatar"))
				account.avatar = json.getString("avatar");
			else
				account.avatar = "";
			if (json.has("system_avatar"))
				account.systemAvatar = json.getInt("system_avatar");
			if (json.has("nickname"))
				account.nickname = json.getString("nickname");
			if (json.has("username"))
				account.username = json.getString("username");
			if (json.has("gender"))
				account.gender = json.getInt("gender");
			if (json.has("user_type"))
				account.userType = json.getInt("user_type");
			// The token is not held in the account JSON; it is fetched from the separate token
			// store by username.
			account.token = loadToken(account.username);
			if (json.has("email"))
				account.email = json.getString("email");
			// Relies on "is_remember_pwd" having been read above; when it is false, a stored
			// password is ignored.
			if ((account.allowEdit) && (json.has("password")))
				account.password = json.getString("password");
			if (json.has("regTime"))
				account.regTime = json.getLong("regTime");
			return account;
		}
		catch (Exception e)
		{
			Logger.log("FriendBiz", "将Json字符串转换为Account类异常");
			Logger.logError(e);
			return null;
		}
	}
	
	/**
	 * Returns null, not an empty list, when the store has no records. Entries that fail to parse
	 * are skipped, and the rest are sorted with UserInfo's natural ordering.
	 */
	private ArrayList<UserInfo> loadAccountList()
	{
		ArrayList<UserInfo> accounts = new ArrayList<UserInfo>();
		HashMap<String, String> records = PrefsStore.getAll(this.context, "splr_" + ApiUrls.getKeySuffix());
		if ((records != null) && (records.size() > 0))
		{
			Iterator<Map.Entry<String, String>> iterator = records.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry<String, String> entry = iterator.next();
				UserInfo account = jsonToAccount(entry.getValue());
				if (account != null)
					accounts.add(account);
			}
			Collections.sort(accounts);
		}
		else
		{
			accounts = null;
		}
		return accounts;
	}
	
	private static String tokenToJson(Token token)
	{
		if (token != null)
		{
			try
			{
				JSONObject json = new JSONObject();
				json.put("token", token.value);
				json.put("expired_time", token.expiredTime);
				return json.toString();
			}
			catch (Exception e)
			{
				Logger.logError(e);
			}
		}
		return null;
	}
	
	private Token loadToken(String username)
	{
		return jsonToToken(PrefsStore.getString(this.context, "sptr_" + ApiUrls.getKeySuffix(), username));
	}
	
	/**
	 * Null or empty text gives null; a JSON object missing either key still yields a Token with
	 * that field left at its default.
	 */
	private static Token jsonToToken(String text)
	{
		try
		{
			if ((text != null) && (!text.equals("")))
			{
				JSONObject json = new JSONObject(text);
				Token token = new Token();
				if (json.has("token"))
					token.value = json.getString("token");
				if (json.has("expired_time"))
					token.expiredTime = json.getLong("expired_time");
				return token;
			}
		}
		catch (Exception e)
		{
			Logger.logError(e);
		}
		return null;
	}
	
	private void saveLastLoginUser(String username)
	{
		PrefsStore.putString(this.context, "spv_" + ApiUrls.getKeySuffix(), "spllu", username);
	}
	
	private Context context = null;
	private UserApi dataSource = null;
}
