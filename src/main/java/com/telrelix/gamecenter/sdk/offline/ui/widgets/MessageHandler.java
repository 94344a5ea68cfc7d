/*
 * Handles the web view's login messages on the main looper, so messages sent by the background
 * login thread update the progress circle on the UI thread.
 */
package com.telrelix.gamecenter.sdk.offline.ui.widgets;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.telrelix.gamecenter.sdk.offline.api.AccountAPI;

/**
 * LTWebView 的界面消息：1 = 未登录，显示进度并等待登录；2 = 登录线程结束，登录成功则带新 token 重新加载。
 */
final class MessageHandler extends Handler {
	final LTWebView view;

	MessageHandler(LTWebView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			view.progressBarCircle.setVisibility(View.VISIBLE);
			break;
		case 2:
			view.progressBarCircle.setVisibility(View.GONE);
			// The account check decides success, since LoginThread sends message 2 either way.
			if (AccountAPI.getCurrentAccount() != null) {
				view.reloadFailedUrl();
			}
			break;
		}
	}
}
