/*
 * Single-method interface that delivers a result to the game as an int status plus a string
 * payload.
 */
package com.telrelix.gamecenter.sdk.offline.listener;

/**
 * 游戏注册的SDK回调
 */
public interface SDKCallback {

	void onResult(int status, String data);

}
