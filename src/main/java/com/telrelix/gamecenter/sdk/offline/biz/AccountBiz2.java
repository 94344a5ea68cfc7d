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

public final class AccountBiz2
{
	private static AccountBiz2 instance = null;
	
	private AccountBiz2(Context context)
	{
		this.context = context;
		this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
	}
	
	public static AccountBiz2 getInstance(Context paramContext)
	{
		if (instance == null)
			instance = new AccountBiz2(paramContext);
		return instance;
	}
	
	public final String postJson(String paramString1, String paramString2)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.removeFriend(paramString1, paramString2);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final String queryJson(String paramString1, String paramString2)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.addFriend(paramString1, paramString2);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final String deleteJson(String paramString1, String paramString2, String paramString3)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.getFriendGameInfo(paramString1, paramString2, paramString3);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final String fetchJson(String paramString1, String paramString2, String paramString3)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.submitToken(paramString1, paramString2, paramString3);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final String fetchJsonWithParams(String paramString1, String paramString2, String paramString3)
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			JSONObject localJSONObject = this.dataSource.blockFriend(paramString1, paramString2, paramString3);
			if (localJSONObject != null)
				return localJSONObject.toString();
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
		return "";
	}
	
	public final com.telrelix.gamecenter.sdk.offline.account.UserInfo getAccount(String paramString1, String paramString2)
	{
		com.telrelix.gamecenter.sdk.offline.account.ApiResult2 localApiResult2;
		com.telrelix.gamecenter.sdk.offline.account.UserInfo localAccount = null;
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			localApiResult2 = this.dataSource.loginSimple(paramString1, paramString2);
			if ((localApiResult2 != null) && (localApiResult2.a > 0))
				localAccount = login(paramString1, paramString2);
			else if ((localApiResult2 != null) && (localApiResult2.a <= 0))
			{
			}
		}
		catch (Exception localException)
		{
			Logger.logError(localException);
		}
		return localAccount;
	}
	
	public final com.telrelix.gamecenter.sdk.offline.account.UserInfo login(String paramString1, String paramString2)
	{
		com.telrelix.gamecenter.sdk.offline.account.ApiResult localApiResult;
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			loadToken(paramString1);
			localApiResult = this.dataSource.loginByPassword(paramString1, paramString2);
			if (localApiResult == null)
			{
				Logger.log("debug", "login : " + paramString1 + " protocol null");
				localApiResult = new com.telrelix.gamecenter.sdk.offline.account.ApiResult();
			}
			else if ((localApiResult.a != null) && (localApiResult.a.a == -1))
			{
				// the account no longer exists: drop its stored record and, if needed, the last-login entry
				Logger.log("debug", "login : " + paramString1 + " not exist");
				PrefsStore.remove(this.context, "splr_" + ApiUrls.getKeySuffix(), paramString1);
				String str = PrefsStore.get(this.context, "spv_" + ApiUrls.getKeySuffix(), "spllu");
				if ((str != null) && (str.equals(paramString1)))
				{
					PrefsStore.remove(this.context, "spv_" + ApiUrls.getKeySuffix(), "spllu");
					ArrayList localArrayList = loadAccountList();
					if ((localArrayList != null) && (localArrayList.size() > 0))
					{
						com.telrelix.gamecenter.sdk.offline.account.UserInfo localObject = (com.telrelix.gamecenter.sdk.offline.account.UserInfo)localArrayList.get(-1 + localArrayList.size());
						if (localObject != null)
							saveLastLoginUser(((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localObject).b);
					}
					Logger.log("FriendBiz", "deleteLastLoginUsername and replace lastLoginRecord");
				}
			}
			com.telrelix.gamecenter.sdk.offline.account.Token localToken = ((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b).k;
			if (localApiResult.b != null)
			{
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b).f = paramString2;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b).m = true;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b).l = true;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b).k = localToken;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b).w = Global.regTime;
				((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b).b = paramString1;
				PrefsStore.put(this.context, "sptr_" + ApiUrls.getKeySuffix(), ((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b).b, tokenToJson(localToken));
				saveLastLoginUser(((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b).b);
				com.telrelix.gamecenter.sdk.offline.account.UserInfo localAccount = (com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b;
				if (localAccount != null)
				{
					PrefsStore.put(this.context, "splr_" + ApiUrls.getKeySuffix(), localAccount.b, accountToJson(localAccount));
					saveLastLoginUser(localAccount.b);
				}
				Global.curAccount = ((com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b);
			}
		}
		catch (Exception localException)
		{
			Logger.logError(localException);
			localApiResult = new com.telrelix.gamecenter.sdk.offline.account.ApiResult();
		}
		return (com.telrelix.gamecenter.sdk.offline.account.UserInfo)localApiResult.b;
	}
	
	public final com.telrelix.gamecenter.sdk.offline.account.UserInfo getCurrentAccount()
	{
		try
		{
			if (this.dataSource == null)
				this.dataSource = new com.telrelix.gamecenter.sdk.offline.api2.UserApi(this.context);
			com.telrelix.gamecenter.sdk.offline.account.ApiResult localObject = this.dataSource.getDeviceUuid();
			if (localObject == null)
				localObject = new com.telrelix.gamecenter.sdk.offline.account.ApiResult();
			if (((com.telrelix.gamecenter.sdk.offline.account.ApiResult)localObject).b != null)
			{
				com.telrelix.gamecenter.sdk.offline.account.UserInfo localApiDevInfo = login(((com.telrelix.gamecenter.sdk.offline.account.UserInfo)((com.telrelix.gamecenter.sdk.offline.account.ApiResult)localObject).b).b, ((com.telrelix.gamecenter.sdk.offline.account.UserInfo)((com.telrelix.gamecenter.sdk.offline.account.ApiResult)localObject).b).f);
				return localApiDevInfo;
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
		String str;
		try
		{
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", paramAccount.a);
			localJSONObject.put("is_remember_pwd", paramAccount.l);
			localJSONObject.put("is_auto_login", paramAccount.m);
			localJSONObject.put("joycoin", paramAccount.e);
			if ((paramAccount.i != null) && (!"".equals(paramAccount.i)))
				localJSONObject.put("avatar", paramAccount.i);
			localJSONObject.put("system_avatar", paramAccount.d);
			if ((paramAccount.c != null) && (!"".equals(paramAccount.c)))
				localJSONObject.put("nickname", paramAccount.c);
			localJSONObject.put("username", paramAccount.b);
			localJSONObject.put("gender", paramAccount.h);
			localJSONObject.put("user_type", paramAccount.j);
			if ((paramAccount.g != null) && (!"".equals(paramAccount.g)))
				localJSONObject.put("email", paramAccount.g);
			if (paramAccount.l)
				localJSONObject.put("password", paramAccount.f);
			localJSONObject.put("regTime", paramAccount.w);
			str = localJSONObject.toString();
			return str;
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
				localAccount.a = localJSONObject.getInt("uid");
			if (localJSONObject.has("is_auto_login"))
				localAccount.m = localJSONObject.getBoolean("is_auto_login");
			if (localJSONObject.has("is_remember_pwd"))
				localAccount.l = localJSONObject.getBoolean("is_remember_pwd");
			if (localJSONObject.has("joycoin"))
				localAccount.e = localJSONObject.getLong("joycoin");
			if (localJSONObject.has("avatar"))
				localAccount.i = localJSONObject.getString("avatar");
			else
				localAccount.i = "";
			if (localJSONObject.has("system_avatar"))
				localAccount.d = localJSONObject.getInt("system_avatar");
			if (localJSONObject.has("nickname"))
				localAccount.c = localJSONObject.getString("nickname");
			if (localJSONObject.has("username"))
				localAccount.b = localJSONObject.getString("username");
			if (localJSONObject.has("gender"))
				localAccount.h = localJSONObject.getInt("gender");
			if (localJSONObject.has("user_type"))
				localAccount.j = localJSONObject.getInt("user_type");
			localAccount.k = loadToken(localAccount.b);
			if (localJSONObject.has("email"))
				localAccount.g = localJSONObject.getString("email");
			if ((localAccount.l) && (localJSONObject.has("password")))
				localAccount.f = localJSONObject.getString("password");
			if (localJSONObject.has("regTime"))
				localAccount.w = localJSONObject.getLong("regTime");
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
				Map.Entry<String, String> localEntry = (Map.Entry<String, String>)localIterator.next();
				com.telrelix.gamecenter.sdk.offline.account.UserInfo localObject = jsonToAccount((String)localEntry.getValue());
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
				localJSONObject.put("token", paramToken.a);
				localJSONObject.put("expired_time", paramToken.b);
				String str = localJSONObject.toString();
				return str;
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
		return jsonToToken(PrefsStore.get(this.context, "sptr_" + ApiUrls.getKeySuffix(), paramString));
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
					localToken.a = localJSONObject.getString("token");
				if (localJSONObject.has("expired_time"))
					localToken.b = localJSONObject.getLong("expired_time");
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
		PrefsStore.put(this.context, "spv_" + ApiUrls.getKeySuffix(), "spllu", paramString);
	}
	
	private Context context = null;
	private UserApi dataSource = null;
}
