/*
 * Declares one void method with no arguments, so the listener receives no data and returns
 * nothing.
 */
package com.telrelix.gamecenter.sdk.offline.listener;

/**
 * 玩家确认退出游戏时回调
 */
public interface OnExitGameListener {

	void onExitGame();

}
