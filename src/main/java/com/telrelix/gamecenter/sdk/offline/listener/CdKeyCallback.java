package com.telrelix.gamecenter.sdk.offline.listener;

/**
 * CDKey兑换结果回调
 */
public interface CdKeyCallback {

	/**
	 * @param result 服务器返回的兑换结果
	 */
	void onResult(String result);

}
