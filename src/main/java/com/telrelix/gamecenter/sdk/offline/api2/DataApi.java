/*
 * Posts the shared device parameters to fetch a data blob from the server, and uploads a data
 * string together with the current account's token. Both calls return a simple result, either the
 * reply text or a success flag, instead of throwing.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;
import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.account.UserInfo;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.telrelix.gamecenter.sdk.offline.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能描述：数据相关调用 修改记录：
 */
public final class DataApi extends BaseNetApi {

	public DataApi(Context context) {
		super(context);
	}

	// 封装了http的访问请求
	public final String fetchData() {
		String result = null;
		ArrayList<BasicNameValuePair> params = getBaseParams();
		try {//获取服务器返回的信息
			JSONObject json = HttpClientUtil.postJSON(ApiUrls.dataFetchUrl, params);
			if (json != null) {
				if (json.has("status"))
					;
			}
			// Returns the full reply as text. A null reply or any exception ends in null.
			result = json.toString();
		} catch (Exception e) {
			Logger.logException(e);
			result = null;
		}
		return result;
	}

	public final boolean uploadData(String data) {
		boolean result = false;
		List<BasicNameValuePair> params = getBaseParams();
		try {
			params.add(new BasicNameValuePair("data", data));
			UserInfo user = AccountAPI.getCurrentAccount();
			// The token defaults to "" when there is no current account or its token cannot be
			// read, so the request is still sent.
			String token = "";
			if (user != null) {
				try {
					token = user.token.value;
				} catch (Exception e) {
					// 没有token时提交空字符串
				}
			}
			params.add(new BasicNameValuePair("token", token));
			JSONObject json = HttpClientUtil.postJSON(ApiUrls.dataUploadUrl, params);
			// Success requires a status key whose value is above zero; a missing key, zero or a
			// negative value all give false.
			if (json != null && json.has("status") && json.getInt("status") > 0) {
				result = true;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		return result;
	}

}
