package com.telrelix.gamecenter.sdk.offline.utils;

import android.util.Base64;

/**
 * 数据编码：UTF-8 文本的 URL 安全 Base64（无换行），可直接拼入 URL，可逆
 */
public final class DataEncoder {

	public static String encode(String data) {
		if (data == null) {
			return "";
		}
		try {
			return Base64.encodeToString(data.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.logException(e);
			return "";
		}
	}
}
