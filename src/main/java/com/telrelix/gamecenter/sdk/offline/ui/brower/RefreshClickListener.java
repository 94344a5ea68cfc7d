/*
 * Reloads the current page of the activity's embedded web view in place, without navigating
 * elsewhere.
 */
package com.telrelix.gamecenter.sdk.offline.ui.brower;

import android.view.View;

/**
 * BrowserActivity 刷新按钮：重新加载当前网页。
 */
final class RefreshClickListener implements View.OnClickListener {
	final BrowserActivity activity;

	RefreshClickListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.webView.getWebView().reload();
	}
}
