/*
 * On click, loads the activity's buttonUrl1 into the embedded web view, so whatever value the
 * field holds when tapped is used.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.View;

/**
 * BrowserActivity 底部自定义按钮1：打开该按钮的链接。
 */
final class CustomButton1ClickListener implements View.OnClickListener {
	final BrowserActivity activity;

	CustomButton1ClickListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.webView.getWebView().loadUrl(activity.buttonUrl1);
	}
}
