/*
 * Background thread that runs one AccountBiz quickLogin, using the browser activity as its
 * context, on a thread separate from the UI thread.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;

/**
 * 无当前账号时在后台登录（上次账号或快速注册），刷新 token。
 */
final class AccountSyncThread extends Thread {
	final BrowserActivity activity;

	AccountSyncThread(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		new AccountBiz(activity).quickLogin();
	}
}
