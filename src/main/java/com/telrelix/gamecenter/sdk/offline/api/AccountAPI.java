/*
 * Static facade over account operations: nearly every method builds a new AccountBiz from the
 * given context and returns its result unchanged, so no state is kept between calls here. The
 * signed-in user lives in Global.curAccount, read by getCurrentAccount and cleared by both logout
 * methods. The update and upload methods catch any exception, log it and return false or null,
 * while the others let exceptions reach the caller. getAvatarPath is the one method with its own
 * logic, mapping an avatar URL or system avatar id to a local file path.
 */
package com.telrelix.gamecenter.sdk.offline.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.Token;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.utils.FileUtil;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * User Account Operation API
 */
public class AccountAPI
{

	/**
	 * 注册新账号
	 * @param context
	 * @param username
	 * @param password
	 * @param email
	 * @param nickname
	 * @param gender
	 * @return @see ApiResult
	 */
	public static ApiResult<UserInfo> reg(Context context, String username, String password, String email, String nickname, int gender)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.registerAccount(username, password, email, nickname, gender);
	}

	/**
	 * 账号登录
	 * @param context
	 * @param username
	 * @param password
	 * @param encrypted
	 * @param savePsw
	 * @return @see ApiResult
	 */
	public static ApiResult<UserInfo> login(Context context, String username, String password, boolean encrypted, boolean savePsw)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.loginAccount(username, password, encrypted, savePsw);
	}
	
	
	/**
	 * 用Token登录
	 * @param context
	 * @param token
	 * @return @see ApiResult
	 */
	public static ApiResult<UserInfo> getUserInfo(Context context, String token)
	{
		AccountBiz biz = new AccountBiz(context);
		// Delegates to loginWithToken, so this signs in with the token and returns an ApiResult
		// rather than a bare UserInfo.
		return biz.loginWithToken(token);
	}

	/**
	 * 清除登录记录，重新登录需要输入用户名和密码
	 * @param context
	 */
	public static void clearAllLoginRecord(Context context)
	{
		AccountBiz biz = new AccountBiz(context);
		biz.clearAllAccounts();
	}

	/**
	 * 删除保存的某个用户登录信息
	 * @param context
	 * @param username
	 */
	public static void deleteLoginRecord(Context context, String username)
	{
		AccountBiz biz = new AccountBiz(context);
		biz.removeAccountRecord(username);
	}

	/**
	 * 删除自动登录时保存的用户信息
	 */
	public static void deleteLastLoginUsername(Context context)
	{
		AccountBiz biz = new AccountBiz(context);
		biz.removeLastLoginRecord();
	}

	/**
	 * 判断用户名是否被占用了
	 * @param context
	 * @param username
	 */
	public static boolean isUsernameExists(Context context, String username)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.isUsernameTaken(username);
	}

	/**
	 * 判断用户 邮箱是否被占用了
	 * @param context
	 * @param email
	 */
	public static boolean isEmailExists(Context context, String email)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.isEmailTaken(email);
	}

	/**
	 * 保存用户登录信息
	 * @param context
	 * @param selUsername
	 */
	public static boolean keepToken(Context context, String selUsername)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.refreshToken(selUsername);
	}

	/**
	 * 取最后一次登录的用户信息
	 * @param context
	 */
	public static UserInfo getLastLoginRecord(Context context)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.getLocalLastAccount();
	}

	/**
	 * 取指定用户的登录信息
	 * @param context
	 * @param username
	 */
	public static UserInfo getLoginRecord(Context context, String username)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.findLocalAccount(username);
	}

	/**
	 * 获取最近的几个登录用户
	 * @param context
	 */
	public static ArrayList<UserInfo> getLoginRecords(Context context)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.getLocalAccounts();
	}

	/**
	 * 获取系统头像数量
	 * @param context
	 */
	public static int getSysAvatarCount(Context context)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.getSystemAvatarCount();
	}

	/**
	 * 更新账号密码
	 * @param context
	 * @param username
	 * @param oldPsw
	 * @param newPsw
	 */
	public static boolean updatePassword(Context context, String username, String oldPsw, String newPsw)
	{
		boolean ret = false;

		try
		{
			AccountBiz biz = new AccountBiz(context);
			// AccountBiz takes the new password first, then the username, then the old password;
			// keep this order when editing either signature.
			ret = biz.changePasswordVerified(newPsw, username, oldPsw);
		}
		catch (Exception e)
		{
			// Any exception thrown by AccountBiz leaves ret false, so callers see the same result
			// as a rejected change.
			Logger.printStackTrace(e);
		}

		return ret;
	}

	/**
	 * 更新用户名
	 * @param context
	 * @param username
	 * @param newUsername
	 * @param password
	 */
	public static boolean updateUsername(Context context, String username, String newUsername, String password)
	{
		boolean ret = false;
		try
		{
			AccountBiz biz = new AccountBiz(context);
			// As with updatePassword, the new value comes first and the current username second.
			ret = biz.changeUsernameVerified(newUsername, username, password);
		}
		catch (Exception e)
		{
			Logger.printStackTrace(e);
		}
		return ret;
	}

	/**
	 * 更新系统头像
	 * @param context
	 * @param username
	 * @param sysAvaterId
	 */
	public static boolean updateSysAvatar(Context context, String username, int sysAvaterId)
	{
		boolean ret = false;
		try
		{
			AccountBiz biz = new AccountBiz(context);
			// sysAvaterId is passed straight through; no range check against getSysAvatarCount is
			// made here.
			ret = biz.setSystemAvatar(username, sysAvaterId);
		}
		catch (Exception e)
		{
			Logger.printStackTrace(e);
		}
		return ret;
	}

	/**
	 * 更新自定义头像
	 * @param context
	 * @param username
	 * @param avatar
	 */
	public static ApiResult<String> updateCustomAvatart(Context context, String username, File avatar)
	{
		ApiResult<String> ret = null;
		try
		{
			AccountBiz biz = new AccountBiz(context);
			// Returns null if uploadAvatar throws, so callers must handle a null result as well as
			// the ApiResult itself.
			ret = biz.uploadAvatar(username, avatar);
		}
		catch (Exception e)
		{
			Logger.printStackTrace(e);
		}
		return ret;
	}

	/**
	 * 更新用户基本信息
	 * @param context
	 * @param username
	 * @param nickname
	 * @param gender
	 * @param province
	 * @param city
	 */
	public static boolean updateUserInfo(Context context, String username, String nickname, int gender, int province, String city)
	{
		boolean ret = false;
		try
		{
			AccountBiz biz = new AccountBiz(context);
			ret = biz.updateProfile(username, nickname, gender, province, city);
		}
		catch (Exception e)
		{
			Logger.printStackTrace(e);
		}
		return ret;
	}

	
	/**
	 * 更新所在地信息
	 * @param context
	 * @param username
	 * @param regionCode
	 */
	public static boolean updateCityInfo(Context context, String username, int regionCode)
	{
		boolean ret = false;
		try
		{
			AccountBiz biz = new AccountBiz(context);
			ret = biz.setRegion(username, regionCode);
		}
		catch (Exception e)
		{
			Logger.printStackTrace(e);
		}
		return ret;
	}

	
	/**
	 * get token from local
	 * @param context
	 * @param username
	 */
	public static Token getToken(Context context,String username)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.getToken(username);
	}
	
	/**
	 * 用Token登出
	 */
	public static void logout(Context context)
	{
		// The account is read before curAccount is cleared so the background thread still gets the
		// username.
		UserInfo account = AccountAPI.getCurrentAccount();
		if(account != null)
		{
			String username = account.username;
			// The token check runs on a new thread; curAccount is cleared right after, without
			// waiting for that thread.
			new TokenCheckThread(context, username).start();
		}
		// Runs even when no account was signed in, leaving curAccount null either way.
		Global.curAccount = null;
	}
	
	
	/**
	 * 用Token登出
	 */
	public static void logoutWithoutThread(Context context)
	{
		AccountBiz biz = new AccountBiz(context);
		if(AccountAPI.getCurrentAccount() != null)
		{
			String username = AccountAPI.getCurrentAccount().username;
			// Same check as the thread in logout, but on the calling thread, so this returns only
			// after isTokenValid does; its boolean result is discarded.
			biz.isTokenValid(username);
		}
		Global.curAccount = null;
	}
	
	
	/**
	 * 当前登录用户
	 */
	public static UserInfo getCurrentAccount()
	{
		return Global.curAccount;
	}
	
	/**
	 * 获取当前用户的JSON,未登录时返回空串
	 */
	public static String getCurrentAccountJson()
	{
		if (Global.curAccount != null)
			return Global.curAccount.toJson();
		else
			return "";
	}
	
	
	/**
	 * 获取当前用户钱币
	 * @param context
	 */
	public static int showCoin(Context context) {
		AccountBiz biz = new AccountBiz(context);
		return biz.fetchCoin();
	}
	

	/**
	 * 上传头像
	 */
	public static ApiResult<HashMap<String, String>> uploadAvatarFromWeb(Context context, String username,File file)
	{
		ApiResult<HashMap<String, String>> ret = null;
		try
		{
			AccountBiz biz = new AccountBiz(context);
			// Returns null if uploadPhoto throws.
			ret = biz.uploadPhoto(username, file);
		}
		catch (Exception e)
		{
			Logger.printStackTrace(e);
		}
		return ret;
	}
	
	/**
	 * 快速注册
	 */
	public static ApiResult<UserInfo> quickReg(Context context)
	{
		AccountBiz biz = new AccountBiz(context);
		// Delegates to autoLogin; Global.isQuickReg is neither read nor set here.
		return biz.autoLogin();
	}
	
	
	
	/**
	 * 判断用户头像是否本地存在
	 * @param context
	 * @param avatar 自定义头像url,为空时使用系统头像
	 * @param imgId 系统头像id
	 * @return 本地路径,不存在时返回null
	 */
	public static String getAvatarPath(Context context, String avatar, int imgId)
	{
		String path = "";
		String avatarPath = "";
		// A non-empty avatar string is treated as a custom avatar URL and looked up under the
		// custom avatar folder.
		if (avatar != null && !"".equals(avatar))// custom
		{
			path = Constants.PATH_CUSTOMER_AVATAR;
		}
		else
		{
			// For a system avatar the URL is built from its id, e.g. imgId 7 gives
			// systemAvatarBaseUrl + "7.png", so both branches derive the file name the same way
			// below.
			avatar = ApiUrls.systemAvatarBaseUrl + imgId + ".png";
			path = Constants.PATH_SYS_AVATAR;
		}
		
		// External storage is used when Tools reports an SD card; otherwise the path sits under
		// the parent of the app's files directory, its private data folder.
		boolean hasSDCard = Tools.hasSdCard(context);
		if (hasSDCard)
			avatarPath = Environment.getExternalStorageDirectory().getPath() + "/" + path;
		else
			avatarPath = context.getFilesDir().getParent() + "/" + path;
		// The local file name comes from the URL, so the same URL always maps to the same path.
		avatarPath += FileUtil.getFileNameFromDownloadUrl(avatar);
		File file = new File(avatarPath);
		// Only reports a file already on disk; nothing is downloaded here.
		if (!file.exists())
			return null;
		return avatarPath;

	}
	
	public static Bitmap getAvatar(Context context, String imgName, int imgId)
	{
		AccountBiz biz = new AccountBiz(context);
		return biz.loadAvatar(imgName, imgId);
	}

}
