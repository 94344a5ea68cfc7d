/*
 * Main-looper handler for BrowserActivity. Only code 4 triggers refreshButtonBar, and any other
 * message code is ignored.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * BrowserActivity 的界面消息：4 = 页面设置了标题和按钮，刷新标题栏和底部按钮。
 */
final class MessageHandler extends Handler {
	final BrowserActivity activity;

	MessageHandler(BrowserActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 4) {
			BrowserActivity.refreshButtonBar(activity);
		}
	}
}
