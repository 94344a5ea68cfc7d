/*
 * Background login thread for NewBrowserDialog. It calls AccountBiz.quickLogin with the dialog's
 * context and passes nothing back to the dialog.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;

/**
 * NewBrowserDialog 无当前账号时在后台登录（上次账号或快速注册），刷新 token。
 */
final class NewBrowserRefreshThread extends Thread {
	final NewBrowserDialog dialog;

	NewBrowserRefreshThread(NewBrowserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		new AccountBiz(dialog.getContext()).quickLogin();
	}
}
