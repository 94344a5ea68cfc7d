/*
 * Fetches one page of a list for a token, given offset and limit, through a single shared
 * instance. The instance is created on the first getInstance call and keeps that call's context
 * for every later request.
 */
package com.telrelix.gamecenter.sdk.offline.api2;

import android.content.Context;

import com.telrelix.gamecenter.sdk.offline.config.ApiUrls;
import com.telrelix.gamecenter.sdk.offline.utils.HttpClientUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 功能描述：分页列表调用 修改记录：
 * 
 */
public final class PagedListApi extends BaseNetApi {

	private static PagedListApi instance = null;

	private PagedListApi(Context context) {
		super(context);
	}

	public static PagedListApi getInstance(Context context) {
		// Later calls return the first instance, and any context they pass is ignored.
		if (instance == null) {
			instance = new PagedListApi(context);
		}
		return instance;
	}

	/**
	 * 分页获取列表
	 * 
	 * @param token
	 * @param offset
	 * @param limit
	 * @return
	 */
	public final JSONObject fetchPage(String token, String offset, String limit) {
		JSONObject json = null;
		try {
			ArrayList<BasicNameValuePair> params = getBaseParams();
			params.add(new BasicNameValuePair("token", token));
			// Offset and limit are passed through as strings without checks, so the server decides
			// how to handle invalid values.
			params.add(new BasicNameValuePair("offset", offset));
			params.add(new BasicNameValuePair("limit", limit));
			json = HttpClientUtil.postJSON(ApiUrls.pagedListUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
