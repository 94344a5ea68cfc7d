package com.telrelix.PaymentSdkV2.Logic;

/**
 * 支付结果回调
 */
public interface PaymentCallback {

	/**
	 * @param code 100 成功, 101 失败, 103 由游戏自行处理(自定义退出/更多游戏)
	 * @param msg 说明
	 * @param data JSON 数据或 null
	 */
	void onCallback(int code, String msg, String data);
}
