/*
 * Requests a list from the server using the shared device parameters plus a fixed type of "1". It
 * returns the parsed JSON reply, or null on any failure.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能描述：列表调用
 * 修改记录：
 * 
 */
public final class ListApi extends BaseNetApi {

	/**
	 * 功能描述：<br>
	 * 
	 * @param context
	 */
	public ListApi(Context context) {
		super(context);
	}

	/**
	 * 
	 * 描述：<br>
	 * 
	 * @return
	 */
	public final JSONObject fetchList() {
		JSONObject json = null;
		try {
			java.util.List<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("type", "1"));
			json = HttpClientUtil.postJSON(ApiUrls.listUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

}
