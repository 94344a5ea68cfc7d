package com.telrelix.gamecenter.sdk.offline.api;

/**
 * Runs SdkAPI.rechargeGoods in the background and returns the result to the Unity callback.
 */
final class RechargeGoodsThread extends Thread {
	final String goodsId;
	final String data;
	final String callback;

	RechargeGoodsThread(String goodsId, String data, String callback) {
		this.goodsId = goodsId;
		this.data = data;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// goodsId comes before data, and both are handed to rechargeGoods unchanged.
		String result = SdkAPI.rechargeGoods(goodsId, data);
		SingleAPI.sendMessageToUnity(callback, result);
	}
}
