package com.telrelix.gamecenter.sdk.offline.listener;

/**
 * 验证/确认类对话框的结果回调
 */
public interface CheckCodeListener {

	/**
	 * @param status 1确认成功, 0取消, 负数为错误
	 * @param data 附带的数据
	 */
	void onResult(int status, String data);

}
