/*
 * Sends an error report to the server: the shared device parameters plus an app key, version code,
 * channel and error text. It returns the parsed reply, or null if building or posting the request
 * fails.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能描：<br>
 * 错误日志网络调用<br>
 * 修改记录：<br>
 *
 */
public final class ErrorReporter extends BaseNetApi {

	/**
	 * 功能描述：<br>
	 *
	 * @param context
	 */
	public ErrorReporter(Context context) {
		super(context);
	}

	/**
	 * 
	 * 描述：上传错误日志 <br>
	 * 
	 * @param appkey
	 * @param channel
	 * @param version
	 * @param error
	 * @return
	 */
	public final JSONObject reportError(String appkey, String channel, String version, String error) {

		JSONObject json = null;
		try {
			java.util.List<BasicNameValuePair> params = getBaseParams();
			// These keys carry the caller's values under e-prefixed names, separate from the
			// app_id, versionCode and channel_id already in the base params.
			params.add(new BasicNameValuePair("eappid", appkey));
			params.add(new BasicNameValuePair("eversionCode", version));
			params.add(new BasicNameValuePair("echannelid", channel));
			params.add(new BasicNameValuePair("error", error));
			json = HttpClientUtil.postJSON(ApiUrls.errorReportUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

}
