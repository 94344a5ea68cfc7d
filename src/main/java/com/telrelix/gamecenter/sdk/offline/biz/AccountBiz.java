/*
 * Keeps a local record of signed-in accounts in key-value preference stores, and drives login,
 * registration and profile changes through a request object whose results it writes back. Three
 * stores work together. The one named by ApiUrls.getPrefsName() maps each username to an account
 * JSON string. The "sptr_" store maps usernames to token JSON. The "spv_" store holds the
 * last-used username under one key. loginAccount and loginWithToken save the token, last username
 * and record, then set Global.curAccount. Most profile methods call the server with the stored
 * token, edit Global.curAccount on a positive status code and rewrite the local record.
 */
package com.telrelix.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.account.ApiResult;
import com.telrelix.gamecenter.sdk.offline.account.ApiStatus;
import com.telrelix.gamecenter.sdk.offline.account.Token;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.api2.UserRequest;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.config.Constants;
import com.telrelix.gamecenter.sdk.offline.utils.FileDownloader;
import com.telrelix.gamecenter.sdk.offline.utils.FileUtil;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;
import com.telrelix.gamecenter.sdk.offline.utils.PrefsStore;
import com.telrelix.gamecenter.sdk.offline.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountBiz {

	private Context context;
	/**
	 * Used for every server call in this class except bindPhone, which builds its own request
	 * object.
	 */
	private UserRequest accountApi;

	public AccountBiz(Context context) {
		this.context = context;
		this.accountApi = new UserRequest(context);
	}

	/**
	 * Asks the server for the account tied to this device; when it returns user data, logs in with
	 * that username and password with both flags true, so the account is saved locally. Never
	 * returns null: a null reply or any exception yields an empty ApiResult.
	 */
	public final ApiResult<UserInfo> autoLogin() {
		ApiResult<UserInfo> apiResult = new ApiResult<UserInfo>();
		try {
			apiResult = this.accountApi.fetchUserByDevice();
			if (null == apiResult) {
				apiResult = new ApiResult<UserInfo>();
			}
			if (null != apiResult.data) {
				apiResult = loginAccount(
						apiResult.data.username,
						apiResult.data.password, true, true);
			}
		} catch (Exception e) {
			Logger.logException(e);
			apiResult = new ApiResult<UserInfo>();
		}
		return apiResult;
	}

	/**
	 * Builds the per-username JSON string. allowEdit goes under "is_remember_pwd" and allowBind
	 * under "is_auto_login", the same pairing jsonToAccount reads back. Password is written only
	 * when allowEdit is true. Avatar, nickname and email are skipped when null or empty. Returns
	 * null if building throws, and saveAccountInfo then stores that null.
	 */
	private static String accountToJson(UserInfo account) {
		String accountJson = null;
		try {
			JSONObject accJsonObj = new JSONObject();
			accJsonObj.put("uid", account.id);
			accJsonObj.put("is_remember_pwd", account.allowEdit);
			accJsonObj.put("is_auto_login", account.allowBind);
			accJsonObj.put("joycoin", account.coin);
			if (null != account.avatar && !"".equals(account.avatar)) {
				accJsonObj.put("avatar", account.avatar);
			}
			accJsonObj.put("system_avatar", account.systemAvatar);
			if (null != account.nickname && !"".equals(account.nickname)) {
				accJsonObj.put("nickname", account.nickname);
			}
			accJsonObj.put("username", account.username);
			accJsonObj.put("gender", account.gender);
			accJsonObj.put("user_type", account.userType);
			if (null != account.email && !"".equals(account.email)) {
				accJsonObj.put("email", account.email);
			}
			if (account.allowEdit) {
				accJsonObj.put("password", account.password);
			}
			accJsonObj.put("regTime", account.regTime);
			accountJson = accJsonObj.toString();
		} catch (Exception e) {
			Logger.log("AccountBiz", "");
			Logger.logException(e);
		}
		return accountJson;
	}

	/**
	 * Reverses accountToJson. Each key is optional and a missing one leaves the field at its
	 * default, except avatar, which becomes "". Password is read only when allowEdit was restored
	 * as true. Any parse error returns null, which getLocalAccounts skips.
	 */
	private UserInfo jsonToAccount(
			String accJson) {
		UserInfo account = null;
		try {
			JSONObject accJsonObj = new JSONObject(accJson);
			account = new UserInfo();

			if (accJsonObj.has("uid")) {
				account.id = accJsonObj.getInt("uid");
			}

			if (accJsonObj.has("is_auto_login")) {
				account.allowBind = accJsonObj.getBoolean("is_auto_login");
			}
			if (accJsonObj.has("is_remember_pwd")) {
				account.allowEdit = accJsonObj.getBoolean("is_remember_pwd");
			}

			if (accJsonObj.has("joycoin")) {
				account.coin = accJsonObj.getLong("joycoin");
			}
			if (accJsonObj.has("avatar")) {
				account.avatar = accJsonObj.getString("avatar");
			} else {
				account.avatar = "";
			}
			if (accJsonObj.has("system_avatar")) {
				account.systemAvatar = accJsonObj.getInt("system_avatar");
			}
			if (accJsonObj.has("nickname")) {
				account.nickname = accJsonObj.getString("nickname");
			}
			if (accJsonObj.has("username")) {
				account.username = accJsonObj.getString("username");
			}
			if (accJsonObj.has("gender")) {
				account.gender = accJsonObj.getInt("gender");
			}
			if (accJsonObj.has("user_type")) {
				account.userType = accJsonObj.getInt("user_type");
			}
			// The token is not part of this JSON and is fetched from the token store by username,
			// so it depends on username being parsed just above; if that key is absent, getToken
			// gets null.
			account.token = getToken(account.username);
			if (accJsonObj.has("email")) {
				account.email = accJsonObj.getString("email");
			}
			if (account.allowEdit && accJsonObj.has("password")) {
				account.password = accJsonObj.getString("password");
			}
			if (accJsonObj.has("regTime")) {
				account.regTime = accJsonObj.getLong("regTime");
			}
		} catch (Exception e) {
			Logger.log("AccountBiz", "");
			Logger.logException(e);
			account = null;
		}
		return account;
	}

	/**
	 * Stores the record keyed by username and marks it as the last login; a null account does
	 * nothing. Saving under a new name leaves any entry under the old name, so callers that rename
	 * remove it first.
	 */
	private void saveAccountInfo(UserInfo account) {
		if (account != null) {
			String uidPath = String.valueOf(ApiUrls.getPrefsName());
			PrefsStore.putString(context, uidPath, account.username, accountToJson(account));
			saveLastLoginUsername(account.username);
		}
	}

	/**
	 * Returns null, not an empty list, when the store has no entries. It can still return an empty
	 * list when every entry fails to parse, so callers check for both.
	 */
	public final ArrayList<UserInfo> getLocalAccounts() {
		ArrayList<UserInfo> accounts = new ArrayList<UserInfo>();
		String uidPath = String.valueOf(ApiUrls.getPrefsName());
		HashMap<String, String> accountEntries = PrefsStore.getAll(context, uidPath);

		if (accountEntries != null && accountEntries.size() > 0) {
			UserInfo account = null;
			for (Map.Entry<String, String> entry : accountEntries.entrySet()) {
				account = jsonToAccount(entry.getValue());
				if (account != null ) {
					accounts.add(account);
				}
			}
			// Ordering comes from UserInfo's natural order; removeLastLoginRecord relies on it
			// when it picks the final element.
			Collections.sort(accounts);
		} else {
			accounts = null;
		}
		return accounts;
	}

	private void removeAccount(String username) {
		String uidPath = String.valueOf(ApiUrls.getPrefsName());
		PrefsStore.remove(context, uidPath, username);
	}

	/**
	 * Clears the last-login key and then promotes the last stored account in sorted order to be
	 * the new last login. With no accounts left, the key stays removed.
	 */
	public final void removeLastLoginRecord() {
		String uidPath = "spv_" + ApiUrls.getKeySuffix();
		PrefsStore.remove(context, uidPath, "spllu");
		ArrayList<UserInfo> accounts = getLocalAccounts();
		if (null != accounts && accounts.size() > 0) {
			UserInfo acc = accounts.get(accounts.size() - 1);
			if (null != acc) {
				saveLastLoginUsername(acc.username);
			}
		}
		Logger.log("AccountBiz", "deleteLastLoginUsername"
				+ " and replace lastLoginRecord");
	}

	/**
	 * Deletes the record and its token first, so when this was the last login,
	 * removeLastLoginRecord cannot promote the account just removed.
	 */
	public final void removeAccountRecord(String account) {
		String uidPath = String.valueOf(ApiUrls.getPrefsName());
		PrefsStore.remove(context, uidPath, account);
		PrefsStore.remove(context, "sptr_" + ApiUrls.getKeySuffix(), account);
		String lastLoginAccount = loadCurrentUsername();
		if (null != lastLoginAccount && lastLoginAccount.equals(account)) {
			removeLastLoginRecord();
		}
	}

	private void saveLastLoginUsername(String account) {
		String uidPath = "spv_" + ApiUrls.getKeySuffix();
		PrefsStore.putString(context, uidPath, "spllu", account);
	}

	private String loadCurrentUsername() {
		String uidPath = "spv_" + ApiUrls.getKeySuffix();
		return PrefsStore.getString(context, uidPath, "spllu");
	}

	/**
	 * A null token gives a null string, which saveToken stores as it is.
	 */
	private static String tokenToJson(Token tk) {
		String tkJson = null;
		if (null != tk) {
			try {
				JSONObject tkJsonObj = new JSONObject();
				tkJsonObj.put("token", tk.value);
				tkJsonObj.put("expired_time", tk.expiredTime);
				tkJson = tkJsonObj.toString();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return tkJson;
	}

	/**
	 * A null or empty string, or unparsable JSON, gives null. A missing key leaves that field at
	 * its default.
	 */
	private static Token jsonToToken(String tkJson) {
		Token tk = null;
		try {
			if (null == tkJson || tkJson.equals("")) {
				return tk;
			}
			JSONObject tkJsonObj = new JSONObject(tkJson);
			tk = new Token();
			if (tkJsonObj.has("token")) {
				tk.value = tkJsonObj.getString("token");
			}
			if (tkJsonObj.has("expired_time")) {
				tk.expiredTime = tkJsonObj.getLong("expired_time");
			}
		} catch (Exception e) {
			Logger.logException(e);
			tk = null;
		}
		return tk;
	}

	private void saveToken(String username, Token tk) {
		String uidPath = "sptr_" + ApiUrls.getKeySuffix();
		PrefsStore.putString(context, uidPath, username, tokenToJson(tk));

	}

	/**
	 * Returns null when nothing is stored for the username or it doesn't parse. Callers below pass
	 * this result straight to their server calls.
	 */
	public final Token getToken(String username) {
		String uidPath = "sptr_" + ApiUrls.getKeySuffix();
		String tkContent = PrefsStore.getString(context, uidPath, username);
		return jsonToToken(tkContent);
	}

	/**
	 * Empties the account and token stores whole, but from the "spv_" store removes only the
	 * last-login key.
	 */
	public final void clearAllAccounts() {
		String uidPath = String.valueOf(ApiUrls.getPrefsName());
		PrefsStore.clear(context, uidPath);
		PrefsStore.clear(context, "sptr_" + ApiUrls.getKeySuffix());
		PrefsStore.remove(context, "spv_" + ApiUrls.getKeySuffix(), "spllu");
	}

	/**
	 * Returns -1 when there is no current account. Otherwise it uses the in-memory account's
	 * token, not the stored one.
	 */
	public final int fetchCoin() {
		int coin = -1;
		if (null != AccountAPI.getCurrentAccount()) {
			coin = this.accountApi.fetchCoin(AccountAPI.getCurrentAccount().token.value);
		}
		return coin;
	}

	/**
	 * Moves a stored account to a new name and/or password while keeping its token. A null
	 * accountName keeps the old name and a null password keeps the stored one. Does nothing if the
	 * old username has no local record.
	 */
	private void updateAccount(String oldAccount, String accountName, String password) {
		UserInfo oldAcc = findLocalAccount(oldAccount);
		UserInfo account = oldAcc;
		if (account == null) {
			return;
		}

		if (accountName == null) {
			accountName = oldAccount;
		} else {
			account.username = accountName;
		}
		if (password != null) {
			account.password = password;
		}
		// Read before the removals, because removeAccountRecord below deletes this token entry.
		Token ot = getToken(oldAccount);
		removeAccount(oldAccount);
		removeLastLoginRecord();
		removeAccountRecord(oldAccount);
		// Saving the new name last means it ends up as the last login even if
		// removeLastLoginRecord promoted another account.
		saveLastLoginUsername(accountName);
		saveAccountInfo(account);
		saveToken(accountName, ot);
	}


	/**
	 * Null when no last-login name is stored or its record is missing or unparsable.
	 */
	public final UserInfo getLocalLastAccount() {
		String loginAccount = loadCurrentUsername();
		return findLocalAccount(loginAccount);
	}

	/**
	 * Each call re-reads and re-parses the whole account store, then returns the first exact
	 * username match. A null or empty name returns null without touching the store.
	 */
	public final UserInfo findLocalAccount(String account) {
		UserInfo returnAcc = null;
		if (account == null || account.equals("")) {
			return returnAcc;
		}
		ArrayList<UserInfo> accounts = getLocalAccounts();
		if (accounts != null && accounts.size() > 0) {
			Iterator<UserInfo> iterator = accounts.iterator();
			while (iterator.hasNext()) {
				UserInfo acc = iterator.next();
				if (acc.username.equals(account)) {
					returnAcc = acc;
					break;
				}
			}
		}
		return returnAcc;
	}

	/**
	 * With no last-login record, a quick registration is returned instead. Otherwise
	 * Global.regTime is set from the stored record before logging in, since loginAccount copies
	 * Global.regTime into the account it saves.
	 */
	public final ApiResult<UserInfo> quickLogin() {
		ApiResult<UserInfo> apiResult = new ApiResult<UserInfo>();
		UserInfo acc = AccountAPI.getLastLoginRecord(context);
		apiResult.data = acc;
		if (apiResult.data == null) {
			Logger.log("debug", "fastLogin : reg");
			return AccountAPI.quickReg(context);
		}
		Global.regTime = apiResult.data.regTime;
		Logger.log("debug", "fastLogin : login use local uname : " + apiResult.data.username);
		return AccountAPI.login(context, apiResult.data.username, apiResult.data.password,
				apiResult.data.allowBind, apiResult.data.allowEdit);
	}

	/**
	 * Sends the username, password and stored token. On user data, the password, flags,
	 * Global.regTime and typed username overwrite what came back, and token, last login and record
	 * are saved before the user becomes Global.curAccount. Never returns null.
	 */
	public final ApiResult<UserInfo> loginAccount(String account, String password,
			boolean isAutoLogin, boolean allowEdit) {
		ApiResult<UserInfo> apiResult = null;
		try {
			Token tk = getToken(account);
			apiResult = this.accountApi.login(account, password, tk);
			if (null == apiResult) {
				Logger.log("debug", "login : " + account + " protocol null");
				apiResult = new ApiResult<UserInfo>();
			} else if (null != apiResult.result
					&& apiResult.result.code == -1) {
				Logger.log("debug", "login : " + account + " not exist");
				removeAccountRecord(account);
			}
			Token token = null != apiResult.data ? apiResult.data.token : null;
			if (null != apiResult.data) {
				apiResult.data.password = password;
				apiResult.data.allowBind = isAutoLogin;
				apiResult.data.allowEdit = allowEdit;
				apiResult.data.token = token;
				apiResult.data.regTime = Global.regTime;
				apiResult.data.username = account;
				saveToken(apiResult.data.username, token);
				saveLastLoginUsername(apiResult.data.username);
				saveAccountInfo(apiResult.data);
				Global.curAccount = apiResult.data;
			}
		} catch (Exception e) {
			Logger.logException(e);
			apiResult = new ApiResult<UserInfo>();
		}
		return apiResult;
	}

	/**
	 * Wraps the raw string in a Token whose expiry is left unset. That same Token is stored and
	 * attached to the user. No password is recorded, so the saved record has none.
	 */
	public final ApiResult<UserInfo> loginWithToken(final String token) {
		ApiResult<UserInfo> apiResult = new ApiResult<UserInfo>();
		try {
			Token tk = new Token();
			tk.value = token;
			apiResult = this.accountApi.fetchUserByToken(tk);
			if (null == apiResult) {
				apiResult = new ApiResult<UserInfo>();
			}
			if (null != apiResult.data) {
				apiResult.data.token = tk;
				saveToken(apiResult.data.username, tk);
				saveLastLoginUsername(apiResult.data.username);
				saveAccountInfo(apiResult.data);
				Global.curAccount = apiResult.data;
			}
		} catch (Exception e) {
			Logger.logException(e);
			apiResult = new ApiResult<UserInfo>();
		}
		return apiResult;
	}

	/**
	 * Requires Global.curAccount to be set. On a positive code, the returned string becomes the
	 * current avatar and the record is rewritten. The uploaded file is then copied into the
	 * custom-avatar directory only when a file with the same name already exists there.
	 */
	public final ApiResult<String> uploadAvatar(String username, File avatarFile) {
		Token token = getToken(username);
		ApiResult<String> apiResult = this.accountApi.uploadAvatar(avatarFile, token);
		if (apiResult == null) {
			apiResult = new ApiResult<String>();
		}
		if (apiResult != null && apiResult.result.code > 0) {
			Global.curAccount.avatar = apiResult.data;
			saveLoginAccount(username, Global.curAccount);
			String avatarFileName = FileUtil
					.getFileNameFromDownloadUrl(Global.curAccount.avatar);
			String customAvatarFileDirPath = "";
			// External storage when Tools reports an SD card, otherwise the parent of the app's
			// files directory; loadCustomerAvatar reads from the same place.
			if (Tools.hasSdCard(context)) {
				customAvatarFileDirPath = Environment.getExternalStorageDirectory()
						+ "/" + Constants.PATH_CUSTOMER_AVATAR;
			} else {
				customAvatarFileDirPath = context.getFilesDir().getParent() + "/" + Constants.PATH_CUSTOMER_AVATAR;
			}
			FileUtil.sureDirExists(customAvatarFileDirPath);
			// The name is appended with no separator, so the file sits inside the directory only
			// if PATH_CUSTOMER_AVATAR ends with one.
			File customAvatarFile = new File(customAvatarFileDirPath
					+ avatarFileName);
			if (customAvatarFile.exists()) {
				customAvatarFile.delete();
				FileUtil.copyFile(avatarFile, customAvatarFile);
			}
		}
		return apiResult;
	}

	/**
	 * A positive status logs straight in with both flags true, so the new account is stored and
	 * made current. A non-positive status returns a result holding only that status. A null status
	 * returns an empty result.
	 */
	public final ApiResult<UserInfo> registerAccount(String username, String password,
			String email, String nickname, int gender) {
		ApiResult<UserInfo> apiResult = new ApiResult<UserInfo>();
		try {
			ApiStatus registResult = this.accountApi.register(username, nickname,
					password, email, gender);
			if (registResult != null && registResult.code > 0) {
				apiResult = loginAccount(username, password, true, true);
				if (null == apiResult) {
					apiResult = new ApiResult<UserInfo>();
				}
			} else if (registResult != null && registResult.code <= 0) {
				apiResult.result = registResult;
			}
		} catch (Exception e) {
			Logger.logException(e);
			apiResult = new ApiResult<UserInfo>();
		}
		return apiResult;
	}

	/**
	 * Local only, with no server call. The new name comes first and the old one second, and
	 * Global.curAccount must be non-null.
	 */
	public final void renameAccount(String newUsername, String username) {
		updateAccount(username, newUsername, null);
		Global.curAccount.username = newUsername;
	}

	/**
	 * Passes the stored token, which may be null, to the server check.
	 */
	public final boolean isTokenValid(String account) {
		Token token = getToken(account);
		return this.accountApi.verifyToken(token);
	}

	/**
	 * Only a non-null token from the server replaces the stored one; otherwise the stored token
	 * stays and false is returned.
	 */
	public final boolean refreshToken(String username) {
		Token token = getToken(username);
		ApiResult<Token> apiResult = this.accountApi.refreshToken(token);
		if (null != apiResult && apiResult.data != null) {
			token = apiResult.data;
			saveToken(username, token);
			return true;
		}
		return false;
	}

	public final boolean isEmailTaken(String email) {
		return this.accountApi.isEmailTaken(email);
	}

	/**
	 * Local only: rewrites the stored password under the same username and updates the in-memory
	 * account.
	 */
	public final void setPassword(String password, String username) {
		updateAccount(username, null, password);
		Global.curAccount.password = password;
	}

	// Only a stored account's nickname is changed, when no password is stored or the given one matches it.
	public final void updateNickname(String nickname, String username, String password) {
		UserInfo acc = findLocalAccount(username);
		if (acc != null && (acc.password == null || acc.password.equals(password))) {
			acc.nickname = nickname;
			// Re-keyed through saveLoginAccount, which keeps the stored token. The in-memory
			// current account is updated as well, so it must be non-null.
			saveLoginAccount(username, acc);
			Global.curAccount.nickname = nickname;
		}
	}

	/**
	 * A null reply is replaced by a new ApiStatus, whose code then decides. On success, only
	 * non-empty strings and non-negative numbers are copied into the current account. Example:
	 * nickname "", gender 1, systemAvatar -1, email null changes only gender locally.
	 */
	public final boolean updateProfile(String username, String nickname,
			int gender, int systemAvatar, String email) {
		Token token = getToken(username);
		ApiStatus apiResult = this.accountApi.updateProfile(nickname, gender,
				systemAvatar, email, token);
		if (apiResult == null) {
			apiResult = new ApiStatus();
		}
		if (apiResult != null && apiResult.code > 0) {
			if (nickname != null && !nickname.equals("")) {
				Global.curAccount.nickname = nickname;
			}
			if (email != null && !email.equals("")) {
				Global.curAccount.email = email;
			}
			if (gender >= 0) {
				Global.curAccount.gender = gender;
			}
			if (systemAvatar >= 0) {
				Global.curAccount.systemAvatar = systemAvatar;
			}
			saveLoginAccount(username, Global.curAccount);
			return true;
		}
		return false;
	}

	/**
	 * Same re-keying as updateAccount but from a ready UserInfo. The token is read under the old
	 * name, the old record, token and last login are removed, then everything is written under
	 * acc.username. Even with an unchanged name, the entry is deleted and rewritten.
	 */
	private void saveLoginAccount(String account, UserInfo acc) {
		if (acc != null) {
			Token token = getToken(account);
			removeAccount(account);
			removeLastLoginRecord();
			removeAccountRecord(account);
			saveLastLoginUsername(acc.username);
			saveAccountInfo(acc);
			saveToken(acc.username, token);
		}
	}

	public final boolean isUsernameTaken(String username) {
		return this.accountApi.isUsernameTaken(username);
	}

	/**
	 * Here account is the new username and username the current one. The current token authorises
	 * the change. Only on a positive code is the local record moved to the new name and the
	 * current account marked as having a username.
	 */
	public final boolean changeUsernameVerified(String account, String username, String password) {
		Token tk = getToken(username);
		ApiStatus apiResult = this.accountApi.changeUsername(account, password,
				tk);
		boolean success = false;
		if (apiResult != null && apiResult.code > 0) {
			updateAccount(username, account, null);
			Global.curAccount.username = account;
			UserInfo acc = AccountAPI.getCurrentAccount();
			if (acc != null) {
				acc.hasUsername = true;
				acc.profileFields.add("username");
			}
			success = true;
		}
		return success;
	}

	/**
	 * The server checks the old password; only on success is the new one written locally through
	 * updateAccount.
	 */
	public final boolean changePasswordVerified(String newPwd, String username, String oldPwd) {
		Token token = getToken(username);
		ApiStatus apiResult = this.accountApi.changePassword(newPwd, oldPwd, token);
		if (apiResult != null && apiResult.code > 0) {
			updateAccount(username, null, newPwd);
			Global.curAccount.password = newPwd;
			return true;
		}
		return false;
	}

	/**
	 * The returned result always carries the server status. Its map is null when there is no body
	 * or the body isn't JSON. "avatar" in the body updates and re-saves the current account, while
	 * "url" and "data" go into the map.
	 */
	public final ApiResult<HashMap<String, String>> uploadPhoto(String username, File file) {
		Token token = getToken(username);
		ApiResult<String> apiResult = this.accountApi.uploadPhoto(file, token);
		if (apiResult == null) {
			apiResult = new ApiResult<String>();
		}

		ApiResult<HashMap<String, String>> photoResult = new ApiResult<HashMap<String, String>>();
		photoResult.result = apiResult.result;
		HashMap<String, String> photoInfo = null;
		if (apiResult != null && apiResult.result != null && apiResult.result.body != null) {
			try {
				JSONObject js = new JSONObject(apiResult.result.body);
				photoInfo = new HashMap<String, String>();
				if (js.has("avatar")) {
					Global.curAccount.avatar = js.getString("avatar");
					saveLoginAccount(username, Global.curAccount);
				}
				if (js.has("url")) {
					photoInfo.put("url", js.getString("url"));
				}
				if (js.has("data")) {
					photoInfo.put("data", js.getString("data"));
				}
			} catch (JSONException e) {
				Logger.logException(e);
			} finally {
				String avatarFileName = FileUtil
						.getFileNameFromDownloadUrl(Global.curAccount.avatar);
				String customAvatarFileDirPath = null;
				if (Tools.hasSdCard(context)) {
					customAvatarFileDirPath = Environment
							.getExternalStorageDirectory()
							+ "/"
							+ Constants.PATH_CUSTOMER_AVATAR;
				} else {
					customAvatarFileDirPath = context.getFilesDir().getParent() + "/" + Constants.PATH_CUSTOMER_AVATAR;
				}
				FileUtil.sureDirExists(customAvatarFileDirPath);
				File customAvatarFile = new File(customAvatarFileDirPath
						+ avatarFileName);
				if (null != customAvatarFile && customAvatarFile.exists()) {
					customAvatarFile.delete();
					FileUtil.copyFile(file, customAvatarFile);
				}
			}
		}
		photoResult.data = photoInfo;
		return photoResult;
	}

	/**
	 * Clearing the custom avatar makes loadAvatar fall back to the system image. accountToJson
	 * then omits the avatar key, and jsonToAccount reads it back as "".
	 */
	public final boolean setSystemAvatar(String username, int systemAvatar) {
		Token token = getToken(username);
		ApiStatus apiResult = this.accountApi.setSystemAvatar(systemAvatar,
				token);
		if (apiResult != null && apiResult.code > 0) {
			Global.curAccount.systemAvatar = systemAvatar;
			Global.curAccount.avatar = null;
			saveLoginAccount(username, Global.curAccount);
			return true;
		}
		return false;
	}

	/**
	 * accountToJson has no key for city or profileFields, so only the in-memory account keeps
	 * these two changes. "city" is added only when it is not already present.
	 */
	public final boolean setRegion(String username, int region) {
		Token token = getToken(username);
		ApiStatus apiResult = this.accountApi.changeCity(token, region);
		if (apiResult == null) {
			apiResult = new ApiStatus();
		}
		if (apiResult != null && apiResult.code > 0) {
			Global.curAccount.city = region;
			saveLoginAccount(username, Global.curAccount);
			if (!Global.curAccount.profileFields.contains("city")) {
				Global.curAccount.profileFields.add("city");
			}
			return true;
		}
		return false;
	}

	/**
	 * Tries the custom image first and falls back to the system id when the URL is empty or its
	 * bitmap is null. Any exception returns null.
	 */
	public final Bitmap loadAvatar(String customeAvatarUrl, int systemAvatarId) {
		Bitmap bm = null;
		try {
			if (customeAvatarUrl != null && !customeAvatarUrl.equals("")) {
				bm = loadCustomerAvatar(customeAvatarUrl);
				if (null == bm) {
					bm = loadSystemAvatar(systemAvatarId);
				}
			} else {
				bm = loadSystemAvatar(systemAvatarId);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return bm;
	}

	/**
	 * The file name comes from the URL. A cached file is decoded directly. Otherwise download() is
	 * called and the path decoded right after, which gives null if no decodable file is there by
	 * then.
	 */
	private Bitmap loadCustomerAvatar(String avatar) {
		Bitmap bm = null;
		try {
			String customeAvatarFileDirPath = Constants.PATH_CUSTOMER_AVATAR;
			if (Tools.hasSdCard(context)) {
				customeAvatarFileDirPath = Environment
						.getExternalStorageDirectory().getPath() + "/"
						+ customeAvatarFileDirPath;
			} else {
				customeAvatarFileDirPath = context.getFilesDir().getParent() + "/"
						+ customeAvatarFileDirPath;
			}
			FileUtil.sureDirExists(customeAvatarFileDirPath);
			String customeAvatarName = FileUtil.getFileNameFromDownloadUrl(avatar);
			String customAvatarFilePath = customeAvatarFileDirPath
					+ customeAvatarName;
			File customerAvatarFile = new File(customAvatarFilePath);
			if (customerAvatarFile.exists()) {
				bm = BitmapFactory.decodeFile(customAvatarFilePath);
			} else {
				FileDownloader downloader = new FileDownloader(customeAvatarName,
						avatar, customeAvatarFileDirPath);
				downloader.download();
				bm = BitmapFactory.decodeFile(customAvatarFilePath);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return bm;
	}

	/**
	 * Files are named by id, e.g. id 4 gives "4.png", downloaded from systemAvatarBaseUrl +
	 * "4.png" when not cached.
	 */
	private Bitmap loadSystemAvatar(int systemAvatarId) {
		Bitmap bm = null;
		try {
			String systemAvatarDirPath = Constants.PATH_SYS_AVATAR;
			if (Tools.hasSdCard(context)) {
				systemAvatarDirPath = Environment
						.getExternalStorageDirectory().getPath() + "/"
						+ systemAvatarDirPath;
			} else {
				systemAvatarDirPath = context.getFilesDir().getParent() + "/"
						+ systemAvatarDirPath;
			}
			FileUtil.sureDirExists(systemAvatarDirPath);
			String systemAvatarName = systemAvatarId + ".png";
			String systemAvatarFilePath = systemAvatarDirPath
					+ systemAvatarName;
			File systemAvatarFile = new File(systemAvatarFilePath);
			if (systemAvatarFile.exists()) {
				bm = BitmapFactory.decodeFile(systemAvatarFilePath);
			} else {
				String systemAvatarUrl = ApiUrls.systemAvatarBaseUrl
						+ systemAvatarId + ".png";
				FileDownloader downloader = new FileDownloader(systemAvatarName,
						systemAvatarUrl, systemAvatarDirPath);
				downloader.download();
				bm = BitmapFactory.decodeFile(systemAvatarFilePath);
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return bm;
	}

	/**
	 * Counts .png files in the external system-avatar directory, then in the app directory, and
	 * falls back to 13 when both give 0. Example: external dir missing gives 0, app dir holds 5,
	 * result 5.
	 */
	public final int getSystemAvatarCount() {
		int fileCounter = 13;
		if (Tools.hasSdCard(context)) {
			fileCounter = countFilesInDir(Environment
					.getExternalStorageDirectory().getPath() + "/"
					+ Constants.PATH_SYS_AVATAR, ".png");
			if (fileCounter <= 0) {
				fileCounter = countFilesInDir(context.getFilesDir().getParent()
						+ "/" + Constants.PATH_SYS_AVATAR, ".png");
				if (fileCounter <= 0) {
					fileCounter = 13;
				}
			}
		} else {
			fileCounter = countFilesInDir(context.getFilesDir().getParent()
					+ "/" + Constants.PATH_SYS_AVATAR, ".png");
			if (fileCounter <= 0) {
				fileCounter = 13;
			}
		}

		return fileCounter;
	}

	/**
	 * Counts names ending with ext without checking whether each is a file. A missing path gives
	 * 0, and list() returns null for a non-directory, which also gives 0.
	 */
	private static int countFilesEndingWith(File file, String ext) {
		int counter = 0;

		if (file == null || !file.exists()) {
			return counter;
		}

		String[] lists = file.list();
		if (lists != null) {
			int length = lists.length;
			if (length > 0) {

				for (int i = 0; i < length; i++) {
					if (lists[i].endsWith(ext)) {
						counter++;
					}
				}
			}
		}

		return counter;
	}

	private static int countFilesInDir(String dirPath, String ext) {

		return countFilesEndingWith(new File(dirPath), ext);
	}

	/**
	 * Builds a fresh request object on each call rather than using the field, and returns its
	 * string unchanged.
	 */
	public final String bindPhone(String nickname, String phoneNum, String token) {
		return new UserRequest(this.context).bindPhone(nickname, phoneNum, token);
	}
	
}
