package com.telrelix.gamecenter.sdk.offline.account;

/**
 * 网络请求结果: 状态和数据
 */
public final class ApiResult<T> {

	/**
	 * 服务器状态
	 */
	public ApiStatus result = new ApiStatus();

	/**
	 * 返回的数据
	 */
	public T data;

}
