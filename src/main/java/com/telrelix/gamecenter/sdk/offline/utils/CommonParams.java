package com.telrelix.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.os.Build;

import com.telrelix.gamecenter.sdk.offline.config.Constants;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录请求附加的公共参数
 */
public final class CommonParams {

	private static CommonParams instance = null;
	private final Context context;

	private CommonParams(Context context) {
		this.context = context;
	}

	public static synchronized CommonParams getInstance(Context context) {
		if (instance == null) {
			instance = new CommonParams(context);
		}
		return instance;
	}

	/**
	 * 在 params 上追加品牌、SDK 级别、api 版本，返回同一个列表
	 */
	public List<BasicNameValuePair> addParams(ArrayList<BasicNameValuePair> params) {
		params.add(new BasicNameValuePair("brand", Build.BRAND));
		params.add(new BasicNameValuePair("sdk_int", String.valueOf(Build.VERSION.SDK_INT)));
		params.add(new BasicNameValuePair("api", String.valueOf(Constants.api)));
		return params;
	}
}
