/*
 * Runs one AccountBiz quickLogin on its own thread, using the BrowserDialog's context, and reports
 * nothing back to the dialog.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;

/**
 * BrowserDialog 无当前账号时在后台登录（上次账号或快速注册），刷新 token。
 */
final class BrowserRefreshThread extends Thread {
	final BrowserDialog dialog;

	BrowserRefreshThread(BrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		new AccountBiz(dialog.getContext()).quickLogin();
	}
}
