package com.telrelix.gamecenter.sdk.offline.account;

/**
 * 服务器返回的状态, 由BaseNetApi.parseResponse生成
 */
public final class ApiStatus {

	/**
	 * 状态码, 大于0为成功, -1为账号不存在, -10001~-10005为网络错误
	 */
	public int code;

	/**
	 * 服务器返回的msg或网络错误提示
	 */
	public String message;

	/**
	 * 服务器返回的完整JSON文本
	 */
	public String body;

}
