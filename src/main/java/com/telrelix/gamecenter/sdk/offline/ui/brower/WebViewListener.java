/*
 * Adapts LTWebView's page-close callback to Activity.finish, so a close request from the page ends
 * the whole BrowserActivity.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import com.telrelix.gamecenter.sdk.offline.ui.widgets.LTWebView;

/**
 * 页面请求关闭时结束 BrowserActivity。
 */
final class WebViewListener implements LTWebView.OnPageCloseListener {
	final BrowserActivity activity;

	WebViewListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClose() {
		activity.finish();
	}
}
