package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.Global;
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
	private static FriendBiz instance = null;
	
	private FriendBiz(Context context)
	{
		this.context = context;
		this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
	}
	
	public static FriendBiz getInstance(Context paramContext)
	{
		if (instance == null)
			instance = new FriendBiz(paramContext);
		return instance;
	}
	
	public final String addFriend(String appId, String uid, String friendUid)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.addFriend(appId, uid, friendUid);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final String removeFriend(String appId, String uid, String friendUid)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.removeFriend(appId, uid, friendUid);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final String getFriendGameInfo(String appId, String uid)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.getFriendGameInfo(appId, uid);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final String submitToken(String token, String data)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.submitToken(token, data);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final String blockFriend(String appId, String uid, String friendUid)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.blockFriend(appId, uid, friendUid);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final com.telrelix.gamecenter.sdk.offline.account.UserInfo getAccount(String username, String password)
	{
		com.telrelix.gamecenter.sdk.offline.account.ApiStatus localApiResult2;
		com.telrelix.gamecenter.sdk.offline.account.UserInfo localAccount = null;
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			localApiResult2 = this.dataSource.loginSimple(username, password);
			if ((localApiResult2 != null) && (localApiResult2.code > 0))
				localAccount = login(username, password);
			else if ((localApiResult2 != null) && (localApiResult2.code <= 0))
			{
			}
		}
		catch (Exception localException)
		{
			Logger.logError(localException);
		}
		return localAccount;
	}
	
	public final com.telrelix.gamecenter.sdk.offline.account.UserInfo login(String username, String password)
	{
		com.telrelix.gamecenter.sdk.offline.account.ApiResult localApiResult;
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			loadToken(username);
			localApiResult = this.dataSource.loginByPassword(username, password);
			if (localApiResult == null)
			{
				Logger.log("debug", "login : " + username + " protocol null");
				localApiResult = new com.telrelix.gamecenter.sdk.offline.account.ApiResult();
			}
			else if ((localApiResult.result != null) && (localApiResult.result.code == -1))
			{
				// the account no longer exists: drop its stored record and, if needed, the last-login entry
				Logger.log("debug", "login : " + username + " not exist");
				PrefsStore.remove(this.context, "splr_" + ApiUrls.getKeySuffix(), username);
				String lastUsername = PrefsStore.getString(this.context, "spv_" + ApiUrls.getKeySuffix(), "spllu");
				if ((lastUsername != null) && (lastUsername.equals(username)))
				{
					PrefsStore.remove(this.context, "spv_" + ApiUrls.getKeySuffix(), "spllu");
					ArrayList localArrayList = loadAccountList();
					if ((localArrayList != null) && (localArrayList.size() > 0))
					{
						com.telrelix.gamecenter.sdk.offline.account.UserInfo localObject = (com.telrelix.gamecenter.sdk.offline.account.UserInfo)localArrayList.get(-1 + localArrayList.size());
						if (localObject != null)
							saveLastLoginUser(localObject.username);
					}
					Logger.log("FriendBiz", "deleteLastLoginUsername and replace lastLoginRecord");
				}
			}
			com.telrelix.gamecenter.sdk.offline.account.Token localToken = localApiResult.data != null ? ((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data).token : null;
			if (localApiResult.data != null)
			{
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data).password = password;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data).allowBind = true;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data).allowEdit = true;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data).token = localToken;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data).regTime = Global.regTime;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data).username = username;
				PrefsStore.putString(this.context, "sptr_" + ApiUrls.getKeySuffix(), ((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data).username, tokenToJson(localToken));
				saveLastLoginUser(((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data).username);
				com.telrelix.gamecenter.sdk.offline.account.UserInfo localAccount = (com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data;
				if (localAccount != null)
				{
					PrefsStore.putString(this.context, "splr_" + ApiUrls.getKeySuffix(), localAccount.username, accountToJson(localAccount));
					saveLastLoginUser(localAccount.username);
				}
				Global.curAccount = ((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data);
			}
		}
		catch (Exception localException)
		{
			Logger.logError(localException);
			localApiResult = new com.telrelix.gamecenter.sdk.offline.account.ApiResult();
		}
		return (com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.data;
	}
	
	public final com.telrelix.gamecenter.sdk.offline.account.UserInfo loginByDevice()
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			com.telrelix.gamecenter.sdk.offline.account.ApiResult localObject = this.dataSource.loginByDevice();
			if (localObject == null)
				localObject = new com.telrelix.gamecenter.sdk.offline.account.ApiResult();
			if (localObject.data != null)
			{
				return login(((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localObject.data).username, ((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localObject.data).password);
			}
		}
		catch (Exception localException)
		{
			Logger.logError(localException);
		}
		return null;
	}
	
	private static String accountToJson(com.telrelix.gamecenter.sdk.offline.account.UserInfo paramAccount)
	{
		try
		{
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", paramAccount.id);
			localJSONObject.put("is_remember_pwd", paramAccount.allowEdit);
			localJSONObject.put("is_auto_login", paramAccount.allowBind);
			localJSONObject.put("joycoin", paramAccount.coin);
			if ((paramAccount.avatar != null) && (!"".equals(paramAccount.avatar)))
				localJSONObject.put("avatar", paramAccount.avatar);
			localJSONObject.put("system_avatar", paramAccount.systemAvatar);
			if ((paramAccount.nickname != null) && (!"".equals(paramAccount.nickname)))
				localJSONObject.put("nickname", paramAccount.nickname);
			localJSONObject.put("username", paramAccount.username);
			localJSONObject.put("gender", paramAccount.gender);
			localJSONObject.put("user_type", paramAccount.userType);
			if ((paramAccount.email != null) && (!"".equals(paramAccount.email)))
				localJSONObject.put("email", paramAccount.email);
			if (paramAccount.allowEdit)
				localJSONObject.put("password", paramAccount.password);
			localJSONObject.put("regTime", paramAccount.regTime);
			return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			Logger.log("FriendBiz", "将Account类转换为Json字符串异常");
			Logger.logError(localException);
		}
		return null;
	}
	
	private com.telrelix.gamecenter.sdk.offline.account.UserInfo jsonToAccount(String paramString)
	{
		try
		{
			JSONObject localJSONObject = new JSONObject(paramString);
			com.telrelix.gamecenter.sdk.offline.account.UserInfo localAccount = new com.telrelix.gamecenter.sdk.offline.account.UserInfo();
			if (localJSONObject.has("uid"))
				localAccount.id = localJSONObject.getInt("uid");
			if (localJSONObject.has("is_auto_login"))
				localAccount.allowBind = localJSONObject.getBoolean("is_auto_login");
			if (localJSONObject.has("is_remember_pwd"))
				localAccount.allowEdit = localJSONObject.getBoolean("is_remember_pwd");
			if (localJSONObject.has("joycoin"))
				localAccount.coin = localJSONObject.getLong("joycoin");
			if (localJSONObject.has("avatar"))
				localAccount.avatar = localJSONObject.getString("avatar");
			else
				localAccount.avatar = "";
			if (localJSONObject.has("system_avatar"))
				localAccount.systemAvatar = localJSONObject.getInt("system_avatar");
			if (localJSONObject.has("nickname"))
				localAccount.nickname = localJSONObject.getString("nickname");
			if (localJSONObject.has("username"))
				localAccount.username = localJSONObject.getString("username");
			if (localJSONObject.has("gender"))
				localAccount.gender = localJSONObject.getInt("gender");
			if (localJSONObject.has("user_type"))
				localAccount.userType = localJSONObject.getInt("user_type");
			localAccount.token = loadToken(localAccount.username);
			if (localJSONObject.has("email"))
				localAccount.email = localJSONObject.getString("email");
			if ((localAccount.allowEdit) && (localJSONObject.has("password")))
				localAccount.password = localJSONObject.getString("password");
			if (localJSONObject.has("regTime"))
				localAccount.regTime = localJSONObject.getLong("regTime");
			return localAccount;
		}
		catch (Exception localException)
		{
			Logger.log("FriendBiz", "将Json字符串转换为Account类异常");
			Logger.logError(localException);
			return null;
		}
	}
	
	private ArrayList<com.telrelix.gamecenter.sdk.offline.account.UserInfo> loadAccountList()
	{
		ArrayList<com.telrelix.gamecenter.sdk.offline.account.UserInfo> localArrayList = new ArrayList<com.telrelix.gamecenter.sdk.offline.account.UserInfo>();
		HashMap<String, String> localHashMap = PrefsStore.getAll(this.context, "splr_" + ApiUrls.getKeySuffix());
		if ((localHashMap != null) && (localHashMap.size() > 0))
		{
			Iterator<Map.Entry<String, String>> localIterator = localHashMap.entrySet().iterator();
			while (localIterator.hasNext())
			{
				Map.Entry<String, String> localEntry = localIterator.next();
				com.telrelix.gamecenter.sdk.offline.account.UserInfo localObject = jsonToAccount(localEntry.getValue());
				if (localObject != null)
					localArrayList.add(localObject);
			}
			Collections.sort(localArrayList);
		}
		else
		{
			localArrayList = null;
		}
		return localArrayList;
	}
	
	private static String tokenToJson(com.telrelix.gamecenter.sdk.offline.account.Token paramToken)
	{
		if (paramToken != null)
		{
			try
			{
				JSONObject localJSONObject = new JSONObject();
				localJSONObject.put("token", paramToken.value);
				localJSONObject.put("expired_time", paramToken.expiredTime);
				return localJSONObject.toString();
			}
			catch (Exception localException)
			{
				Logger.logError(localException);
			}
		}
		return null;
	}
	
	private com.telrelix.gamecenter.sdk.offline.account.Token loadToken(String paramString)
	{
		return jsonToToken(PrefsStore.getString(this.context, "sptr_" + ApiUrls.getKeySuffix(), paramString));
	}
	
	private static com.telrelix.gamecenter.sdk.offline.account.Token jsonToToken(String paramString)
	{
		try
		{
			if ((paramString != null) && (!paramString.equals("")))
			{
				JSONObject localJSONObject = new JSONObject(paramString);
				com.telrelix.gamecenter.sdk.offline.account.Token localToken = new com.telrelix.gamecenter.sdk.offline.account.Token();
				if (localJSONObject.has("token"))
					localToken.value = localJSONObject.getString("token");
				if (localJSONObject.has("expired_time"))
					localToken.expiredTime = localJSONObject.getLong("expired_time");
				return localToken;
			}
		}
		catch (Exception localException)
		{
			Logger.logError(localException);
		}
		return null;
	}
	
	private void saveLastLoginUser(String paramString)
	{
		PrefsStore.putString(this.context, "spv_" + ApiUrls.getKeySuffix(), "spllu", paramString);
	}
	
	private Context context = null;
	private UserApi dataSource = null;
}
