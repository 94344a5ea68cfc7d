package com.telrelix.gamecenter.sdk.offline.account;

/**
 * 用户登录凭证
 */
public final class Token {

	/**
	 * token文本
	 */
	public String value;

	/**
	 * 过期时间, 服务器返回的expired_time
	 */
	public long expiredTime;

}
