/*
 * Runs the quick login off the UI thread, then sends message 2 whether or not it succeeded; the
 * handler checks the outcome.
 */
package com.telrelix.gamecenter.sdk.offline.ui.widgets;

import com.telrelix.gamecenter.sdk.offline.biz.AccountBiz;

/**
 * 后台登录（上次账号或快速注册），完成后通知 LTWebView 重新加载失败的页面。
 */
final class LoginThread extends Thread {
	final LTWebView view;

	LoginThread(LTWebView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		new AccountBiz(view.context).quickLogin();
		view.handler.sendEmptyMessage(2);
	}
}
